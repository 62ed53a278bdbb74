package com.valrovan.fix;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a downloaded hot-fix patch in place (used from the next start) and removes old ones.
 */
public class LnPatch {

    /** Copies the patch into the patch directory; its version is its file name up to the first dot. */
    public static boolean load(Context context, File patch, boolean keepSource) {
        File target = LnPatchContext.patchFile(context);
        File tmp = new File(target.getParentFile(), "patch.tmp");
        try (InputStream in = new FileInputStream(patch); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(target)) {
            return false;
        }
        String name = patch.getName();
        context.getSharedPreferences(LnPatchContext.PREFS, Context.MODE_PRIVATE).edit()
                .putString("version", name.contains(".") ? name.substring(0, name.indexOf('.')) : name).apply();
        if (!keepSource) {
            patch.delete();
        }
        return true;
    }

    /** Removes every file in the patch directory but the patch in place; all of them unless keepCurrent. */
    public static void clean(Context context, boolean keepCurrent) {
        File current = LnPatchContext.patchFile(context);
        File[] files = current.getParentFile().listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (!keepCurrent || !f.equals(current)) {
                f.delete();
            }
        }
        if (!keepCurrent) {
            context.getSharedPreferences(LnPatchContext.PREFS, Context.MODE_PRIVATE).edit().remove("version").apply();
        }
    }
}
