/*
 * Holds one cached value with the time it was stored and its time to live, and converts that
 * triple to a JSON string and back; CacheManagerImpl stores that string per key and treats an
 * entry as expired when ttl > 0 and now minus storeTime exceeds ttl.
 */
package ir.talriza.core;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheModel {

    private final Object value;

    private final long storeTime;

    private final long ttl;

    public CacheModel(Object value, long storeTime, long ttl) {
        this.value = value;
        this.storeTime = storeTime;
        this.ttl = ttl;
    }

    public Object getValue() {
        return value;
    }

    public long getStoreTime() {
        return storeTime;
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Any JSONException is rethrown as AdadException, so callers handle a single exception type in
     * both directions.
     */
    public String toJson() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("value", value);
            jsonObject.put("storeTime", storeTime);
            jsonObject.put("ttl", ttl);
            return jsonObject.toString();
        } catch (JSONException e) {
            throw new AdadException("CacheModel toJson error, " + (e.getMessage() != null ? e.getMessage(): "Unknown error"));
        }
    }

    /**
     * value comes back as whatever JSONObject parsed it to, which is why callers cast it.
     */
    public static CacheModel fromJson(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            return new CacheModel(jsonObject.get("value"), jsonObject.getLong("storeTime"), jsonObject.getLong("ttl"));
        } catch (JSONException e) {
            throw new AdadException("CacheModel fromJson error, " + (e.getMessage() != null ? e.getMessage(): "Unknown error"));
        }
    }
}
