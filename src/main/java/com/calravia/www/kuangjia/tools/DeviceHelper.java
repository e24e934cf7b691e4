package com.calravia.www.kuangjia.tools;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 */
public class DeviceHelper {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
