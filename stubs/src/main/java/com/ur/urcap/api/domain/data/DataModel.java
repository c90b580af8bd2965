// Stand-in for the host's (PolyScope's) URCap API, written from this project's callers only.
package com.ur.urcap.api.domain.data;

public interface DataModel {
    void set(String key, boolean value);

    void set(String key, int value);

    void set(String key, long value);

    void set(String key, double value);

    void set(String key, String value);

    /** The stored value, or the default (which is not stored) when the key is not set. */
    boolean get(String key, boolean defaultValue);

    int get(String key, int defaultValue);

    long get(String key, long defaultValue);

    double get(String key, double defaultValue);

    String get(String key, String defaultValue);

    boolean isSet(String key);

    void remove(String key);
}
