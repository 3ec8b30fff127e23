/*
 * Declares an empty public class in this package with no members.
 */
package com.ys.material.activity;

public class c {
}
