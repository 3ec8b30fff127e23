// Stand-in part of the city picker (not the real library): what a province, city and district item share.
package com.lljjcoder.bean;

abstract class AreaBean {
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

    /** The name: callers print the items they are handed (e.g. "" + province). */
    @Override
    public String toString() {
        return name;
    }
}
