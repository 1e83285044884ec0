package com.evdanix.signature;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtils {

    /**
     * The hardware address of the network interface that holds the device's first non-loopback
     * address, as upper-case hex without colons (as tryGetMAC gives it), or "" when there is none.
     */
    public static String getMacFromIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) continue;
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac == null || mac.length == 0) continue;
                    StringBuilder hex = new StringBuilder();
                    for (byte b : mac) hex.append(String.format("%02X", b & 0xff));
                    return hex.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
