/*
 * Carries one boolean, set in the constructor and read through getVisible; there is no setter.
 */
package com.raltator.service.mp3.event;

public class EventShowMediaPlayer {
    private boolean visible;

    public EventShowMediaPlayer(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
