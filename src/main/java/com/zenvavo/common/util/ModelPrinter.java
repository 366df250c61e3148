/*
 * Renders an object's instance fields as an indented, multi-line "Name [ field=value, ... ]"
 * string using reflection. printLimitedObject collects field names and values from the object's
 * class, and optionally up its superclass chain, then printCustomObject formats them.
 * printSingleParameter expands Iterable values one element per line. Indentation depth lives in
 * the static level counter, which each formatter raises before its body and lowers after, so the
 * calls stay balanced.
 */
package com.zenvavo.common.util;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelPrinter {

    /**
     * Current tab depth; each increment in printCustomObject and in the Iterable branch is matched
     * by a decrement, so it returns to its prior value.
     */
    private static int level = 0;

    public static String printCompleteObject(Object object) {
        return printLimitedObject(object, new String[]{}, null);
    }

    public static String printCompleteObjectWithSuperclass(Object object, String superClass) {
        return printLimitedObject(object, new String[]{}, superClass);
    }

    /**
     * Static fields and fields named in excludes are skipped. With supperClass null only the
     * runtime class is read. Otherwise superclasses are walked up to and including the one whose
     * simple name matches, or until getSuperclass returns null. Reflection errors yield an empty
     * string.
     */
    public static String printLimitedObject(Object object, String[] excludes, String supperClass) {
        Field[] parentFields;

        try {
            ArrayList<String> exludeList = Lists.newArrayList(excludes);
            List<String> fieldNames = Lists.newArrayList();
            List<Object> fieldValues = Lists.newArrayList();
            Class clazz = object.getClass();
            String className = clazz.getSimpleName();

            while (clazz != null) {
                parentFields = clazz.getDeclaredFields();
                extractFields(object, exludeList, parentFields, fieldNames, fieldValues);
                if (supperClass == null || clazz.getSimpleName().equals(supperClass)) {
                    break;
                } else {
                    clazz = clazz.getSuperclass();
                }
            }
            return printCustomObject(className, fieldNames.toArray(new String[fieldNames.size()]), fieldValues.toArray(new Object[fieldValues.size()]));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return "";
        }

    }

    private static void extractFields(Object object,
                                      ArrayList<String> exludeList,
                                      Field[] parentFields,
                                      List<String> fieldNames,
                                      List<Object> fieldValues) throws IllegalAccessException {

        for (Field field : parentFields) {
            // setAccessible lets private fields be read; names and values are appended together,
            // so the two lists stay index-aligned.
            field.setAccessible(true);
            int modifier = field.getModifiers();

            if (!exludeList.contains(field.getName()) && !Modifier.isStatic(modifier)) {
                fieldNames.add(field.getName());
                fieldValues.add(field.get(object));
            }
        }

    }

    /**
     * Example: name "P", names {"a","b"}, values {1,null} at level 0 gives "P [\n\ta=1,
     * \n\tb=null\n]".
     */
    public static synchronized String printCustomObject(String objectName, String[] paramName, Object[] paramValue) {
        // Names and values are paired by index, so unequal lengths throw IllegalArgumentException.
        Preconditions.checkArgument(paramName.length == paramValue.length);
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;

        stringBuilder.append(objectName)
                .append(" [\n")
                .append(Strings.repeat("\t", ++level));

        while (i < paramName.length) {

            stringBuilder.append(printSingleParameter(paramName[i], paramValue[i]));

            i++;
            // The separator goes only between entries, so the last entry has no trailing comma.
            // Empty arrays give just a tab line between the brackets.
            if (i < paramName.length) {
                stringBuilder.append(", \n")
                        .append(Strings.repeat("\t", level));
            }

        }

        stringBuilder.append("\n")
                .append(Strings.repeat("\t", --level))
                .append("]");


        return stringBuilder.toString();
    }

    private static String printSingleParameter(String paramName, Object value) {

        // Iterables print their name, then their elements one per line, one tab deeper than the
        // enclosing object.
        if (value instanceof Iterable) {
            Iterator iterator = ((Iterable<?>) value).iterator();
            StringBuilder stringBuilder = new StringBuilder(paramName).append("=[\n").append(Strings.repeat("\t", ++level));

            while (iterator.hasNext()) {
                Object element = iterator.next();
                // Elements use their own toString, so nested models print inline rather than
                // through this formatter.
                stringBuilder.append(element == null ? "null" : element.toString());
                if (iterator.hasNext()) {
                    stringBuilder.append(", \n")
                            .append(Strings.repeat("\t", level));
                }
            }

            stringBuilder.append("\n")
                    .append(Strings.repeat("\t", --level))
                    .append("]");

            return stringBuilder.toString();
        }

        return new StringBuilder().append(paramName)
                .append("=")
                .append(value == null ? "null" : value.toString()).toString();

    }
}
