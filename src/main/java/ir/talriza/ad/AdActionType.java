/*
 * Maps ad actions to the integer codes that listeners receive; only a click exists.
 */
package ir.talriza.ad;

/**
 * Actions reported to {@link AdadAdListener#onActionOccurred(int)} by their code.
 */
public enum AdActionType {
    CLICK(1);

    private final int code;

    AdActionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
