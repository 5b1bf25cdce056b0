/*
 * Numbers the kinds of ad by the code in a server reply. These codes differ from
 * AdContainerType's: there VIDEO_CLOSABLE is 5, here it is 3.
 */
package ir.talriza.ad;

/**
 * The kind of ad the server replied with, by its code in the reply's "adType".
 */
public enum AdType {
    BANNER(1),
    FULLSCREEN_BANNER(2),
    VIDEO_CLOSABLE(3),
    VIDEO_SKIPPABLE(4),
    VIDEO_REWARD(5);

    private final int code;

    AdType(int code) {
        this.code = code;
    }

    /**
     * @return the type with this code, or null when no type has it
     */
    public static AdType fromCode(int code) {
        // fromCode(5) gives VIDEO_REWARD, while 0 or 6 give null.
        for (AdType type : values()) {
            if (type.code == code) return type;
        }
        return null;
    }
}
