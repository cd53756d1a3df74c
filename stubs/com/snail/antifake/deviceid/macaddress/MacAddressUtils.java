// Stand-in for the closed device-id library's MAC reader: reads the first hardware address of a
// network interface that is up, or "" when there is none.
package com.snail.antifake.deviceid.macaddress;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0 || nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
