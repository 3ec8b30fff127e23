/*
 * Empty FileProvider subclass that gives the app its own provider class name.
 */
package com.ys.base;

import android.support.v4.content.FileProvider;

public class YangsenFileProvider extends FileProvider {
}
