package com.evdanix.mock.other;

/**
 * Told where a saved share picture was written, or that saving failed.
 */
public interface SavePicCallBack {
    void onSuccess(String imgAbsolutePath);

    void onError();
}
