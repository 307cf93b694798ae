/*
 * Fluent builder for the parts of a query: WHERE text with "?" placeholders plus a matching
 * argument list, ORDER BY, GROUP BY, HAVING, LIMIT, and include/exclude field lists. Operator
 * methods such as eq append to the end of the selection, so the column comes first:
 * where("age").gte(18) gives "age >= ? " with args ["18"]. Getters return null for parts that were
 * never set.
 */
package com.melneza.sqlite;

import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Objects;

import java.util.Arrays;
import java.util.List;

/**
 * 条件语句{@code where}
 */
public class Predicate {

    /**
     * Not used: empty() returns a new instance on each call.
     */
    private static Predicate EMPTY_PREDICATE;
    private String[] exclude;
    private String havingSql;
    private String[] include;
    private String limit;
    /**
     * Each "?" appended to selection is matched by exactly one entry added to selectionArgs, in
     * the same order.
     */
    private StringBuilder selection = new StringBuilder();
    private StringBuilder sort = new StringBuilder();
    private StringBuilder groupBy = new StringBuilder();
    private List<Object> selectionArgs = Lists.newArrayList();

    private Predicate() {
    }

    public static Predicate empty() {
        // A fresh instance is needed on every call because the builder is mutable.
        return new Predicate();
    }

    public static Predicate where(String whereSql) {
        Objects.checkNotNull(whereSql);
        Predicate expr = new Predicate();
        expr.and(whereSql);
        return expr;
    }

    public Predicate and(String whereSql) {
        Objects.checkNotNull(whereSql);
        // " AND " is added only when there is already text. or() always adds its separator.
        if (selection.length() != 0) selection.append(" AND ");
        selection.append(whereSql);
        return this;
    }

    /**
     * 升序
     */
    public Predicate asc(String key) {
        Objects.checkNotNull(key);
        if (sort.length() != 0) sort.append(", ");
        // Several calls accumulate: asc("a").desc("b") gives "a ASC , b DESC ".
        sort.append(key).append(" ASC ");

        return this;
    }

    /**
     * 降序
     */
    public Predicate desc(String key) {
        Objects.checkNotNull(key);
        if (sort.length() != 0) sort.append(", ");
        sort.append(key).append(" DESC ");
        return this;
    }

    /**
     * 等于
     */
    public Predicate eq(Object param) {
        if (param == null) {
            // A null gives "is null" with no placeholder and no argument, so the arguments stay
            // aligned.
            selection.append(" is null ");
        } else {
            selection.append(" = ? ");
            selectionArgs.add(param);
        }
        return this;
    }

    public Predicate exclude(String... fields) {
        this.exclude = fields;
        return this;
    }

    public String[] getExclude() {
        return exclude;
    }

    public String getGroupBy() {
        return groupBy.length() == 0 ? null : groupBy.toString();
    }

    public String getHavingSql() {
        return havingSql;
    }

    public String[] getInclude() {
        return include;
    }

    public String getLimit() {
        return limit;
    }

    public String[] getSectionArgs() {
        String[] args = null;
        if (!selectionArgs.isEmpty()) {
            args = new String[selectionArgs.size()];
            for (int i = 0; i < selectionArgs.size(); i++) {
                Object arg = selectionArgs.get(i);
                // Arguments become strings through toString, and nulls (possible through in())
                // stay null. The method returns null, not an empty array, when there are no
                // arguments.
                args[i] = arg == null ? null : arg.toString();
            }
        }
        return args;
    }

    public String getSelection() {
        return selection.length() == 0 ? null : selection.toString();
    }

    public String getSort() {
        return sort.length() == 0 ? null : sort.toString();
    }

    /**
     * 分组
     */
    public Predicate groupBy(String... keys) {
        Objects.checkNotNull(keys);
        // Keys accumulate across calls, separated by commas.
        for (String key : keys) {
            if (groupBy.length() != 0) groupBy.append(", ");
            groupBy.append(key);
        }
        return this;
    }

    public Predicate gt(Object param) {
        // A null param adds neither text nor an argument.
        if (param != null) {
            selection.append(" > ? ");
            selectionArgs.add(param);
        }
        return this;
    }

    public Predicate gte(Object param) {
        if (param != null) {
            selection.append(" >= ? ");
            selectionArgs.add(param);
        }
        return this;
    }

    /**
     * HAVING 子句可以让我们筛选成组后的各组数据
     * <pre>
     *   select 字段名称1,字段名称2,函数(字段名称) from 表名 group by （字段名称1,字段名称2） having 函数(字段名称)
     * </pre>
     */
    public Predicate having(String having) {
        this.havingSql = having;
        return this;
    }

    public Predicate in(Object... params) {
        if (params != null) {
            // One placeholder per element: in(1, 2) adds " IN ( ?,? ) " and two arguments.
            selection.append(" IN ( ");
            for (int i = 0; i < params.length; i++) {
                if (i != 0) selection.append(",");
                selection.append("?");
                selectionArgs.add(params[i]);
            }
            selection.append(" ) ");
        }
        return this;
    }

    public Predicate include(String... fields) {
        this.include = fields;
        return this;
    }

    public Predicate like(Object param) {
        if (param != null) {
            selection.append(" LIKE ? ");
            selectionArgs.add(param);
        }
        return this;
    }

    public Predicate limit(int offset, int count) {
        // This is SQLite's "offset,count" form: limit(20, 10) skips 20 rows and returns at most
        // 10.
        limit = offset + "," + count;
        return this;
    }

    public Predicate lt(Object param) {
        if (param != null) {
            selection.append(" < ? ");
            selectionArgs.add(param);
        }
        return this;
    }


    public Predicate lte(Object param) {
        if (param != null) {
            selection.append(" <= ? ");
            selectionArgs.add(param);
        }
        return this;
    }

    public Predicate ne(Object param) {
        if (param == null) {
            // A null gives "is not null" with no argument.
            selection.append(" is not null ");
        } else {
            selection.append(" <> ? ");
            selectionArgs.add(param);
        }
        return this;
    }

    public Predicate or(String whereSql) {
        Objects.checkNotNull(whereSql);
        // Nothing is bracketed, so SQL precedence applies: where("a=1").and("b=2").or("c=3") means
        // (a=1 AND b=2) OR c=3.
        selection.append(" OR ");
        selection.append(whereSql);
        return this;
    }

    public Predicate orOperation(Predicate... predicates) {
        if (predicates != null && predicates.length != 0) {
            if (selection.length() != 0) selection.append(" AND ");
            selection.append("(");
            // Only the selection and arguments of each sub-predicate are copied; their sort, group
            // and limit are ignored. Arguments are appended in the same order as the text, so the
            // placeholders line up.
            for (int i = 0; i < predicates.length; i++) {
                Predicate predicate = predicates[i];
                selection.append(predicate.selection);
                selectionArgs.addAll(predicate.selectionArgs);
                if (i != predicates.length - 1) selection.append(" OR ");
            }
            selection.append(")");
        }

        return this;
    }

    public void setSelection(String selection) {
        // Only the text is replaced; the arguments stay as they were, so call setSelectionArgs to
        // keep them matching.
        this.selection.setLength(0);
        this.selection.append(selection);
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs.clear();
        this.selectionArgs.addAll(Arrays.asList(selectionArgs));
    }

}
