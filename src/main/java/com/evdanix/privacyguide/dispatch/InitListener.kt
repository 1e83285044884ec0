/*
 * Receives each init task's name on success, or its name and exception on failure.
 */
package com.evdanix.privacyguide.dispatch

public interface InitListener {
    public fun onSuccess(name: String)
    public fun onError(name: String, e: Exception)
}
