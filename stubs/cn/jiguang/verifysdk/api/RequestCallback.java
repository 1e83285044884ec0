// Stand-in for the JVerification one-key login SDK (cn.jiguang.verifysdk): the members the app calls.
package cn.jiguang.verifysdk.api;

/**
 * Told the result of a request to the SDK.
 */
public interface RequestCallback<T> {
    void onResult(int code, T content);
}
