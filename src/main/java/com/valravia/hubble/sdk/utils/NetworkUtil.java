/*
 * Keeps connectivity state in static fields. updateNetworkType reads the active network and
 * records whether it is connected and a bit flag for its kind. The receiver added by
 * registerNteworkReceiver repeats this on each connectivity broadcast, then calls the stored
 * callback. isConnected returns the plain connection state, or, when restriction is on, whether
 * the current flag is allowed by the mask from setNetworkType. The context comes from
 * HubbleStatisticsSDK.
 */
package com.valravia.hubble.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;

public class NetworkUtil {
    public interface OnNetworkStateChange {
        void onNetworkStateChange();
    }

    // 网络类别按位标记：1-2G，2-3G，4-4G，8-WIFI，0-其他
    private static int currentNetworkType;
    /**
     * Written only by updateNetworkType; false until the first update.
     */
    private static boolean isConnected;
    /**
     * Mask of allowed flags; the default 14 is 2|4|8.
     */
    private static int networkType = 14;
    private static boolean isRestrictNetwork;
    private static OnNetworkStateChange onNetworkStateChange;
    private static BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is refreshed before the callback, so the callback sees the new values.
            updateNetworkType(context);
            onNetworkStateChange.onNetworkStateChange();
        }
    };

    /**
     * Any value other than the four flags, including 0, gives "Other".
     */
    public static String getCurrnetNetwork() {
        switch (currentNetworkType) {
        case 1:
            return "2G";
        case 2:
            return "3G";
        case 4:
            return "4G";
        case 8:
            return "WIFI";
        }
        return "Other";
    }

    /**
     * 是否有权限使用本网络
     */
    private static boolean isAllowsUseCurrnetNetworkReport() {
        // Requires a positive mask that holds every bit of the current flag. Example with mask 14:
        // 2G gives 14 & 1 = 0, not 1, so it is refused. WIFI gives 14 & 8 = 8 and passes. A flag
        // of 0 always passes, since x & 0 is 0.
        return isConnected && networkType > 0 && (networkType & currentNetworkType) == currentNetworkType;
    }

    public static boolean isConnected() {
        // With restriction off, any active connection counts whatever its type.
        if (isRestrictNetwork) {
            return isAllowsUseCurrnetNetworkReport();
        }
        return isConnected;
    }

    public static boolean isWifi() {
        // Goes through isConnected(), so with restriction on and WIFI left out of the mask, this
        // is false even on WIFI.
        return isConnected() && currentNetworkType == 8;
    }

    public static void registerNteworkReceiver(OnNetworkStateChange onNetworkStateChangeTemp) {
        try {
            Context context = HubbleStatisticsSDK.getContext();
            // Reads the state at once, so the fields hold values before any broadcast arrives.
            updateNetworkType(context);
            NetworkUtil.onNetworkStateChange = onNetworkStateChangeTemp;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkStateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置允许上传的网络
     * 
     * @param networkType
     *            网络类别（按位组合）
     */
    public static void setNetworkType(int networkType) {
        NetworkUtil.networkType = networkType;
    }

    public static void setRestrictNetwork(boolean isRestrictNetwork) {
        NetworkUtil.isRestrictNetwork = isRestrictNetwork;
    }

    public static void unregisterNetworkReceiver() {
        try {
            Context context = HubbleStatisticsSDK.getContext();
            context.unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // With no usable network only isConnected changes; currentNetworkType keeps its last
        // value, but every check also requires isConnected.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            isConnected = false;
            Logger.d("{NetworkUtil}updateNetworkType-> disconnect");
            return;
        }
        isConnected = true;
        Logger.d("{NetworkUtil}updateNetworkType-> connected");
        // Only TYPE_WIFI maps to 8; every other network type goes through the mobile subtype
        // switch.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            currentNetworkType = 8;
        } else {
            int subType = networkInfo.getSubtype();
            switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                currentNetworkType = 1;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
                currentNetworkType = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                currentNetworkType = 4;
                break;
            default:
                // For unlisted subtypes, the subtype name decides: the names matched here count as
                // 3G, and anything else is 0.
                String subTypeName = networkInfo.getSubtypeName();
                if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("  ")
                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                    currentNetworkType = 2;
                } else {
                    currentNetworkType = 0;
                }
                break;
            }
        }
    }
}
