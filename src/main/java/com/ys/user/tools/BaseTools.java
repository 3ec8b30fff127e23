/*
 * Declares an empty class with no fields or methods.
 */
package com.ys.user.tools;

public class BaseTools {


}
