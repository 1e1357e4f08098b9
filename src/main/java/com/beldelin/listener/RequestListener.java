/*
 * ServerRequest calls onStatus with its tag for every reply and every failed request.
 */
package com.beldelin.listener;

/**
 * Receives a request's outcome: a status tag and the message for the user.
 */
public interface RequestListener {
    void onStatus(String status, String message);
}
