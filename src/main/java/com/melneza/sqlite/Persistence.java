/*
 * Mapping data for one table: its name, plus reflected getter and setter Methods keyed by column
 * name in uppercase. Both maps are linked maps, so getColumns returns the columns in the order
 * addGetMethod added them.
 */
package com.melneza.sqlite;

import com.melneza.common.utils.Maps;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

/**
 * 持久化信息
 */
public class Persistence {

    private String tableName;
    private Map<String, Method> columnMapping;
    private Map<String, Method> settingMapping;

    public Persistence() {
        columnMapping = Maps.newLinkedHashMap();
        settingMapping = Maps.newLinkedHashMap();
    }

    public Persistence(String tableName) {
        this();
        this.tableName = tableName;
    }

    public void addGetMethod(String key, Method method) {
        // Keys are uppercased, so "name" and "NAME" share one entry, and the later call wins.
        columnMapping.put(key.toUpperCase(), method);
    }

    public void addSetMethod(String key, Method method) {
        settingMapping.put(key.toUpperCase(), method);
    }

    public Map<String, Method> getColumnMapping() {
        return columnMapping;
    }

    /**
     * The array comes from the getter keys only; a column that has only a setter is not listed.
     */
    public String[] getColumns() {
        Set<String> columns = columnMapping.keySet();
        return columns.toArray(new String[columns.size()]);
    }

    public Map<String, Method> getSettingMapping() {
        return settingMapping;
    }

    public String getTableName() {
        return tableName;
    }

    public void setColumnMapping(Map<String, Method> columnMapping) {
        // The map is stored as given. Its existing keys are not uppercased, and later addGetMethod
        // calls write into it.
        this.columnMapping = columnMapping;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

}
