/*
 * Result listener: onSuccess receives the result value, onFailure only a message string.
 */
package com.syvolia.dotApp.model.login;

public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(String failureMessage);
}
