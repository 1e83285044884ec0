/*
 * Checked exception for initialization errors, carrying only a message.
 */
package com.bokecc.sskt.base.exception;

public class InitializeException extends Exception {
    public InitializeException(String message) {
        super(message);
    }
}
