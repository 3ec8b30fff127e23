/*
 * Holds the text of one hot keyword.
 */
package com.ys.store.entity;

public class HotKeyWord {
    public String name;
}
