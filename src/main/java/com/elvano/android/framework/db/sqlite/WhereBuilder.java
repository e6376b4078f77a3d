/*
 * Holds one comparison for DbUtils reads and deletes, as clause text with a single placeholder
 * plus the value bound to it.
 */
package com.elvano.android.framework.db.sqlite;

/**
 * where 子句: 列名和运算符原样写入, 值作为 SQL 参数
 */
public class WhereBuilder {

    private final String clause;
    private final Object value;

    private WhereBuilder(String clause, Object value) {
        this.clause = clause;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName + " " + op + " ?", value);
    }

    public String getClause() {
        return clause;
    }

    public String[] getArgs() {
        // Booleans bind as "1" or "0" to match how DbUtils stores them. Every other value binds as
        // its String.valueOf text.
        return new String[] {value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value)};
    }
}
