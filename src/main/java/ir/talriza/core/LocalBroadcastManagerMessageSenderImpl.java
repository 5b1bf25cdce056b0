/*
 * Builds one Intent across calls and sends it with LocalBroadcastManager to receivers in the same
 * process. setMessageId sets the action that receivers filter on, setData adds extras, and
 * sendMessage broadcasts the Intent as it stands. The same Intent is reused, so extras from
 * earlier setData calls stay for later sends.
 */
package ir.talriza.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Implements MessageSender interface for communication between library modules.
 * This class uses android LocalBroadcastManager for sending messages.
 *
 */
public class LocalBroadcastManagerMessageSenderImpl implements MessageSender {

    private final LocalBroadcastManager localBroadcastManager;
    private Intent intent;
    private String messageId;

    public LocalBroadcastManagerMessageSenderImpl(LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
        this.intent = new Intent();
    }

    @Override
    public void setData(Bundle data) {
        // putExtras merges the bundle into the Intent, replacing values for keys that are already
        // present.
        this.intent.putExtras(data);
    }

    @Override
    public void setMessageId(String messageId) {
        this.messageId = messageId;
        this.intent.setAction(messageId);
    }

    @Override
    public void sendMessage() {
        localBroadcastManager.sendBroadcast(intent);
    }

    public String getMessageId() {
        return this.messageId;
    }
}
