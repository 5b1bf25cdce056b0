/*
 * Keeps SDK-wide state in one lazily built instance: the app token, SDK type, enabled, initialized
 * and test-mode flags, a list of banner ad container tokens, and a default user agent string.
 * getInstance uses double-checked locking on the class with a volatile field, so every caller
 * shares the same object. Only the token list is guarded, by locking the instance; the flags and
 * strings are plain fields. The user agent is read from the platform once and then served from a
 * static field.
 */
package ir.talriza.core;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norroza.anlogger.AnLogger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class ClientMetadata {

    private static volatile ClientMetadata instance;

    /**
     * Static, so the cached string is shared across the process and is filled only by a
     * getDefaultUserAgent call that finds it null.
     */
    private static volatile String userAgent;

    private String appToken;

    private String sdkType;

    /**
     * Starts true, while initialized and testMode start false, until a setter changes them.
     */
    private boolean enabled = true;

    private boolean initialized = false;

    private boolean testMode = false;

    /**
     * hold tokens of registered banner ad containers
     */
    private List<String> bannerAdContainerTokenList = new ArrayList<>();

    public static ClientMetadata getInstance() {
        if (instance == null) {
            synchronized (ClientMetadata.class) {
                if (instance == null) {
                    instance = new ClientMetadata();
                }
            }
        }
        return instance;
    }

    private ClientMetadata() {
    }

    /**
     * Returns false only when a non-null token is already listed; otherwise appends it and returns
     * true, so each non-null token appears at most once.
     */
    public boolean addBannerAdContainerToken(String token) {

        synchronized (this) {
            if (token != null && bannerAdContainerTokenList.contains(token)) {
                return false;
            } else {
                bannerAdContainerTokenList.add(token);
                return true;
            }
        }
    }

    /**
     * Removes the token only if it is non-null and listed, and logs a debug message either way.
     */
    public void removeBannerAdContainerToken(String token) {

        synchronized (this) {
            if (token != null && bannerAdContainerTokenList.contains(token)) {
                AnLogger.debug(Constant.ADAD_LOG_TAG, "This token removed from adContainerList: " + token);
                bannerAdContainerTokenList.remove(token);
            } else {
                AnLogger.debug(Constant.ADAD_LOG_TAG, "BannerAdContainerList does not this token to remove: " + token);
            }
        }
    }


    public String getDefaultUserAgent(Context context) {
        if (userAgent == null) {
            userAgent = UserAgent.getDefaultUserAgentString(context);
        }
        return userAgent;
    }

    private static class UserAgent {

        /**
         * On API 17 and up asks WebSettings directly; below that it reflectively builds a
         * WebSettings through its (Context, WebView) constructor with a null WebView and restores
         * accessibility in the finally block, and any exception falls back to reading a real
         * WebView's settings.
         */
        public static String getDefaultUserAgentString(Context context) {

            context = context.getApplicationContext();
            String userAgent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            }
            else { // API < 17
                try {
                    Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                    constructor.setAccessible(true);
                    try {
                        WebSettings settings = constructor.newInstance(context, null);
                        userAgent = settings.getUserAgentString();
                    } finally {
                        try {
                            constructor.setAccessible(false);
                        } catch (final SecurityException ignored) {
                        }
                    }
                } catch (Exception ignored) {
                    userAgent = getUserAgentFromWebView(context);
                }
            }
            return userAgent;
        }

        /**
         * Builds a throwaway WebView only to read its settings' user agent, then clears, pauses
         * and destroys it so the view is not kept around.
         */
        private static String getUserAgentFromWebView(Context context) {

            WebView webView = new WebView(context.getApplicationContext());
            String userAgent = webView.getSettings().getUserAgentString();
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.onPause();
            webView.destroy();
            webView = null;
            return userAgent;
        }
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
