/*
 * Eager singleton Observable; callers register with addObserver and publish an EventMessage
 * through notifyObservers.
 */
package com.oblalio.core.server.observer;

import java.util.Observable;

/**
 * Hands each EventMessage to every registered observer.
 */
public class ObserverManager extends Observable {
    private static final ObserverManager sInstance = new ObserverManager();

    private ObserverManager() {
    }

    public static ObserverManager getInstance() {
        return sInstance;
    }

    public void notifyObservers(EventMessage message) {
        // Observable notifies only after setChanged and clears the flag once done, so each message
        // reaches the observers.
        setChanged();
        super.notifyObservers(message);
    }
}
