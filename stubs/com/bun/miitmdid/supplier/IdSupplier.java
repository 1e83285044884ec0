// Stands in for the MSA OAID SDK (com.bun.miitmdid, not served): the JVM host is no supported device, so InitSdk answers 1008612.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
