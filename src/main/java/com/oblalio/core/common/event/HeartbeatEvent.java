/*
 * Carries one mutable boolean flag, set at construction and changeable through the setter, as the
 * payload of a heartbeat event.
 */
package com.oblalio.core.common.event;

import android.support.annotation.NonNull;

public class HeartbeatEvent {

    private boolean heartbeat;

    public HeartbeatEvent(boolean heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setHeartbeat(boolean heartbeat) {
        this.heartbeat = heartbeat;
    }

    public boolean isHeartbeat() {
        return heartbeat;
    }

    @Override
    public @NonNull
    String toString() {
        // Returns Object's default class name and hash, not the flag value.
        return super.toString();
    }
}
