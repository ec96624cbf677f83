/*
 * Wraps one MediaConstants.MediaState value, fixed at construction and returned by getState;
 * nothing is checked, so a null is stored as given.
 */
package com.raltator.service.mp3.event;

import com.raltator.service.mp3.MediaConstants;

public class ServiceEventShowMediaStateInfo {
    private MediaConstants.MediaState state;

    public ServiceEventShowMediaStateInfo(MediaConstants.MediaState state) {
        this.state = state;
    }

    public MediaConstants.MediaState getState() {
        return state;
    }
}
