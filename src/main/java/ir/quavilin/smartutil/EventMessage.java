/*
 * Event object for greenrobot EventBus that carries an int event id, a subscriber name and any
 * number of payload objects. Senders post it on the default bus or on a given one. Receivers call
 * isThisSubscriber to see whether it is addressed to them, and can stop further delivery on a
 * match through terminateEvent.
 */
package ir.quavilin.smartutil;

public class EventMessage {
    private int event;
    private String subscriber;
    private Object[] messages;

    public EventMessage(int event, String subscriber, Object... messages) {
        this.event = event;
        this.subscriber = subscriber;
        this.messages = messages;
    }

    /**
     * Uses the bus from EventBus.getDefault(); the overload takes an explicit one.
     */
    public static void postEvent(EventMessage event) {
        postEvent(de.greenrobot.event.EventBus.getDefault(), event);
    }

    public static void postEvent(de.greenrobot.event.EventBus bus, EventMessage event) {
        bus.post(event);
    }

    public boolean isThisSubscriber(String targetSubscriber) {
        return isThisSubscriber(targetSubscriber, false);
    }

    public boolean isThisSubscriber(String targetSubscriber, boolean terminateOnMatch) {
        // The stored subscriber is dereferenced, so a message built with a null subscriber throws
        // NullPointerException here.
        boolean selected = this.subscriber.equals(targetSubscriber);
        if (selected && terminateOnMatch) {
            // cancelEventDelivery stops the bus from passing this event to later subscribers;
            // greenrobot EventBus accepts that call only while the event is being delivered.
            terminateEvent();
        }
        return selected;
    }

    public void terminateEvent() {
        // Cancels on the default bus, so an event posted on another bus needs the overload that
        // takes that bus.
        terminateEvent(de.greenrobot.event.EventBus.getDefault());
    }

    public void terminateEvent(de.greenrobot.event.EventBus bus) {
        bus.cancelEventDelivery(this);
    }

    public int getEvent() {
        return event;
    }

    public String getSubscriber() {
        return subscriber;
    }

    public Object getMessage() {
        // An empty payload gives null instead of an exception.
        if (messages.length == 0) {
            return null;
        }
        return messages[0];
    }

    public Object getMessage(int index) {
        // Only an empty payload is guarded; for a non-empty payload, an index past the end still
        // throws ArrayIndexOutOfBoundsException.
        if (messages.length == 0) {
            return null;
        }
        return messages[index];
    }

    public Object[] getMessages() {
        return messages;
    }
}
