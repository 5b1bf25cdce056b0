/*
 * Eager singleton whose only behaviour is naming the preference file AbstractDataAccessImpl stores
 * into.
 */
package ir.talriza.core;

/**
 * Singleton store of CacheManagerImpl. Its file holds only CacheModel JSON, which the cache sweep
 * reads entry by entry, so it is kept apart from DataAccessImpl's file.
 */
public final class CacheDataAccessImpl extends AbstractDataAccessImpl {
    private static final CacheDataAccessImpl instance = new CacheDataAccessImpl();

    public static CacheDataAccessImpl getInstance() {
        return instance;
    }

    private CacheDataAccessImpl() {
    }

    @Override
    public String getSharedPrefName() {
        // Must differ from DataAccessImpl's name, or both stores would share one file.
        return "adad_sdk_cache";
    }
}
