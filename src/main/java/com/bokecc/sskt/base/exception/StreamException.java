/*
 * Checked exception that CCStream throws when attach or detach finds no stream.
 */
package com.bokecc.sskt.base.exception;

public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }
}
