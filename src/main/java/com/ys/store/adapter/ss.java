/*
 * Declares an empty public class with no members.
 */
package com.ys.store.adapter;

public class ss {
}
