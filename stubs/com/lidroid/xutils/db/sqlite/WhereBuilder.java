// Stand-in for the xUtils WhereBuilder (not the real library).
package com.lidroid.xutils.db.sqlite;

/** One condition "column op ?" with its value. */
public class WhereBuilder {
    public final String sql;
    public final Object value;

    private WhereBuilder(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder("\"" + column + "\" " + op + " ?", value);
    }
}
