package ir.talriza.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norroza.anlogger.AnLogger;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Singleton
 */
public final class CacheManagerImpl implements CacheManager {

    /**
     * volatile is what lets the double-checked locking in getInstance hand a fully constructed
     * instance to threads that never enter the lock.
     */
    private static volatile CacheManagerImpl instance = null;

    private final DataAccess dataAccess;

    private final FileManager fileManager;

    private final Context appContext;

    /**
     * to calculate stored elements expiration time in an specific periodic time
     */
    private final ScheduledExecutorService scheduledExecutorService;

    /**
     * static method to get Cache Manager instance
     *
     * @param context context to work with application context
     * @param dataAccess dataAccess instance
     * @param fileManager fileManager instance
     * @return Cache Manager Singleton instance
     */
    public static CacheManagerImpl getInstance(Context context, DataAccess dataAccess, FileManager fileManager) {

        // Only the first call's arguments are used. Later calls return the existing instance and
        // ignore context, dataAccess and fileManager. Keeping the application context means an
        // Activity passed here is not held for the life of the process.
        if (instance == null) {
            synchronized (CacheManagerImpl.class) {
                if (instance == null) {
                    instance = new CacheManagerImpl(context.getApplicationContext(), dataAccess, fileManager);
                }
            }
        }
        return instance;
    }

    private CacheManagerImpl(Context context, DataAccess dataAccess, FileManager fileManager) {

        this.dataAccess = dataAccess;
        this.fileManager = fileManager;
        appContext = context;

        // cache manager task
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull final Runnable r) {
                        // A single named thread runs every sweep, so two sweeps never overlap and
                        // the thread is easy to find in a thread dump.
                        final String threadName = "thread-cacheManager";
                        final Thread thread = new Thread(r);
                        thread.setName(threadName);
                        return thread;
                    }
                });

        // The first sweep runs at once (delay 0). Each later one starts one minute after the
        // previous one finishes, so an expired entry can stay for about a minute plus the sweep
        // time; the getters check expiry themselves in the meantime. If a run throws, the executor
        // cancels every later run.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                AnLogger.debug("CACHE_MANAGER", "task is running");

                // get all elements as a map
                final Map<String, ?> allElements = dataAccess.getAll(context);
                // foreach all elements
                for (Map.Entry<String, ?> entry : allElements.entrySet()) {
                    // Every stored value must be a String written by CacheModel.toJson. Any other
                    // type throws ClassCastException here, and malformed JSON throws AdadException
                    // from fromJson.
                    final String value = (String) entry.getValue();
                    // create cache entity of element
                    final CacheModel cacheModel = CacheModel.fromJson(value);
                    // if a ttl has been set
                    // AND the time since storing is more than the ttl
                    if (cacheModel.getTtl() > 0L) {
                        // The test is strictly greater than. Stored at 1,000,000 ms with a ttl of
                        // 60,000, the entry is still live at 1,060,000 and expired from 1,060,001.
                        // A ttl of 0, the default of the two-argument puts, or less never expires.
                        if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                            // if element value is string name of a saved file
                            // its parsed to string and removed from device
                            if (cacheModel.getValue() instanceof String) {
                                // Any String value is passed on as a file name, since the
                                // file-backed puts store a file path or the key as the value.
                                // Numbers and booleans skip this step.
                                final boolean deleteResult = fileManager.deleteFile(context, StorageType.STORAGE_METHOD_PRIVATE, (String) cacheModel.getValue());
                                // The delete result only controls logging; the key is removed
                                // below whether or not a file was deleted.
                                if (deleteResult) {
                                    AnLogger.debug(Constant.ADAD_LOG_TAG, "File deleted in cacheManager");
                                }
                            }

                            // remove element from shared preference storage
                            dataAccess.remove(context, entry.getKey());
                            AnLogger.debug(Constant.ADAD_LOG_TAG, "key deleted in cache, key: " + entry.getKey());
                        }
                    }
                }
            }
        }, 0, 1, TimeUnit.MINUTES);
    }

    /**
     * Store InputStream data into device and save saved file name to sharedPreference
     *
     * @param key key
     * @param inputStream InputStream data
     */
    @Override
    public void put(String key, InputStream inputStream) {
        // A ttl of 0 means the entry never expires. The same holds for every two-argument put.
        put(key, inputStream, 0L);
    }

    /**
     * Store string data into sharedPreference
     *
     * @param key key
     * @param value string data
     */
    @Override
    public void put(String key, String value) {
        put(key, value, 0L);
    }

    /**
     * Store boolean data into sharedPreference
     *
     * @param key key
     * @param value Boolean data
     */
    @Override
    public void put(String key, boolean value) {
        put(key, value, 0L);
    }

    /**
     * Store int data into sharedPreference
     *
     * @param key key
     * @param value int data
     */
    @Override
    public void put(String key, int value) {
        put(key, value, 0L);
    }

    /**
     * Store float data into sharedPreference
     *
     * @param key key
     * @param value float data
     */
    @Override
    public void put(String key, float value) {
        put(key, value, 0L);
    }

    /**
     * Store long data into sharedPreference
     *
     * @param key key
     * @param value long data
     */
    @Override
    public void put(String key, long value) {
        put(key, value, 0L);
    }

    /**
     * Store Base64 block data into device and save saved file name to sharedPreference
     *
     * @param key key
     * @param base64 Base64
     */
    @Override
    public void putB64ToFile(String key, String base64) {
        putB64ToFile(key, base64, 0L);
    }

    /**
     * Store String block data into device and save saved file name to sharedPreference
     *
     * @param key key
     * @param stringData String data
     */
    @Override
    public void putStringToFile(String key, String stringData) {
        putStringToFile(key, stringData, 0L);
    }

    /**
     * Store InputStream data into device and ttl time and save saved file name to sharedPreference
     *
     * @param key key
     * @param inputStream InputStream data
     * @param ttl time to live in save data into device
     */
    @Override
    public void put(String key, InputStream inputStream, long ttl) {

        // The stored value is the path returned by the file manager, not the key. If writing fails
        // (null path), nothing is recorded and any existing entry under the key is left as it was.
        final String filePath = fileManager.writeInputStreamDataToFile(appContext, inputStream, StorageType.STORAGE_METHOD_PRIVATE, key);
        if (filePath != null) {
            // storeTime is taken after the write, so the ttl counts from the end of writing.
            final CacheModel cacheModel = new CacheModel(filePath, System.currentTimeMillis(), ttl);
            dataAccess.setString(appContext, key, cacheModel.toJson());
        } else {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "CacheManager, can't cache inputStream with this key: " + key);
        }
    }

    /**
     * Store string data into sharedPreference and ttl time
     *
     * @param key key
     * @param value string data
     * @param ttl time to live in save data into device
     */
    @Override
    public void put(String key, String value, long ttl) {
        // This overwrites any previous entry under the key, whatever its type; the boolean and
        // numeric puts below do the same.
        final CacheModel cacheModel = new CacheModel(value, System.currentTimeMillis(), ttl);
        dataAccess.setString(appContext, key, cacheModel.toJson());
    }

    /**
     * Store boolean data into sharedPreference and ttl time
     *
     * @param key key
     * @param value Boolean data
     * @param ttl time to live in save data into device
     */
    @Override
    public void put(String key, boolean value, long ttl) {
        final CacheModel cacheModel = new CacheModel(value, System.currentTimeMillis(), ttl);
        dataAccess.setString(appContext, key, cacheModel.toJson());
    }

    /**
     * Store int data into sharedPreference and ttl time
     *
     * @param key key
     * @param value int data
     * @param ttl time to live in save data into device
     */
    @Override
    public void put(String key, int value, long ttl) {
        final CacheModel cacheModel = new CacheModel(value, System.currentTimeMillis(), ttl);
        dataAccess.setString(appContext, key, cacheModel.toJson());
    }

    /**
     * Store float data into sharedPreference and ttl time
     *
     * @param key key
     * @param value float data
     * @param ttl time to live in save data into device
     */
    @Override
    public void put(String key, float value, long ttl) {
        // A NaN or infinite float cannot be written as JSON, so toJson throws AdadException and
        // nothing is stored.
        final CacheModel cacheModel = new CacheModel(value, System.currentTimeMillis(), ttl);
        dataAccess.setString(appContext, key, cacheModel.toJson());
    }

    /**
     * Store long data into sharedPreference and ttl time
     *
     * @param key key
     * @param value long data
     * @param ttl time to live in save data into device
     */
    @Override
    public void put(String key, long value, long ttl) {
        final CacheModel cacheModel = new CacheModel(value, System.currentTimeMillis(), ttl);
        dataAccess.setString(appContext, key, cacheModel.toJson());
    }

    /**
     * Store Base64 block data into device and ttl time and save saved file name to sharedPreference
     *
     * @param key key
     * @param base64 Base64
     * @param ttl time to live in save data into device
     */
    @Override
    public void putB64ToFile(String key, String base64, long ttl) {

        // Unlike put with an InputStream, the stored value is the key itself, the same name handed
        // to the file write. Reads and deletes pass that value back to the file manager.
        final boolean result = fileManager.writeBase64DataToFile(appContext, base64, StorageType.STORAGE_METHOD_PRIVATE, key);
        if (result) {
            final CacheModel cacheModel = new CacheModel(key, System.currentTimeMillis(), ttl);
            dataAccess.setString(appContext, key, cacheModel.toJson());
        } else {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "CacheManager, can't cache b64 data to file with this key: " + key);
        }
    }

    /**
     * Store String block data into device and ttl time and save saved file name to sharedPreference
     *
     * @param key key
     * @param stringData String data
     * @param ttl time to live in save data into device
     */
    @Override
    public void putStringToFile(String key, String stringData, long ttl) {

        // Same layout as putB64ToFile: on success the key is stored as the value that later names
        // the file.
        final boolean result = fileManager.writeStringDataToFile(appContext, stringData, StorageType.STORAGE_METHOD_PRIVATE, key);
        if (result) {
            final CacheModel cacheModel = new CacheModel(key, System.currentTimeMillis(), ttl);
            dataAccess.setString(appContext, key, cacheModel.toJson());
        } else {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "CacheManager, can't cache String data to file with this key: " + key);
        }
    }

    /**
     * get cached string data and time to live of data if data has ttl, return data if data is not
     * expired otherwise if data not found or expired return default value
     *
     * @param key key
     * @param defaultValue default value
     * @return string data
     */
    @Nullable
    @Override
    public String getString(String key, @Nullable String defaultValue) {

        // A missing key returns defaultValue. A present value that fails to parse throws
        // AdadException instead of falling back.
        String string = dataAccess.getString(appContext, key, null);
        if (string != null) {
            final CacheModel cacheModel = CacheModel.fromJson(string);
            if (cacheModel.getTtl() > 0L) {
                if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                    // The value is passed to deleteFile as a file name. The key is removed only if
                    // that delete reports success; otherwise it stays until a later sweep. In both
                    // cases the caller gets defaultValue.
                    final boolean result = fileManager.deleteFile(appContext, StorageType.STORAGE_METHOD_PRIVATE, (String) cacheModel.getValue());
                    if (result) {
                        dataAccess.remove(appContext, key);
                    } else {
                        AnLogger.debug(Constant.ADAD_LOG_TAG, "Can't remove cache with key: " + key);
                    }
                    return defaultValue;
                } else {
                    return (String) cacheModel.getValue();
                }
            } else {
                return (String) cacheModel.getValue();
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * get cached boolean data and time to live of data if data has ttl, return data if data is not
     * expired otherwise if data not found or expired return default value
     *
     * @param key key
     * @param defaultValue default value
     * @return boolean data
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {

        String string = dataAccess.getString(appContext, key, null);
        if (string != null) {
            final CacheModel cacheModel = CacheModel.fromJson(string);
            if (cacheModel.getTtl() > 0L) {
                if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                    // Boolean and numeric entries have no file, so expiry only removes the key.
                    dataAccess.remove(appContext, key);
                    return defaultValue;
                } else {
                    // The cast unboxes a Boolean. An entry of another type under this key throws
                    // ClassCastException.
                    return (boolean) cacheModel.getValue();
                }
            } else {
                return (boolean) cacheModel.getValue();
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * get cached int data and time to live of data if data has ttl, return data if data is not
     * expired otherwise if data not found or expired return default value
     *
     * @param key key
     * @param defaultValue default value
     * @return int data
     */
    @Override
    public int getInt(String key, int defaultValue) {

        String string = dataAccess.getString(appContext, key, null);
        if (string != null) {
            final CacheModel cacheModel = CacheModel.fromJson(string);
            if (cacheModel.getTtl() > 0) {
                if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                    dataAccess.remove(appContext, key);
                    return defaultValue;
                } else {
                    // JSON parsing returns an Integer for a value written by put(String, int), so
                    // the direct cast works; any non-Integer value throws ClassCastException.
                    return (int) cacheModel.getValue();
                }
            } else {
                return (int) cacheModel.getValue();
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * get cached float data and time to live of data if data has ttl, return data if data is not
     * expired otherwise if data not found or expired return default value
     *
     * @param key key
     * @param defaultValue default value
     * @return float data
     */
    @Override
    public float getFloat(String key, float defaultValue) {

        String string = dataAccess.getString(appContext, key, null);
        if (string != null) {
            final CacheModel cacheModel = CacheModel.fromJson(string);
            if (cacheModel.getTtl() > 0) {
                if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                    dataAccess.remove(appContext, key);
                    return defaultValue;
                } else {
                    // The value is parsed through toString because JSON reading may return a
                    // Double for a stored float, which a direct cast to float rejects.
                    return Float.valueOf(cacheModel.getValue().toString());
                }
            } else {
                return Float.valueOf(cacheModel.getValue().toString());
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * get cached long data and time to live of data if data has ttl, return data if data is not
     * expired otherwise if data not found or expired return default value
     *
     * @param key key
     * @param defaultValue default value
     * @return long data
     */
    @Override
    public long getLong(String key, long defaultValue) {

        String string = dataAccess.getString(appContext, key, null);
        if (string != null) {
            final CacheModel cacheModel = CacheModel.fromJson(string);
            if (cacheModel.getTtl() > 0) {
                if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                    dataAccess.remove(appContext, key);
                    return defaultValue;
                } else {
                    // The value is parsed through toString because JSON reading returns an Integer
                    // for a long that fits in an int (5L comes back as 5), which a direct cast to
                    // long rejects.
                    return Long.valueOf(cacheModel.getValue().toString());
                }
            } else {
                return Long.valueOf(cacheModel.getValue().toString());
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * get cached file data as Base64 and time to live of data if data has ttl, return data if data
     * is not expired otherwise if data not found or expired return default value
     *
     * @param key key
     * @param defaultValue default value
     * @return Base64 data
     */
    @Nullable
    @Override
    public String getB64FromFile(String key, @Nullable String defaultValue) {

        String string = dataAccess.getString(appContext, key, null);
        if (string != null) {
            final CacheModel cacheModel = CacheModel.fromJson(string);
            if (cacheModel.getTtl() > 0L) {
                if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                    final boolean result = fileManager.deleteFile(appContext, StorageType.STORAGE_METHOD_PRIVATE, (String) cacheModel.getValue());
                    if (result) {
                        dataAccess.remove(appContext, key);
                    } else {
                        AnLogger.debug(Constant.ADAD_LOG_TAG, "Can't remove cache with key: " + key);
                    }
                    return defaultValue;
                } else {
                    // The stored value names the file and the read's result is returned as is.
                    // defaultValue is used only when the key is absent or expired.
                    final String fileNameValue = (String) cacheModel.getValue();
                    return fileManager.readBase64DataFromFile(appContext, StorageType.STORAGE_METHOD_PRIVATE, fileNameValue);
                }
            } else {
                final String fileNameValue = (String) cacheModel.getValue();
                return fileManager.readBase64DataFromFile(appContext, StorageType.STORAGE_METHOD_PRIVATE, fileNameValue);
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * get cached file data as String and time to live of data if data has ttl, return data if data
     * is not expired otherwise if data not found or expired return default value
     *
     * @param key key
     * @param defaultValue default value
     * @return String data
     */
    @Nullable
    @Override
    public String getStringFromFile(String key, @Nullable String defaultValue) {

        String string = dataAccess.getString(appContext, key, null);
        if (string != null) {
            final CacheModel cacheModel = CacheModel.fromJson(string);
            if (cacheModel.getTtl() > 0L) {
                if (System.currentTimeMillis() - cacheModel.getStoreTime() > cacheModel.getTtl()) {
                    final boolean result = fileManager.deleteFile(appContext, StorageType.STORAGE_METHOD_PRIVATE, (String) cacheModel.getValue());
                    if (result) {
                        dataAccess.remove(appContext, key);
                    } else {
                        AnLogger.debug(Constant.ADAD_LOG_TAG, "Can't remove cache with key: " + key);
                    }
                    return defaultValue;
                } else {
                    // Reads the file as plain text; the same rules apply as in getB64FromFile.
                    final String fileNameValue = (String) cacheModel.getValue();
                    return fileManager.readStringDataFromFile(appContext, StorageType.STORAGE_METHOD_PRIVATE, fileNameValue);
                }
            } else {
                final String fileNameValue = (String) cacheModel.getValue();
                return fileManager.readStringDataFromFile(appContext, StorageType.STORAGE_METHOD_PRIVATE, fileNameValue);
            }
        } else {
            return defaultValue;
        }
    }
}
