/*
 * Supplies the tracking code with timestamps, SHA-1 hex digests and a connectivity id.
 * getConnectivityType asks checkConnectionType for a small code, then maps that code to a fixed
 * numeric id. checkConnectionType first checks isNetworkAlive, then the active network's type.
 * Only when that gives no match does it look at the telephony network type. Both connectivity
 * methods read system services through SUtils.getApplicationContext(), so that context must be set
 * before they run.
 */
package com.solsatra.android.installer.GlotImp;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solsatra.android.GLUtils.SUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

public class GlotUtils {
    /**
     * Seconds since the Unix epoch in UTC, truncated by integer division.
     */
    protected static long getTS() {
        return System.currentTimeMillis() / 1000;
    }

    protected static long getTSLocal() {
        // Shifts the UTC time by the default zone's raw offset, which excludes daylight saving, so
        // during DST this lags local wall-clock time by the DST amount.
        return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;
    }

    /**
     * Hex digest of the string's bytes in the platform default charset; returns null if the SHA1
     * algorithm is unavailable.
     */
    protected static String getSHA1(String text) {
        MessageDigest md;
        byte[] sha1hash = null;
        try {
            md = MessageDigest.getInstance("SHA1");
            sha1hash = md.digest(text.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < sha1hash.length; i++) {
                // Adding 256 gives a three-digit hex value whose first digit is dropped,
                // zero-padding each byte: 0x0A gives 266, then "10a", then "0a", so a digest
                // becomes 40 characters.
                buf.append(Integer.toString((sha1hash[i] & 255) + 256, 16).substring(1));
            }
            text = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            text = null;
        }
        return text;
    }

    /**
     * Same two-digit hex encoding as the string overload, applied to raw bytes; null if SHA1 is
     * unavailable.
     */
    protected static String getSHA1(byte[] fileData) {
        MessageDigest md;
        byte[] sha1hash = null;
        String result = null;
        try {
            md = MessageDigest.getInstance("SHA1");
            sha1hash = md.digest(fileData);
            StringBuffer buf = new StringBuffer();
            for (byte b : sha1hash) {
                buf.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            result = null;
        }
        return result;
    }

    protected static int getConnectivityType() {
        int i;
        // Code 3 never reaches here because checkConnectionType turns it into 9, so both fall to
        // the default id; for example Wi-Fi gives code 1 and id 152142.
        switch (checkConnectionType()) {
            case 0:
                i = 152141;
                break;
            case 1:
                i = 152142;
                break;
            case 2:
                i = 152150;
                break;
            case 4:
                i = 152143;
                break;
            case 5:
                i = 152144;
                break;
            case 6:
                i = 152145;
                break;
            case 7:
                i = 152146;
                break;
            case 8:
                i = 152147;
                break;
            default:
                i = 152148;
                break;
        }
        return i;
    }

    private static int checkConnectionType() {
        // 9 is the no-match value; it stays 9 unless one of the switches below recognises the
        // network.
        int connectionType = 9;
        if (!isNetworkAlive()) {
            connectionType = 0;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) SUtils.getApplicationContext().getSystemService("connectivity");
            // Mobile networks are not listed here, so they leave the code at 9 and go on to the
            // telephony lookup below.
            switch (connectivityManager.getActiveNetworkInfo().getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = 1;
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    connectionType = 5;
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    connectionType = 2;
                    break;
                case ConnectivityManager.TYPE_DUMMY:
                    connectionType = 3;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    connectionType = 4;
                    break;
            }
            // A dummy network (code 3) skips the telephony lookup because its code is no longer 9.
            if (connectionType == 9) {
                switch (((TelephonyManager) SUtils.getApplicationContext().getSystemService("phone")).getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        connectionType = 6;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        connectionType = 7;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        connectionType = 8;
                        break;
                }
            }
            // A dummy network is then reported like an unrecognised one.
            if (connectionType == 3) {
                connectionType = 9;
            }
        }
        return connectionType;
    }

    private static boolean isNetworkAlive() {
        NetworkInfo networkInfo = ((ConnectivityManager) SUtils.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
        // No active network counts as not connected.
        return networkInfo == null ? false : networkInfo.isConnected();
    }
}
