/*
 * Stand-in for the Firebase Realtime Database client's snapshot: a node of the JSON tree, whose
 * children come in key order and whose getValue(Class) fills the class's public fields or setters
 * of the same names.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    /**
     * Keys are in plain string order, so "10" comes before "9". The Firebase client puts
     * integer-like keys first, in numeric order.
     */
    static TreeMap<String, Object> sorted(JSONObject object) {
        TreeMap<String, Object> children = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            children.put(key, object.opt(key));
        }
        return children;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof JSONObject) {
            for (Map.Entry<String, Object> child : sorted((JSONObject) mValue).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        // Only an object node maps to a class. A string or number node gives null here, whereas
        // the Firebase client returns that value.
        if (!(mValue instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) mValue;
        try {
            T value = type.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                set(value, key, object.opt(key));
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot map " + mKey + " onto " + type.getName(), e);
        }
    }

    private static void set(Object target, String name, Object json) throws ReflectiveOperationException {
        for (Field field : target.getClass().getFields()) {
            if (field.getName().equals(name)) {
                field.set(target, convert(json, field.getType()));
                return;
            }
        }
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(target, convert(json, method.getParameterTypes()[0]));
                return;
            }
        }
    }

    private static Object convert(Object json, Class<?> type) {
        if (json == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return String.valueOf(json);
        }
        if (type == long.class || type == Long.class) {
            return ((Number) json).longValue();
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) json).intValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) json).doubleValue();
        }
        return json;
    }
}
