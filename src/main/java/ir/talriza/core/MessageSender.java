/*
 * Contract for giving a message an id and a Bundle, then sending it.
 */
package ir.talriza.core;

import android.os.Bundle;

public interface MessageSender {
    public void setData(Bundle data);

    public void setMessageId(String messageId);

    public void sendMessage();
}
