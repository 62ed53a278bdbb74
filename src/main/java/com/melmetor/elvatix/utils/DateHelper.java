/*
 * Sends one role-data report. It gathers the SDK's app id and user id, the role fields of the
 * given data, the device's Android id and the SDK version into a string map. It then posts the map
 * to the address read from the JJYX_ROLE_URL parameter. The callbacks only log the answer, and the
 * method returns nothing to the caller.
 */
package com.melmetor.elvatix.utils;

import android.app.Activity;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.JJYXHttpListener;
import com.melmetor.elvatix.net.JJYXHttpManage;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the game's role data to the merge layer (JJYX_ROLE_URL).
 */
public class DateHelper {
    public static void submitExtraDataHttp(UserExtraData data, Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", JJYXSDK.getInstance().getAppID());
        params.put("uid", JJYXSDK.getInstance().getSDKUserID());
        // The map holds only strings, so numeric fields are converted with String.valueOf; type
        // carries the data type of this report.
        params.put("type", String.valueOf(data.getDataType()));
        params.put("sid", data.getServerID());
        params.put("server_name", data.getServerName());
        params.put("role_id", data.getRoleID());
        params.put("role_name", data.getRoleName());
        params.put("role_level", data.getRoleLevel());
        params.put("money", String.valueOf(data.getMoneyNum()));
        params.put("create_time", String.valueOf(data.getRoleCreatetimer()));
        // Here the activity is needed only for its content resolver.
        params.put("devid", SDKTools.getAndroidId(activity));
        params.put("version", JJYXSDK.getInstance().getSDKVersionCode());
        JJYXHttpManage.getInstance().post(JJYXSDK.getInstance().getSDKParams().getString("JJYX_ROLE_URL"), params, null,
                new JJYXHttpListener() {
                    @Override
                    public void succeed(String body) {
                        Logs.i("role data: " + body);
                    }

                    @Override
                    public void fail(String error) {
                        Logs.e("role data: " + error);
                    }
                });
    }
}
