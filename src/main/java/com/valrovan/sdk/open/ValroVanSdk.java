/*
 * Singleton facade whose methods give SdkFacade's init, login, logout, exit and charge the names
 * game code calls. Each method only forwards its arguments.
 */
package com.valrovan.sdk.open;

import android.app.Activity;

import com.valrovan.sdk.callback.SdkFacade;
import com.valrovan.sdk.vo.AppInfo;

/**
 * The public facade: SdkFacade under the names the game calls.
 */
public class ValroVanSdk extends SdkFacade {
    private static ValroVanSdk instance;

    private ValroVanSdk(Activity activity) {
        super(activity);
    }

    /**
     * The first call's activity builds the one instance; later calls return it and ignore the
     * activity they pass.
     */
    public static ValroVanSdk getInstance(Activity activity) {
        if (instance == null) {
            instance = new ValroVanSdk(activity);
        }
        return instance;
    }

    public void valroVanInit(Activity activity, AppInfo appInfo, CallbackHandler.OnInitListener listener) {
        init(activity, appInfo, listener);
    }

    public void valroVanLogin(Activity activity) {
        login2(activity);
    }

    public void valroVanLogout(Activity activity) {
        logout2(activity);
    }

    public void valroVanExit(Activity activity, CallbackHandler.OnExitListener listener) {
        exit2(activity, listener);
    }

    /** The game passes no flag, so the extension and the notify URL keep their own slots. */
    public void valroVanCharge(Activity activity, String orderId, String goodName, long amount, String serverNo,
                               String roleName, String roleLevel, boolean isFixed, String extension, String notifyUrl,
                               CallbackHandler.OnChargeListener listener) {
        // amount, isFixed and both string fields pass through unchanged; only the fixed empty
        // argument is added.
        charge(activity, orderId, goodName, amount, serverNo, roleName, roleLevel, isFixed, extension, "", notifyUrl,
                listener);
    }
}
