/*
 * Gives an empty body for each activity callback that JJYXSDK forwards, so a subclass overrides
 * only the ones it needs. JJYXSDK holds at most one such adapter, set through setActivityCallback.
 */
package com.melmetor.elvatix.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Receives the game activity's lifecycle from JJYXSDK; a plug-in overrides what it needs.
 */
public class ActivityCallbackAdapter {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * JJYXSDK passes the request code, result code and intent through unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }
}
