/*
 * Provides reflection-driven SQLite access for Android. Instances are cached per database name and
 * version, and each owns a DatabaseOpenHelper built from create and upgrade SQL lists. Reads go
 * through _find, which queries the table and columns described by AnnotationHelper's Persistence,
 * filtered by a Predicate, and builds one entity per row by passing each column to a matching
 * setter. Writes turn an entity into ContentValues through its getters, optionally limited by
 * include and exclude column lists. Failures surface as BaseException.
 */
package com.melneza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melneza.common.exception.BaseException;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Maps;
import com.melneza.common.utils.Objects;
import com.melneza.common.utils.Strings;
import com.melneza.sqlite.annotation.AnnotationHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SQLiteTemplate {

    /**
     * Cache keyed by name + '_' + version, created lazily in getInstance; getInstance and closeAll
     * lock the class, and close synchronizes on it too.
     */
    private static Map<String, SQLiteTemplate> templates;

    private String name;
    private int version;
    private Context context;

    /**
     * Set to null by close, so a closed instance must not be reused; getInstance builds a fresh
     * one for the same key.
     */
    private DatabaseOpenHelper _openHelper;

    protected SQLiteTemplate(Context context, String name, int version,
                             List<String> createSqls, List<String> upgradeSqls) {
        this.name = name;
        this.version = version;
        this.context = context;
        this._openHelper = new DatabaseOpenHelper(context, name, version);
        this._openHelper.setCreateSqls(createSqls);
        this._openHelper.setUpgradeSqls(upgradeSqls);
    }

    /**
     * Calls the enum's static valueOf reflectively, so the target argument is ignored. An unknown
     * name makes the call throw, the trace is printed and null is returned, which makes
     * createInstance skip the setter.
     */
    private Object caseEnumByName(Class<?> enumType, String enumName) {
        Object enumInstance = null;
        try {
            Method method = enumType.getMethod("valueOf", String.class);
            enumInstance = method.invoke(enumType, enumName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enumInstance;
    }

    public synchronized static void closeAll() {
        if (templates != null) {
            // close() removes the template from the map, so iterate over a copy
            for (SQLiteTemplate template : new ArrayList<SQLiteTemplate>(templates.values())) {
                if (template != null) {
                    template.close();
                }
            }
        }
    }

    /**
     * Needs a public no-argument constructor. Column names are upper-cased before lookup, so a
     * column "user_id" matches the key "USER_ID". Null values skip the setter, leaving the field's
     * default; this also keeps null away from primitive setters.
     */
    private <T> T createInstance(Class<T> c, Persistence persistence, Cursor cs)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {
        T instance = c.newInstance();
        Map<String, Method> settingMapping = persistence.getSettingMapping();
        for (String string : cs.getColumnNames()) {
            Method m = settingMapping.get(string.toUpperCase());
            if (m != null) {
                Object value = getColumnValue(cs, string, m);
                if (value != null) {
                    m.invoke(instance, value);
                }
            }
        }
        return instance;
    }

    /**
     * Picks the Cursor getter from the setter's first parameter type; unsupported types give null,
     * so that column is left unset.
     */
    private Object getColumnValue(Cursor cs, String columnName, Method setting) {
        int columnIndex = cs.getColumnIndex(columnName);
        Object value;
        if (cs.isNull(columnIndex)) {
            value = null;
        } else {

            Class<?>[] parameterTypes = setting.getParameterTypes();
            Class<?> parameterClass = parameterTypes[0];
            if (parameterClass == String.class) {
                value = cs.getString(columnIndex);
            } else if (parameterClass == Integer.class || parameterClass == int.class) {
                value = cs.getInt(columnIndex);
            } else if (parameterClass == Double.class || parameterClass == double.class) {
                value = cs.getDouble(columnIndex);
            } else if (parameterClass == Float.class || parameterClass == float.class) {
                value = cs.getFloat(columnIndex);
            } else if (parameterClass == Long.class || parameterClass == long.class) {
                value = cs.getLong(columnIndex);
            } else if (parameterClass == Short.class || parameterClass == short.class) {
                value = cs.getShort(columnIndex);
            } else if (parameterClass == Boolean.class || parameterClass == boolean.class) {
                // Stored integers map back to booleans: 1 gives true and 0 gives false, mirroring
                // how getContentValues writes them.
                value = cs.getInt(columnIndex) != 0;
            } else if (parameterClass.isEnum()) {
                value = caseEnumByName(parameterClass, cs.getString(columnIndex));
            } else {
                value = null;
            }
        }

        return value;
    }

    /**
     * Null getter results become SQL NULL. Unlisted types are stored via toString(), so they
     * cannot be read back by getColumnValue unless the setter takes a String.
     */
    private ContentValues getContentValues(Object e, Persistence persistence, String[] includes, String[] excludes) {
        ContentValues cv = new ContentValues();
        Map<String, Method> columnMapping = persistence.getColumnMapping();
        for (Entry<String, Method> column : columnMapping.entrySet()) {
            String columnName = column.getKey();
            // Column names are compared without case; an empty include list means every column,
            // and an exclude entry wins over an include. With includes {"name"} and no excludes,
            // only the column named name is written.
            if (isInclude(includes, columnName) && !isExclude(excludes, columnName)) {

                Method getting = column.getValue();
                Class<?> returnType = getting.getReturnType();

                Object value;
                try {
                    value = getting.invoke(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Getter failures abort the whole write rather than skipping the column.
                    throw new BaseException(e1);
                }

                if (value == null) {
                    cv.putNull(columnName);
                } else if (returnType == Integer.class || returnType == int.class) {
                    // Casting an Object to int unboxes through Integer, which matches the boxed
                    // value a getter returning int or Integer produces.
                    cv.put(columnName, (int) value);
                } else if (returnType == Double.class || returnType == double.class) {
                    cv.put(columnName, (double) value);
                } else if (returnType == Float.class || returnType == float.class) {
                    cv.put(columnName, (float) value);
                } else if (returnType == Long.class || returnType == long.class) {
                    cv.put(columnName, (long) value);
                } else if (returnType == Short.class || returnType == short.class) {
                    cv.put(columnName, (short) value);
                } else if (returnType == Boolean.class || returnType == boolean.class) {
                    cv.put(columnName, (boolean) value ? 1 : 0);
                } else if (returnType.isEnum()) {
                    // Enums are stored by name() so that valueOf can restore them; renaming a
                    // constant makes existing rows unreadable into that field.
                    Enum<?> enum1 = (Enum<?>) value;
                    String name = enum1.name();
                    cv.put(columnName, name);
                } else {
                    cv.put(columnName, value.toString());
                }
            }
        }
        return cv;
    }

    /**
     * The name is required, but the version is only part of the key: name "app.db" with version 3
     * gives "app.db_3". On a cache hit the SQL lists are ignored, and the context is replaced only
     * if the cached one is null.
     */
    public synchronized static SQLiteTemplate getInstance(Context context, String name, int version,
                                                          List<String> createSqls, List<String> upgradeSqls) {
        if (Strings.isNullOrEmpty(name))
            throw new BaseException("The database name can't be empty or null!");

        SQLiteTemplate template;

        String key = name + '_' + version;
        if (templates == null)
            templates = Maps.newHashMap();

        template = templates.get(key);
        if (template == null) {
            template = new SQLiteTemplate(context, name, version, createSqls, upgradeSqls);
            templates.put(key, template);
        } else if (template.getContext() == null) {
            template.setContext(context);
        }

        return template;
    }

    /**
     * An empty or null list excludes nothing.
     */
    private boolean isExclude(String[] excludes, String columnName) {
        if (excludes == null || excludes.length == 0) {
            return false;
        } else {
            boolean include = false;
            for (String string : excludes) {
                if (columnName.equalsIgnoreCase(string)) {
                    include = true;
                    break;
                }
            }
            return include;
        }
    }

    /**
     * An empty or null list includes every column.
     */
    private boolean isInclude(String[] includes, String columnName) {
        if (includes == null || includes.length == 0) {
            return true;
        } else {
            boolean include = false;
            for (String string : includes) {
                if (columnName.equalsIgnoreCase(string)) {
                    include = true;
                    break;
                }
            }
            return include;
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each row is handed to the callback together with the live cursor, which is closed in finally
     * once the loop ends or fails. Any exception, including one thrown by the callback, is
     * rethrown as a BaseException.
     */
    protected <T> void _find(final Predicate predicate, final Class<T> c, EntityLooper<T> callback) {
        Persistence persistence = AnnotationHelper.getPersistence(c);
        Cursor cs = null;
        try {
            cs = _openHelper.getReadableDatabase().query(
                    persistence.getTableName(), //tableName
                    persistence.getColumns(), //columns
                    predicate.getSelection(), //selection
                    predicate.getSectionArgs(), //selectionArgs
                    predicate.getGroupBy(), //groupBy
                    predicate.getHavingSql(), //having
                    predicate.getSort(), //orderBy
                    predicate.getLimit()); //limit

            while (cs.moveToNext()) {
                T e = createInstance(c, persistence, cs);
                callback.each(e, cs);
            }
        } catch (Exception e) {
            throw new BaseException(e);
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                    throw new BaseException(e);
                }
            }
        }

    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Must build the key exactly as getInstance does, or the cache entry would stay behind.
        String key = name + '_' + version;
        synchronized (SQLiteTemplate.class) {
            if (templates != null) {
                if (templates.get(key) != null)
                    templates.remove(key);
            }
            _openHelper.close();
            // Closing the helper releases the underlying database; the field is cleared inside the
            // same lock as the cache removal.
            _openHelper = null;
        }
    }

    /**
     * count总体
     */
    public long count(Predicate predicate, Class<?> c) {
        // Builds "select count(*) from <table>", adding " where <selection>" only when the
        // selection is non-empty, and binds the predicate's arguments. Grouping, having, sort and
        // limit are not applied. If no row comes back, the result is 0.
        Cursor cs = null;
        Persistence persistence = AnnotationHelper.getPersistence(c);
        try {
            SQLiteDatabase db = _openHelper.getReadableDatabase();
            String sectionSql = predicate.getSelection();
            StringBuilder sbCountSql = new StringBuilder();
            sbCountSql.append("select count(*) from ");
            sbCountSql.append(persistence.getTableName());
            if (Strings.isNullOrEmpty(sectionSql) == false) {
                sbCountSql.append(" where ");
                sbCountSql.append(sectionSql);
            }
            cs = db.rawQuery(sbCountSql.toString(), predicate.getSectionArgs());
            long count = 0;
            if (cs.moveToNext()) {
                count = cs.getLong(0);
            }
            return count;
        } catch (Exception e) {
            throw new BaseException(e);
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (Exception e) {
                    throw new BaseException(e);
                }
            }
        }
    }

    /**
     * 删除
     */
    public synchronized void delete(Class<?> c, Predicate predicate) {
        SQLiteDatabase db = null;
        // Both arguments are checked before any database work; per SQLiteDatabase.delete, a null
        // selection removes every row of the table.
        Objects.checkNotNull(c);
        Objects.checkNotNull(predicate);
        Persistence persistence = AnnotationHelper.getPersistence(c);
        try {
            db = _openHelper.getWritableDatabase();
            db.delete(persistence.getTableName(), predicate.getSelection(), predicate.getSectionArgs());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 查找数据集合
     */
    public <T> List<T> findList(Predicate predicate, Class<T> classOfT) {
        // Entities are appended in cursor order.
        final List<T> list = Lists.newLinkedList();
        this._find(predicate, classOfT, new EntityLooper<T>() {
            @Override
            public void each(T e, Cursor cursor) {
                list.add(e);
            }
        });
        System.gc();
        return list;
    }

    /**
     * 查找一个实体
     */
    public <T> T findOne(Predicate predicate, final Class<T> classOfT) {
        // A one-element array lets the anonymous callback store its result, since locals captured
        // by it cannot be reassigned.
        final Object[] values = new Object[1];
        try {
            this._find(predicate, classOfT, new EntityLooper<T>() {
                @Override
                public void each(T e, Cursor cursor) {
                    values[0] = e;
                    // On a result with several rows the first entity is stored, then the throw
                    // stops the loop at once.
                    if (cursor.getCount() > 1) {
                        throw new BaseException("single query return more then one rows! return the first present.");
                    }
                }
            });
        } catch (BaseException e) {
            // If no entity was stored, the error came from the query itself and is rethrown.
            // Otherwise the multi-row case only prints a message and returns the first row. A
            // query with no rows returns null.
            if (values[0] == null)
                throw e;
            System.err.println(e.getMessage());
        }
        return (T) values[0];
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    /**
     * 插入数据
     */
    public synchronized void insert(Object e) {
        // A call with a single argument resolves to this overload, which uses no transaction.
        SQLiteDatabase db = null;
        Persistence persistence = AnnotationHelper.getPersistence(e.getClass());
        try {
            db = _openHelper.getWritableDatabase();
            ContentValues cv = getContentValues(e, persistence, null, null);
            db.insert(persistence.getTableName(), null, cv);
        } catch (Throwable e2) {
            throw new BaseException(e2);
        }
    }

    /**
     * 插入数据
     */
    public synchronized void insert(Object... objects) {
        SQLiteDatabase db = null;
        try {
            db = _openHelper.getWritableDatabase();
            // All inserts share one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every row.
            db.beginTransaction();
            Persistence persistence = null;
            for (Object e : objects) {
                // The persistence is taken from the first object only, so every object is written
                // to that class's table using its column mapping.
                if (persistence == null)
                    persistence = AnnotationHelper.getPersistence(e.getClass());
                ContentValues cv = getContentValues(e, persistence, null, null);
                db.insert(persistence.getTableName(), null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e2) {
            throw new BaseException(e2);
        } finally {
            // The db check matters because getWritableDatabase may fail before any transaction
            // exists.
            if (db != null)
                db.endTransaction();
        }
    }

    /**
     * 修改制定条件下的记录
     */
    public synchronized void update(Class<?> c, ContentValues cv, Predicate predicate) {
        // The caller's ContentValues are written as given; the class only supplies the table name.
        Persistence persistence = AnnotationHelper.getPersistence(c);
        try {
            _openHelper.getWritableDatabase().update(persistence.getTableName(), cv,
                    predicate.getSelection(), predicate.getSectionArgs());
        } catch (Exception e) {
            throw new BaseException(e);
        }
    }

    /**
     * 修改制定条件下的记录
     */
    public synchronized void update(Object e, Predicate predicate) {
        // Only columns passing the predicate's include and exclude lists are written; null getter
        // results are stored as NULL. With include {"name"}, rows matching the selection get only
        // their name column changed.
        Persistence persistence = AnnotationHelper.getPersistence(e.getClass());
        try {
            _openHelper.getWritableDatabase().update(persistence.getTableName(),
                    getContentValues(e, persistence, predicate.getInclude(), predicate.getExclude()),
                    predicate.getSelection(), predicate.getSectionArgs());
        } catch (Exception e2) {
            throw new BaseException(e2);
        }
    }
}
