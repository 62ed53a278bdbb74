package com.valrovan.official.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valrovan.official.common.ActivityStack;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.DrawableResolver;
import com.valrovan.official.vo.UserBean;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base of the SDK screens: resources by name, the error toast, and the end of every login.
 */
public abstract class BaseActivity extends Activity {
    /** Starts a screen from any context; outside an activity the screen needs a task of its own. */
    public static void startScreen(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public int layout(String name) {
        return DrawableResolver.get().getLayout(name);
    }

    public int id(String name) {
        return DrawableResolver.get().getId(name);
    }

    public int drawable(String name) {
        return DrawableResolver.get().getDrawable(name);
    }

    public String string(String name) {
        return getString(DrawableResolver.get().getStringId(name));
    }

    public int style(String name) {
        return DrawableResolver.get().getStyleId(name);
    }

    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The last step of every login: the login screens still open are closed and the game hears of
     * the user.
     */
    public static void checkCert(UserBean user) {
        ActivityStack.getInstance().finishAll();
        CallbackHelper.onLoginSuccess(user);
    }

    /**
     * Draws the view into a PNG at target, creating its folders.
     */
    public static void systemScreenshot(File target, View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void systemCall(String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    void systemCopy(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
