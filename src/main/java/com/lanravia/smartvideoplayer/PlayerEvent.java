/*
 * Carries an int event type fixed at construction and an optional payload, such as a download
 * target, posted to PlayerController.
 */
package com.lanravia.smartvideoplayer;

public class PlayerEvent {

    private int type;

    Object payload;

    public PlayerEvent(int type) {
        this.type = type;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

}
