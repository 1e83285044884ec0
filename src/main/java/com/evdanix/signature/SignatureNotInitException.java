package com.evdanix.signature;

/** Signing was asked for before SignatureUtils.init gave it a token. */
public class SignatureNotInitException extends RuntimeException {
    public SignatureNotInitException(String message) {
        super(message);
    }
}
