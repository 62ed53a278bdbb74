/*
 * Stand-in for the game engine's activity, which SplashActivity starts by name. The engine itself
 * cannot be had here; this plain screen only lets the splash flow run.
 */
package com.unity3d.player;

import android.app.Activity;

public class MainActivity extends Activity {
}
