/*
 * Finds helper platform classes in the app's dex file when first built, creates one instance of
 * each and keeps it under its own tag. It then fans out every lifecycle, login, payment and custom
 * call to all of them. The scan runs in the constructor, so the platforms exist as soon as
 * getInstance or the public constructor returns. registerPlatform can add more platforms
 * afterwards into the same map. Each dispatch method walks the map's values and calls the matching
 * AssistPlatform method on each one in turn.
 */
package com.valrovan.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrovan.fix.LnPatchContext;
import com.valrovan.sdk.common.AssistPlatform;
import com.valrovan.sdk.common.ThirdAssistPlatformWrapper;
import com.valrovan.sdk.util.LogUtil;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class AssistSdkManager {

   private static final String TAG = "AssistSdkManager";
   private static AssistSdkManager instance;
   /**
    * Keyed by tag, so a later platform with the same tag replaces the earlier one. HashMap keeps
    * no iteration order, so dispatch order need not match load order.
    */
   private Map<String, AssistPlatform> platforms = new HashMap();
   private static final String PLATFORM_PACKAGE = "com.valrovan.sdk.platform.assist";


   /**
    * If the whole scan fails, for example because the dex file cannot be opened, the error is
    * printed and the map stays empty. For each class, newInstance needs an accessible no-argument
    * constructor. A class that fails there, or that returns a null or empty tag, is skipped while
    * the rest still load.
    */
   private void loadPlatforms(Context context) {
      try {
         List classes = this.scanPlatformClasses(context);
         Iterator iterator = classes.iterator();

         while(iterator.hasNext()) {
            Class cls = (Class)iterator.next();

            try {
               AssistPlatform platform = (AssistPlatform)cls.newInstance();
               String tag = platform.getTag();
               if(tag != null && !"".equals(tag)) {
                  this.platforms.put(tag, platform);
                  LogUtil.Console.log(TAG, "Assist loaded: " + tag);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // 扫描 dex 中 assist 包下实现 AssistPlatform 的类
   private List<Class<?>> scanPlatformClasses(Context context) throws IOException {
      // The match is a plain string prefix, so every class whose name begins with that text is
      // tried. Abstract classes and interfaces that extend AssistPlatform also pass the
      // isAssignableFrom check; they only fail later, at newInstance in loadPlatforms.
      ArrayList result = new ArrayList();
      // The DexFile is closed when the entries run out, just before the list is returned.
      DexFile dexFile = new DexFile(LnPatchContext.getCodePath(context));
      Enumeration entries = dexFile.entries();

      while(true) {
         while(true) {
            String className;
            do {
               if(!entries.hasMoreElements()) {
                  dexFile.close();
                  return result;
               }

               className = (String)entries.nextElement();
            } while(!className.startsWith(PLATFORM_PACKAGE));

            // Class.forName runs the static initializer of each matching class. An exception or a
            // linkage error while loading skips that class silently.
            try {
               Class cls = Class.forName(className);
               if(AssistPlatform.class.isAssignableFrom(cls)) {
                  result.add(cls);
               }
            } catch (Exception | LinkageError ignored) {
            }
         }
      }
   }

   /**
    * The Context only matters on the first call, which runs the full dex scan.
    */
   public static AssistSdkManager getInstance(Context context) {
      if(instance == null) {
         instance = new AssistSdkManager(context);
      }

      return instance;
   }

   /**
    * Returns null when no platform holds that tag.
    */
   public AssistPlatform getPlatform(String tag) {
      return this.platforms.get(tag);
   }

   public boolean hasPlatform(String tag) {
      return this.platforms.containsKey(tag);
   }

   /**
    * The same config object goes to every platform in turn. No dispatch method catches exceptions,
    * so an exception thrown by one platform stops the loop and skips the platforms after it.
    */
   public void dispatchInit(Activity activity, Properties config) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.init(activity, config);
      }

   }

   /**
    * The varargs array is passed on as it is, so all platforms get the same array. A call with no
    * arguments gives an empty array, not null.
    */
   public void dispatchLogin(Activity activity, String... args) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onLogin(activity, args);
      }

   }

   public void dispatchLogout(Activity activity, String... args) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onLogout(activity, args);
      }

   }

   /**
    * Every platform gets every result, whatever its requestCode; this loop does no filtering by
    * code.
    */
   public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onActivityResult(requestCode, resultCode, data);
      }

   }

   public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

   }

   public void dispatchNewIntent(Intent intent) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onNewIntent(intent);
      }

   }

   public void dispatchStart(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onStart(activity);
      }

   }

   public void dispatchRestart(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onRestart(activity);
      }

   }

   public void dispatchResume(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onResume(activity);
      }

   }

   public void dispatchStop(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onStop(activity);
      }

   }

   public void dispatchPause(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onPause(activity);
      }

   }

   public void dispatchDestroy(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onDestroy(activity);
      }

   }

   public void dispatchCreate(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onCreate(activity);
      }

   }

   public void dispatchExit(Activity activity) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onExit(activity);
      }

   }

   /**
    * The same JSONObject instance goes to each platform, so any change one platform makes to it is
    * seen by the platforms called after it.
    */
   public void dispatchPay(Activity activity, JSONObject data) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onPay(activity, data);
      }

   }

   public void dispatchCollectData(Activity activity, JSONObject data) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.onCollectData(activity, data);
      }

   }

   /**
    * Every platform gets the call, whatever methodName is; this loop does no filtering by name.
    */
   public void dispatchInvokeMethod(Activity activity, String methodName, String params) {
      Iterator iterator = this.platforms.values().iterator();

      while(iterator.hasNext()) {
         AssistPlatform platform = (AssistPlatform)iterator.next();
         platform.invokeMethod(activity, methodName, params);
      }

   }

   /**
    * Adds or replaces the platform stored under tag.
    */
   public void registerPlatform(String tag, ThirdAssistPlatformWrapper platform) {
      // This writes into the same map the dex scan filled. So a registered wrapper gets every
      // later dispatch, and it can displace a scanned platform that has the same tag.
      this.platforms.put(tag, platform);
   }

   /**
    * Public, so code can build a separate manager without getInstance. Such a manager repeats the
    * dex scan and fills its own map.
    */
   public AssistSdkManager(Context context) {
      this.loadPlatforms(context);
   }
}
