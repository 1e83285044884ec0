/*
 * Declares no methods; it serves only as a type marker.
 */
package com.bokecc.sskt.base.callback;

public interface OnTemplateTypeUpdateListener {
}
