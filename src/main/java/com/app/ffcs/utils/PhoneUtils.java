/*
 * Walks the network interfaces and their addresses in the order the system lists them and returns
 * the first IPv4 address that is not loopback. A SocketException is printed and, like finding
 * nothing, ends in an empty string.
 */
package com.app.ffcs.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class PhoneUtils {

    /**
     * 本机第一个非回环的 IPv4 地址，没有时为 ""
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
