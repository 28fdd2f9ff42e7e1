// Stand-in for the platform's DynamicObject: a map of property name to value.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DynamicObject {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String property) {
        return values.get(property);
    }

    public void set(String property, Object value) {
        values.put(property, value);
    }

    public DynamicObject getDynamicObject(String property) {
        return (DynamicObject) values.get(property);
    }

    public String getString(String property) {
        Object value = values.get(property);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String property) {
        return Boolean.TRUE.equals(values.get(property));
    }

    public long getLong(String property) {
        Object value = values.get(property);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public boolean containsProperty(String property) {
        return values.containsKey(property);
    }

    /** The properties that hold a value, for the stand-in's store to copy a row. */
    public Set<String> getProperties() {
        return values.keySet();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
