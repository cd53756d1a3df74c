/*
 * Read-only pair of an Integer code and any payload, the argument ObserverManager.notifyObservers
 * passes to observers.
 */
package com.oblalio.core.server.observer;

public class EventMessage {
    private Integer code;
    private Object data;

    public EventMessage(Integer code, Object data) {
        this.code = code;
        this.data = data;
    }

    public Integer getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
