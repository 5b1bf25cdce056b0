package ir.talriza.core;

import java.io.InputStream;

/**
 * Every put has a variant taking an extra long ttl, the time to live in milliseconds. Each getter
 * returns alt as the fallback.
 * File-backed strings should be read with the getter matching how they were written: plain or B64.
 */
public interface CacheManager {
    void put(String key, String value);
    void put(String key, String value, long ttl);
    void put(String key, boolean value);
    void put(String key, boolean value, long ttl);
    void put(String key, int value);
    void put(String key, int value, long ttl);
    void put(String key, float value);
    void put(String key, float value, long ttl);
    void put(String key, long value);
    void put(String key, long value, long ttl);

    void put(String key, InputStream value);
    void put(String key, InputStream value, long ttl);
    void putStringToFile(String key, String value);
    void putStringToFile(String key, String value, long ttl);
    void putB64ToFile(String key, String value);
    void putB64ToFile(String key, String value, long ttl);

    String getString(String key, String alt);

    boolean getBoolean(String key, boolean alt);

    int getInt(String key, int alt);

    float getFloat(String key, float alt);

    long getLong(String key, long alt);

    String getB64FromFile(String key, String alt);

    String getStringFromFile(String key, String alt);
}
