/*
 * Result of an asynchronous SDK call: a typed value on success, or a message on failure.
 */
package com.oblalio.core.interfaces;

public interface UnionCallBack<T> {
    void onSuccess(T t);

    void onFailure(String msg);
}
