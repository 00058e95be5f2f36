// Stand-in for Firebase Realtime Database's DataSnapshot (no registry serves the SDK): the value of
// one node. getValue(Class) fills the class's public fields from the node's children.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DataSnapshot {

    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public <T> T getValue(Class<T> valueType) {
        // A node that is not an object gives null here, unlike Firebase, which converts it, so a
        // string node read as String.class gives that string there.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject node = (JSONObject) value;
        try {
            T result = valueType.newInstance();
            for (Field field : valueType.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Exclude.class)
                        || !node.has(field.getName()) || node.isNull(field.getName())) {
                    continue;
                }
                Object child = node.get(field.getName());
                field.set(result, field.getType() == String.class ? String.valueOf(child) : child);
            }
            return result;
        } catch (Exception e) {
            throw new DatabaseException("Can't convert " + path + " to " + valueType.getName() + ": " + e);
        }
    }
}
