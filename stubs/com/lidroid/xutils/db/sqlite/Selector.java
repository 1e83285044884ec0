// Stands in for xUtils 2.6 (com.lidroid.xutils, not served): a query on one mapped table; values go in as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        return append("", columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        return append(" AND ", columnName, op, value);
    }

    private Selector append(String join, String columnName, String op, Object value) {
        // Only these six comparison operators pass in this stub, while xUtils also takes forms
        // such as LIKE, IN and BETWEEN, which throw here.
        if (!"=".equals(op) && !"<".equals(op) && !">".equals(op) && !"<=".equals(op) && !">=".equals(op) && !"!=".equals(op)) {
            throw new IllegalArgumentException("operator " + op);
        }
        where.append(join).append('"').append(columnName).append("\" ").append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
