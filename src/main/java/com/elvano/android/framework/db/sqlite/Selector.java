/*
 * Describes a query on one entity class for DbUtils. The class picks the table, and at most one
 * where condition and one ORDER BY clause filter and sort the rows. The setters return this for
 * chaining.
 */
package com.elvano.android.framework.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy = "";

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * A second call replaces the earlier condition rather than combining with it.
     */
    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // The column name goes into the SQL as given. The default empty string adds no ORDER BY.
        orderBy = " ORDER BY " + columnName + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
