/*
 * Builds a second Resources object whose assets come from a given resource path, using reflection
 * to reach AssetManager's no-argument constructor, addAssetPath and ensureStringBlocks. install
 * creates the AssetManager, adds the path, prepares its string blocks, then wraps it with copies
 * of the app's current display metrics and configuration. The result is only returned; nothing in
 * the app is switched over to it here.
 */
package com.valrovan.fix;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ResourceInstaller {
	
	private static final String TAG = "ln-ResourceInstall";

    public static Resources install(Application app, String inPatchRes) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Spawn a new AssetManager instance
        AssetManager assets = newAssetManagerInstance(app.getAssets());
        
        // Add the given resource path to the new AssetManager
        Method addAssetPath = getAddAssetPathMethod();
        // invoke returns Object, so the result is cast to Integer and unboxed into the cookie.
        int cookie = (Integer) addAssetPath.invoke(assets, inPatchRes);
        
        // A zero cookie means the path could not be added
        if (cookie == 0) {
			throw new IllegalStateException("Could not create new AssetManager");
		}
     
        Method ensureStringBlocks = getEnsureStringBlocksMethod();
        // Runs after addAssetPath so the newly added path is present when the string blocks are
        // set up.
        ensureStringBlocks.invoke(assets);
        

        // Construct a new Resources instance
        Resources origin = app.getBaseContext().getResources();
        // Metrics and configuration are copied rather than shared, so changes made through the new
        // Resources leave the original objects untouched.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(origin.getDisplayMetrics());
        Configuration configuration = new Configuration(origin.getConfiguration());
        Resources remake = new Resources(assets, metrics, configuration);
        
        Log.i(TAG, String.format("Origin Res: %s(%s)", origin, origin.getAssets()));
        Log.i(TAG, String.format("Remake Res: %s(%s)", remake, assets));
        
        return remake;
    }

    private static Method getAddAssetPathMethod() throws NoSuchMethodException {
        Method addAssetPath = AssetManager.class.getDeclaredMethod(
                "addAssetPath", new Class[] {
        		String.class
        });
        addAssetPath.setAccessible(true);
        return addAssetPath;
    }
    
    private static Method getEnsureStringBlocksMethod() throws NoSuchMethodException {
    	Method ensureStringBlocks = AssetManager.class.getDeclaredMethod("ensureStringBlocks", new Class[0]);
        ensureStringBlocks.setAccessible(true);
        return ensureStringBlocks;
    }

    /**
     * Only the runtime class name of base is used: if it equals baiduName that class is loaded,
     * otherwise plain AssetManager is used. getConstructor needs a public no-argument constructor,
     * else NoSuchMethodException reaches install's caller.
     */
    private static AssetManager newAssetManagerInstance(AssetManager base) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        String baiduName = "android.content.res.BaiduAssetManager";
        String baseName = base.getClass().getName();
        Class<?> assetManagerClass = baseName.equals(baiduName) ? Class.forName(baiduName) : AssetManager.class;
        Constructor<?> constructor = assetManagerClass.getConstructor();
        return (AssetManager) constructor.newInstance();
    }

}
