/*
 * Receives interlude media details as a JSON object.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface OnInterludeMediaListener {
    void onInterlude(JSONObject jsonObject);
}
