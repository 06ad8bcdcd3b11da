/*
 * Copies objects by reflection. clone creates a new instance through the no-argument constructor
 * and fills it with deepCopy. deepCopy assigns every non-final field declared on the source's
 * class and each superclass, copying values by reference except List values, which deepCopyList
 * rebuilds as ArrayLists of cloned elements. Reflection failures make clone and deepCopy return
 * null.
 */
package com.qihoo.vue.internal.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ObjectUtil {

    private ObjectUtil() {

    }

    public static <T> T clone(T source) {
        if (source == null)
            return null;

        try {
            // Needs an accessible no-argument constructor; otherwise the exception is caught and
            // null is returned.
            T copy = (T) source.getClass().newInstance();

            deepCopy(copy, source);
            return copy;
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Fields are taken from source's class, so modifyObj must be an instance of that class; static
     * non-final fields are written as well.
     */
    public static <T> T deepCopy(T modifyObj, T source) {
        if (source == null)
            return null;

        try {
            Class clas = source.getClass();
            Field fields[] = clas.getDeclaredFields();

            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);

                if (!Modifier.isFinal(field.getModifiers())) {
                    // Only List values get new containers; arrays, maps and other references stay
                    // shared with the source.
                    if(field.get(source) instanceof List){
                        field.set(modifyObj, deepCopyList((List)field.get(source)));
                    }else {
                        field.set(modifyObj, field.get(source));
                    }
                }
            }

            // For class B extends A, the block above copies B's fields and this loop then copies
            // A's and Object's, stopping once clas reaches Object.
            while (!Object.class.equals(clas)) {
                clas = clas.getSuperclass();
                fields = clas.getDeclaredFields();

                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);

                    if (!Modifier.isFinal(field.getModifiers())) {
                        if(field.get(source) instanceof List){
                            field.set(modifyObj, deepCopyList((List)field.get(source)));
                        }else {
                            field.set(modifyObj, field.get(source));
                        }
                    }
                }
            }

            return modifyObj;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Each element goes through clone; an element that cannot be instantiated is shared by
     * reference in the new list.
     */
    public static <T> List<T> deepCopyList(List<T> source) {
        if(source == null){
            return null;
        }
        List<T> newSource = new ArrayList<>();
        for(T t:source){
            T copy = clone(t);
            newSource.add(copy != null ? copy : t);
        }
        return newSource;
    }
}
