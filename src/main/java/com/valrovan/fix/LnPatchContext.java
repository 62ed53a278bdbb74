package com.valrovan.fix;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.valrovan.sdk.common.SdkState;

import java.io.File;

/**
 * The hot-fix patch in force: its version ("" or "base" for none), its resources and its code path.
 * LnPatch.load puts a patch in place; it takes effect from the next start.
 */
public class LnPatchContext {
    static final String PREFS = "ln_patch";
    private static String version;
    private static Resources resources;

    static File patchFile(Context context) {
        return new File(context.getDir("lnpatch", Context.MODE_PRIVATE), "patch.apk");
    }

    /** Read once per process, so a patch loaded now counts only after a restart. */
    public static synchronized String getVersion() {
        if (version == null) {
            Context context = SdkState.currentActivity != null ? SdkState.currentActivity : SdkState.context;
            if (context == null) {
                return "";
            }
            version = patchFile(context).exists()
                    ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("version", "base") : "base";
        }
        return version;
    }

    private static boolean patched() {
        String v = getVersion();
        return !"".equals(v) && !"base".equals(v);
    }

    public static synchronized Resources getResources(Context context) {
        if (!patched()) {
            return context.getResources();
        }
        if (resources == null) {
            try {
                resources = ResourceInstaller.install((Application) context.getApplicationContext(),
                        patchFile(context).getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return context.getResources();
            }
        }
        return resources;
    }

    public static String getCodePath(Context context) {
        return patched() ? patchFile(context).getAbsolutePath() : context.getPackageCodePath();
    }
}
