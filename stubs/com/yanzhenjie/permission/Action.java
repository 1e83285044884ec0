// Stand-in for AndPermission (com.yanzhenjie.permission): the members the app calls.
package com.yanzhenjie.permission;

/**
 * Told the permissions a request granted or denied.
 */
public interface Action<T> {
    void onAction(T data);
}
