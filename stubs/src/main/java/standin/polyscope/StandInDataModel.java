// Stand-in for what PolyScope hands in: the DataModel that keeps one node's settings.
package standin.polyscope;

import com.ur.urcap.api.domain.data.DataModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each value with the type it was written with; a read with another type answers the default.
 * Defaults are answered, never stored. Read from the EDT and other threads, so the map is concurrent.
 */
public class StandInDataModel implements DataModel {

    /** Stands for a String set to null, which the concurrent map cannot hold. */
    private static final Object NULL_STRING = new Object();

    private final Map<String, Object> _values = new ConcurrentHashMap<>();

    @Override
    public void set(String key, boolean value) {
        _values.put(key, value);
    }

    @Override
    public void set(String key, int value) {
        _values.put(key, value);
    }

    @Override
    public void set(String key, long value) {
        _values.put(key, value);
    }

    @Override
    public void set(String key, double value) {
        _values.put(key, value);
    }

    @Override
    public void set(String key, String value) {
        _values.put(key, value == null ? NULL_STRING : value);
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    @Override
    public int get(String key, int defaultValue) {
        return read(key, Integer.class, defaultValue);
    }

    @Override
    public long get(String key, long defaultValue) {
        return read(key, Long.class, defaultValue);
    }

    @Override
    public double get(String key, double defaultValue) {
        return read(key, Double.class, defaultValue);
    }

    @Override
    public String get(String key, String defaultValue) {
        Object value = _values.get(key);
        return value == NULL_STRING ? null : read(key, String.class, defaultValue);
    }

    @Override
    public boolean isSet(String key) {
        return _values.containsKey(key);
    }

    @Override
    public void remove(String key) {
        _values.remove(key);
    }

    private <T> T read(String key, Class<T> type, T defaultValue) {
        Object value = _values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
