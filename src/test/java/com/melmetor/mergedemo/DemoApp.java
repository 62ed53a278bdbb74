/*
 * Starts StandInServer, then finds the app's launcher activity through the package manager instead
 * of naming a class. It starts that activity under Robolectric, waits for its first toast, and
 * prints the activity's name, its visible text views and the toast. Nothing is asserted; the test
 * only shows the first screen.
 */
package com.melmetor.mergedemo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Ui;

/** The README's start: the stand-in server, then the manifest's launcher activity, printing its screen. */
@RunWith(RobolectricTestRunner.class)
public class DemoApp {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException if no launcher
        // activity is declared.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Waits for any toast, such as init's result, so the screen is printed only after init has
        // reported.
        Ui.await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView());
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(View view) {
        // Depth-first walk from the decor view. Visibility is checked on each view alone, so a
        // visible TextView inside a GONE parent still prints, and buttons and edit texts print too
        // because they extend TextView.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
