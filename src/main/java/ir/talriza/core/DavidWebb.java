/*
 * Keeps one lazily created Webb client shared across the process and applies connection defaults
 * to it. getInstance builds it on the first call, and the constructor sets the static user-agent
 * header and the connect and read timeouts before any caller can reach getWebb; setGlobalUserAgent
 * later replaces that header.
 */
package ir.talriza.core;

import com.goebl.david.Webb;

/**
 * Singleton class for wrapping David Android HTTP network utility.
 * This class provides a shared, configured Webb instance.
 *
 */
public class DavidWebb {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile DavidWebb instance = null;
    /**
     * Milliseconds: 5 seconds to connect, 20 seconds to read.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 5000;
    private static final int DEFAULT_READ_TIMEOUT = 20000;
    private Webb webb;
    private String globalUserAgent;

    private DavidWebb() {
        Webb.setGlobalHeader(Webb.HDR_USER_AGENT, globalUserAgent);
        webb = Webb.create();
        setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
        setReadTimeout(DEFAULT_READ_TIMEOUT);
    }

    public static DavidWebb getInstance() {
        if (instance == null) {
            synchronized (DavidWebb.class) {
                if (instance == null) {
                    instance = new DavidWebb();
                }
            }
        }
        return instance;
    }

    public Webb getWebb() {
        return this.webb;
    }

    public void setGlobalUserAgent(String globalUserAgent) {
        this.globalUserAgent = globalUserAgent;
        Webb.setGlobalHeader(Webb.HDR_USER_AGENT, globalUserAgent);
    }

    /**
     * Goes through Webb's static setter, so the value is a process-wide default rather than a
     * setting of this.webb alone.
     */
    private void setConnectTimeout(int connectTimeoutMillis) {
        Webb.setConnectTimeout(connectTimeoutMillis);
    }

    private void setReadTimeout(int readTimeoutMillis) {
        Webb.setReadTimeout(readTimeoutMillis);
    }
}
