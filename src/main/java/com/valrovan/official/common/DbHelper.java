/*
 * Creates and opens a private SQLite file under the app's files directory that holds one userinfo
 * table. The constructor creates the directory and the table when they are absent. ensureDatabase
 * can be called again before each use to recreate them if they were deleted. Both open methods
 * return a new connection to the same file, and the caller must close it, for example with
 * closeQuietly.
 */
package com.valrovan.official.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrovan.official.util.LogUtils;

import java.io.File;

public class DbHelper {
  private static final String TAG = "DbHelper";
  public static final int DB_VERSION = 2;

  /**
   * id autoincrements, so newer rows get larger ids; SqliteUserStore sorts by id to find the
   * latest saved user.
   */
  private static final String CREATE_TABLE_SQL =
      "create table userinfo (" + "id Integer not null primary key autoincrement, "
          + "username varchar not null, " + "password varchar, " + "login_token varchar, "
          + "type Integer" + ");";

  private static final String CHECK_TABLE_SQL =
      "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='userinfo';";

  private File dbFile, dataDir;

  public DbHelper(Context context) {
    dbFile = new File(context.getFilesDir() + "/valrovan/valrovan.db");
    dataDir = new File(context.getFilesDir() + "/valrovan");
    ensureDatabase();
  }

  public void ensureDatabase() {
    if (!dataDir.exists()) {
      boolean result = dataDir.mkdir();
      LogUtils.Logger.log(TAG, "path: " + dataDir.getAbsolutePath() + ", mkdir: " + result);
    }
    if (dbFile.exists()) {
      int count = 0;
      SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
      // count(*) always returns exactly one row, so moveToNext succeeds and count is 0 or 1.
      Cursor cursor = db.rawQuery(CHECK_TABLE_SQL, null);
      cursor.moveToNext();
      count = cursor.getInt(0);
      cursor.close();
      db.close();
      if (count != 0)
        return;
    }
    // Reached when the file is missing or has no userinfo table; openOrCreateDatabase makes the
    // file, then the table is created in it.
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    db.execSQL(CREATE_TABLE_SQL);
    db.close();
  }

  public void closeQuietly(Cursor cursor, SQLiteDatabase database) {
    if (cursor != null && !cursor.isClosed()) {
      cursor.close();
    }
    if (database != null && database.isOpen()) {
      database.close();
    }
  }

  /**
   * Makes the same call as openWritable, so both return a read-write connection.
   */
  public synchronized SQLiteDatabase openReadable() {
    return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
  }

  public synchronized SQLiteDatabase openWritable() {
    return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
  }
}
