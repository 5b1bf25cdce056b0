/*
 * Numbers the kinds of ad container with the codes sent in requests and job data, and looks up a
 * kind by its code.
 */
package ir.talriza.ad;

/**
 * The kind of container an ad is requested for. The code is what the ad server receives.
 */
public enum AdContainerType {
    BANNER(1),
    FULLSCREEN_BANNER(2),
    VIDEO(3),
    VIDEO_FULL(4),
    VIDEO_CLOSABLE(5);

    private final int code;

    AdContainerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the type with this code, or null when no type has it
     */
    public static AdContainerType fromCode(int code) {
        // A linear scan over values(): fromCode(2) gives FULLSCREEN_BANNER, and fromCode(6) gives
        // null.
        for (AdContainerType type : values()) {
            if (type.code == code) return type;
        }
        return null;
    }
}
