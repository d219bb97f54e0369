// Stand-in for the Weaver SDK's named message channel (not served): a channel name plus a callback that receives posted messages.
package com.taobao.weaver.broadcast;

public class MessageChannel {

    public interface MessageCallback {
        void onMessage(Object msg);
    }

    private final String channel;
    private final MessageCallback callback;

    public MessageChannel(String channel, MessageCallback callback) {
        this.channel = channel;
        this.callback = callback;
    }

    public String getChannel() {
        return channel;
    }

    /** Called by MessageChannelManager for every message posted on this channel by another sender. */
    public void onMessage(Object msg) {
        if (callback != null) {
            callback.onMessage(msg);
        }
    }
}
