/*
 * Implements key-value storage on Android SharedPreferences, in a file whose name each subclass
 * chooses through getSharedPrefName. Every call looks up the preferences again for the Context it
 * is given. Writes are committed synchronously: the setters return whether the commit succeeded,
 * while clearAll and remove do not return that result.
 */
package ir.talriza.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

abstract class AbstractDataAccessImpl implements DataAccess {

    private SharedPreferences getReadOnlyModel(Context context) {
        return context.getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a new editor, so each setter commits only its own change.
     */
    private SharedPreferences.Editor getWriteOnlyModel(Context context) {
        return context.getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).edit();
    }

    @Override
    public Map<String, ?> getAll(Context context) {
        return getReadOnlyModel(context).getAll();
    }

    @Override
    public void clearAll(Context context) {
        // Removes every key in this subclass's file only; other preference files are left
        // unchanged.
        getWriteOnlyModel(context).clear().commit();
    }

    /**
     * The listener is registered on the file named by getSharedPrefName, so it hears the changes
     * made by this class's setters. To undo it, removeListener must be given the same listener
     * object.
     */
    public void addListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getReadOnlyModel(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public void removeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getReadOnlyModel(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Returns defaultValue when the key is absent; if the key was stored with a different
        // type, SharedPreferences throws ClassCastException.
        return getReadOnlyModel(context).getBoolean(key, defaultValue);
    }

    @Override
    public boolean setBoolean(Context context, String key, boolean value) {
        return getWriteOnlyModel(context).putBoolean(key, value).commit();
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        return getReadOnlyModel(context).getInt(key, defaultValue);
    }

    @Override
    public boolean setInt(Context context, String key, int value) {
        return getWriteOnlyModel(context).putInt(key, value).commit();
    }

    @Override
    public long getLong(Context context, String key, long defaultValue) {
        return getReadOnlyModel(context).getLong(key, defaultValue);
    }

    @Override
    public boolean setLong(Context context, String key, long value) {
        return getWriteOnlyModel(context).putLong(key, value).commit();
    }

    @Override
    public float getFloat(Context context, String key, float defaultValue) {
        return getReadOnlyModel(context).getFloat(key, defaultValue);
    }

    @Override
    public boolean setFloat(Context context, String key, float value) {
        return getWriteOnlyModel(context).putFloat(key, value).commit();
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        return getReadOnlyModel(context).getString(key, defaultValue);
    }

    @Override
    public boolean setString(Context context, String key, String value) {
        return getWriteOnlyModel(context).putString(key, value).commit();
    }

    /** @return prefName name to init and use in implementation */
    public abstract String getSharedPrefName();

    @Override
    public void remove(Context context, String key) {
        getWriteOnlyModel(context).remove(key).commit();
    }
}
