package com.valrovan.sdk.callback;

import android.content.Context;
import android.text.TextUtils;

import com.valrovan.sdk.core.ApkCommentReader;

/**
 * Helper for reading app configuration values from APK comments.
 */
public class ConfigHelper {

  /**
   * Get a config value from APK comment, with fallback to default value.
   *
   * @param context  context (used to read APK comments)
   * @param defValue default value (returned when no non-empty comment is present)
   * @return the comment value or the default value
   */
  public static String getConfigValue(Context context, String defValue) {
    ApkCommentReader reader = ApkCommentReader.getInstance(context);
    // A comment that exists but is empty is treated like a missing one, so defValue is returned in
    // both cases.
    if (reader.hasComment()
        && !TextUtils.isEmpty(reader.getComment())) {
      return reader.getComment();
    }
    return defValue;
  }

}
