/*
 * Static entry point that starts the SDK once with an app token. It turns on AnLogger output to
 * Logcat, records the token and SDK type in the ClientMetadata singleton, and marks both itself
 * and that singleton as initialized. The test mode and enabled flags are only forwarded to
 * ClientMetadata and read back from it.
 */
package ir.talriza.core;

import com.norroza.anlogger.AnLogLevel;
import com.norroza.anlogger.AnLogger;

public final class Adad {
    private static boolean initialized = false;
    private static AdadLogCatHandler adadLogCatHandler;

    public static void initialize(String appToken) {
        // A second call only logs a message, so the first app token stays in force even if a
        // different one is passed.
        if(!initialized) {
            AnLogger.enableLogging();
            enableLogcat();
            ClientMetadata.getInstance().setAppToken(appToken);
            ClientMetadata.getInstance().setSdkType(BuildConfig.SDK_TYPE);
            
            initialized = true;
            ClientMetadata.getInstance().setInitialized(true);
            AnLogger.info(Constant.ADAD_LOG_TAG, "Adad initialized");
        } else {
            AnLogger.info(Constant.ADAD_LOG_TAG, "Adad has already initialized");
        }
    }

    /**
     * The null check keeps repeated calls from registering the handler more than once.
     */
    private static void enableLogcat() {
        if (adadLogCatHandler == null) {
            adadLogCatHandler = new AdadLogCatHandler();
            AnLogger.registerLogHandler(adadLogCatHandler, AnLogLevel.INFO);
        }
    }

    private static void disableLogCat() {
        if (adadLogCatHandler != null) {
            AnLogger.unregisterLogHandler(adadLogCatHandler);
        }
    }

    public static String getAppToken() {
        return ClientMetadata.getInstance().getAppToken();
    }

    public static boolean isInitialized() {
        return initialized;
    }
    
    public static boolean isTestMode() {
	return ClientMetadata.getInstance().isTestMode();
    }
    
    public static boolean isEnabled() {
	return ClientMetadata.getInstance().isEnabled();
    }
    
    public static void setTestMode(boolean testMode) {
	ClientMetadata.getInstance().setTestMode(testMode);
    }

    public static void setEnabled(boolean enabled) {
	ClientMetadata.getInstance().setEnabled(enabled);
    }
}
