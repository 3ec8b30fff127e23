/*
 * Declares an empty public class with no members.
 */
package com.ys.store.activity;

public class ww {
}
