/*
 * Declares typed key/value storage addressed by string keys, where every call takes a Context so
 * an implementation can reach its backing store through it. Each getter takes a default to return
 * when the key is absent, each setter reports a boolean result, and getAll, remove and clearAll
 * act on the stored entries as a whole.
 */
package ir.talriza.core;

import android.content.Context;

import java.util.Map;

public interface DataAccess {

    public abstract boolean getBoolean(Context context, String key, boolean defaultValue);

    public abstract boolean setBoolean(Context context, String key, boolean value);

    public abstract int getInt(Context context, String key, int defaultValue);

    public abstract boolean setInt(Context context, String key, int value);

    public abstract long getLong(Context context, String key, long defaultValue);

    public abstract boolean setLong(Context context, String key, long value);

    public abstract float getFloat(Context context, String key, float defaultValue);

    public abstract boolean setFloat(Context context, String key, float value);

    public abstract String getString(Context context, String key, String defaultValue);

    public abstract boolean setString(Context context, String key, String value);

    public abstract void clearAll(Context context);

    /**
     * The wildcard value type lets one map hold entries of all five stored types together.
     */
    public abstract Map<String, ?> getAll(Context context);

    public abstract void remove(Context context, String key);
}
