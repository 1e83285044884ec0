// Stands in for the MSA OAID SDK (com.bun.miitmdid, not served): the JVM host is no supported device, so InitSdk answers 1008612.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
