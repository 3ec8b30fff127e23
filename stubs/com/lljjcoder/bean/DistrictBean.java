// Stand-in for the city picker's district item (not the real library).
package com.lljjcoder.bean;

public class DistrictBean {
    private String id;
    private String name;
    private String pinYin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
