/*
 * Builds a Persistence description of a class by reflection from its Table and Column annotations.
 * getPersistence first finds the table name, checking superclasses for Table. putColumnMethods
 * then registers each Column-annotated declared method as a getter, together with its matching
 * setter, and repeats up the class hierarchy into the same Persistence. Both a missing Table and
 * the absence of any Column entries throw AnnotationException.
 */
package com.melneza.sqlite.annotation;

import com.melneza.common.utils.Objects;
import com.melneza.common.utils.Strings;
import com.melneza.sqlite.Persistence;

import java.lang.reflect.Method;

public class AnnotationHelper {

    private static Method findSetMethod(Class<?> clazz, Method getMethod) {
        Method setMethod;
        String methodName = getMethod.getName();
        Class<?> returnType = getMethod.getReturnType();
        // getName is looked up as setName(returnType); a name without the "get" prefix is looked
        // up unchanged.
        if (methodName.startsWith("get") && methodName.length() > 3) {
            methodName = "set" + methodName.substring(3);
        }
        try {
            setMethod = clazz.getMethod(methodName, returnType);
        } catch (NoSuchMethodException e) {
            setMethod = null;
        } catch (SecurityException e) {
            e.printStackTrace();
            setMethod = null;
        }
        return setMethod;
    }

    public static Persistence getPersistence(Class<?> clazz) {
        Objects.checkNotNull(clazz);
        String tableName = getTableName(clazz);
        Persistence perception = new Persistence(tableName);
        return putColumnMethods(clazz, perception);
    }

    private static Table getTableAnnotation(Class<?> clazz) {
        // The nearest annotated class wins; the search stops at Object and returns null there.
        return clazz == Object.class ? null : (clazz.isAnnotationPresent(Table.class) ? clazz
                .getAnnotation(Table.class) : getTableAnnotation(clazz.getSuperclass()));
    }

    private static String getTableName(Class<?> clazz) {
        Table table = getTableAnnotation(clazz);
        if (table == null) {
            throw new AnnotationException("the Class " + clazz.getName()
                    + " and it's super classes do not has any Table annotation!");

        } else {
            String value = table.value();
            // An empty value falls back to the simple class name, so class User gives "User".
            return Strings.isNullOrEmpty(value) ? clazz.getSimpleName() : value;
        }
    }

    private static Persistence putColumnMethods(Class<?> clazz, Persistence perception) {
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            // Only methods with at most one type parameter that carry Column are mapped.
            if (method.getTypeParameters().length <= 1 && method.isAnnotationPresent(Column.class)) {
                Column column = method.getAnnotation(Column.class);
                String columnName = column.value();
                if (Strings.isNullOrEmpty(columnName)) {
                    // With no explicit name, the column takes the method name minus "get", so
                    // getAge gives "Age".
                    columnName = method.getName();
                    if (columnName.startsWith("get") && columnName.length() > 3) {
                        columnName = columnName.substring(3);
                    }
                }
                perception.addGetMethod(columnName, method);
                Method setMethod = findSetMethod(clazz, method);
                perception.addSetMethod(columnName, setMethod);
            }
        }

        if (clazz.getSuperclass() != Object.class) {
            // Recurses into the superclass with the same Persistence, so the subclass's methods
            // are added first.
            putColumnMethods(clazz.getSuperclass(), perception);
        }
        // This check runs after the superclass recursion, on the Persistence shared across the
        // whole hierarchy.
        if (perception.getColumnMapping().isEmpty()) {
            throw new AnnotationException("the Class " + clazz.getName()
                    + " do not has any effective Column annotations!");
        } else {
            return perception;
        }
    }
}
