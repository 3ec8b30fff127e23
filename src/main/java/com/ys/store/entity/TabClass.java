/*
 * Holds a tab's name and sort id, and a selected flag that defaults to false.
 */
package com.ys.store.entity;

public class TabClass {
    public String name;
    public String sortid;
    public Boolean selected = false;
}
