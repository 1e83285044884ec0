/*
 * Empty interface; fetchVipBySku accepts and stores an instance of it.
 */
package com.evdanix.integral.bridge;

public interface IntegralCallback {
}
