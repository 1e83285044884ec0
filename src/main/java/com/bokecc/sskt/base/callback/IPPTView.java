/*
 * Single method that takes a JSONObject for the document background.
 */
package com.bokecc.sskt.base.callback;

import org.json.JSONObject;

public interface IPPTView {
    void setPPTDocBackground(JSONObject jsonObject);
}
