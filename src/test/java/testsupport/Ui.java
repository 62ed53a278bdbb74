package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valrovan.official.common.AppState;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.InitialResult;
import com.valrovan.official.vo.UserBean;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Waits for the SDK's background requests, whose answers arrive on the main looper; opens the
 * screens the app starts; clears the singletons that outlive a Robolectric test.
 */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast contains the text, and returns it. */
    public static String awaitToast(String text) {
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen that the app started last, as the system would; it must be of this type. */
    public static <T extends Activity> T open(Class<T> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The official SDK as a new process has it. */
    public static void freshOfficialSdk() throws Exception {
        for (String c : "login.LoginManager login.InitManager login.FloatWindowManager login.CountdownManager common.ActivityStack storage.SqliteUserStore storage.PrefsUserStore".split(" ")) {
            clear(Class.forName("com.valrovan.official." + c), "instance");
        }
        AppState.state = AppState.STATE_STOPPED;
        AppState.initialized = false;
        AppState.initialResult = new InitialResult();
        AppState.currentUser = new UserBean();
        AppState.certResult = new CertResult();
    }
}
