// Stand-in for the xUtils DbException (not the real library).
package com.lidroid.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
