// Stand-in for the Polyv live SDK's chat domain (com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain):
// what a checked login token gives for a channel.
package com.easefun.polyv.businesssdk.model.chat;

public class PolyvChatDomain {
    private final String channelId;

    public PolyvChatDomain(String channelId) {
        this.channelId = channelId;
    }
}
