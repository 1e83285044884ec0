/*
 * Receives a published message as a JSON object.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnPublishMessageListener {
    void onPublishMessage(JSONObject jsonObject);
}
