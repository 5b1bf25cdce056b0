/*
 * Eager singleton over AbstractDataAccessImpl; its only behaviour is naming the preference file.
 */
package ir.talriza.core;

/**
 * Singleton store of the SDK's own settings (the js client and its update times).
 */
public final class DataAccessImpl extends AbstractDataAccessImpl {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final DataAccessImpl instance = new DataAccessImpl();

    public static DataAccessImpl getInstance() {
        return instance;
    }

    private DataAccessImpl() {
    }

    @Override
    public String getSharedPrefName() {
        return "adad_sdk_data";
    }
}
