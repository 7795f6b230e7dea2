/*
 * Finds the device's IPv4 address by walking every network interface and its addresses, returning
 * the first one that is not loopback.
 */
package com.dalvolix.dalvolix.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppUtil {

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    public static String getIP() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, and interface order decides which address wins
                    // when several match.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces is logged and falls through to the empty string.
            LogUtil.e("getIP: " + e);
        }
        return "";
    }
}
