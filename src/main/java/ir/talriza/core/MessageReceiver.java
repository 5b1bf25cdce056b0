/*
 * Callback for code that listens to the SDK's local broadcast messages.
 */
package ir.talriza.core;

import android.content.Intent;

/**
 * Receives the local broadcasts addressed to it (a job's messages, in the intent's extras).
 */
public interface MessageReceiver {
    void onReceiveMessage(Intent intent);
}
