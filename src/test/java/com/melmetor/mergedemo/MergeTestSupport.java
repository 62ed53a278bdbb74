package com.melmetor.mergedemo;

import com.melmetor.elvatix.JJYXSDK;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Each test starts the demo as a new process would: a new hub with only the application's context. */
public final class MergeTestSupport {
    private MergeTestSupport() {
    }

    public static void resetSdk() throws Exception {
        Field instance = JJYXSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        JJYXSDK.getInstance().attachBaseContext(RuntimeEnvironment.getApplication());
    }
}
