/*
 * Stand-in for the QR scanner, outside code that the fusion SDK only receives results from: a game
 * starts a scanner for request 0x2766 and hands its result (extra "scan_result") to
 * ValroVanSdk.onActivityResult. This one has no camera: it "sees" the code in inView, answers
 * RESULT_OK with it, or RESULT_CANCELED when there is none. Compiled for tests and the start only.
 */
package scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QrScannerActivity extends Activity {
    /** The code in front of the camera. */
    public static String inView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (inView == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("scan_result", inView));
        }
        finish();
    }
}
