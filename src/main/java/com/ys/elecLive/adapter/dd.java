/*
 * Declares an empty public class with no fields or methods.
 */
package com.ys.elecLive.adapter;

public class dd {
}
