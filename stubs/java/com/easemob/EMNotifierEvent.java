// Stand-in for the EaseMob IM SDK 2.x event that EMChatManager hands to EMEventListener.
package com.easemob;

public class EMNotifierEvent {
    public enum Event { EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck, EventConversationListChanged }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** The message concerned (an EMMessage), or null. */
    public Object getData() {
        return data;
    }
}
