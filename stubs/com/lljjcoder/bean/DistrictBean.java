// Stand-in for the city picker's district item (not the real library).
package com.lljjcoder.bean;

public class DistrictBean extends AreaBean {
}
