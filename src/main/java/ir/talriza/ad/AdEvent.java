/*
 * Names the ad lifecycle events carried in ad-event messages.
 */
package ir.talriza.ad;

/**
 * Ad events sent under the "a_e" key of an "m_a_e" message.
 */
public enum AdEvent {
    ON_LOAD,
    ON_SHOW,
    ON_ACTION,
    ON_ERROR,
    ON_CLOSE
}
