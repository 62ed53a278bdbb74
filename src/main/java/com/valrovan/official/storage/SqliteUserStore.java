/*
 * Stores users as rows of the userinfo table that DbHelper creates. save deletes any row with the
 * same username before inserting, so each account has one row. Each method calls ensureDatabase,
 * opens a new connection, runs its SQL and closes the connection before returning. The connection
 * and cursor are kept in instance fields between those steps. findAll returns rows by id, highest
 * first, so findFirst gives the most recently saved account.
 */
package com.valrovan.official.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrovan.official.common.DbHelper;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;

public class SqliteUserStore implements UserStore {

  private DbHelper dbHelper;
  private SQLiteDatabase database;
  private Context context;

  /**
   * Kept across calls on the single instance; it holds the last query's cursor, and closeQuietly
   * skips it when it is already closed.
   */
  private Cursor cursor;

  private SqliteUserStore(Context context) {
    this.context = context;
    this.dbHelper = new DbHelper(context);
  }

  private static SqliteUserStore instance = null;

  /**
   * The first context passed builds the DbHelper; later calls ignore their context argument.
   */
  public synchronized static UserStore getInstance(Context context) {
    if (instance == null) {
      instance = new SqliteUserStore(context);
    }
    return instance;
  }

  @Override public UserBean findByAccount(String account) {
    dbHelper.ensureDatabase();
    database = dbHelper.openReadable();
    String sql = "select * from userinfo where username = ?;";
    // The ? placeholder binds the account as a value, so its text is never parsed as SQL.
    cursor = database.rawQuery(sql, new String[] { account });
    UserBean user = null;
    // moveToFirst is false when nothing matches, leaving user null; only the first matching row is
    // read.
    if (cursor != null && cursor.moveToFirst()) {
      user = new UserBean();
      String username = cursor.getString(cursor.getColumnIndex("username"));
      String password = cursor.getString(cursor.getColumnIndex("password"));
      String loginToken = cursor.getString(cursor.getColumnIndex("login_token"));
      int type = cursor.getInt(cursor.getColumnIndex("type"));
      user.setAccount(username);
      user.setPassword(password);
      user.setLogin_token(loginToken);
      user.setType(type);
    }
    dbHelper.closeQuietly(cursor, database);
    return user;
  }

  @Override public List<UserBean> findAll() {
    dbHelper.ensureDatabase();
    database = dbHelper.openReadable();
    // id desc puts the latest insert first. Example: save A, save B, then save A again; A is
    // deleted and reinserted with id 3, so the result is [A, B].
    String sql = "select * from userinfo order by id desc;";
    cursor = database.rawQuery(sql, null);
    List<UserBean> users = new ArrayList<UserBean>();
    while (cursor != null && cursor.moveToNext()) {
      UserBean user = new UserBean();
      String username = cursor.getString(cursor.getColumnIndex("username"));
      String password = cursor.getString(cursor.getColumnIndex("password"));
      String loginToken = cursor.getString(cursor.getColumnIndex("login_token"));
      int type = cursor.getInt(cursor.getColumnIndex("type"));
      user.setAccount(username);
      user.setPassword(password);
      user.setLogin_token(loginToken);
      user.setType(type);
      users.add(user);
    }
    dbHelper.closeQuietly(cursor, database);
    return users;
  }

  @Override public boolean save(UserBean user) {
    dbHelper.ensureDatabase();
    database = dbHelper.openWritable();
    // Deleting first keeps one row per username and gives the reinserted row a new, larger id.
    String sql = "delete from userinfo where username = ?;";
    database.execSQL(sql, new Object[] { user.getAccount() });
    sql = "insert into userinfo(username, password, login_token, type) values(?,?,?,?);";
    database.execSQL(sql,
        new Object[] { user.getAccount(), user.getPassword(), user.getLogin_token(),
            user.getType() });
    dbHelper.closeQuietly(cursor, database);
    // Returns true whenever execSQL does not throw; a SQL failure surfaces as an exception, never
    // as false.
    return true;
  }

  @Override public UserBean findFirst() {
    dbHelper.ensureDatabase();
    List<UserBean> list = findAll();
    if (list.size() != 0) {
      return list.get(0);
    }
    return null;
  }

  @Override public boolean deleteByAccount(String account) {
    dbHelper.ensureDatabase();
    database = dbHelper.openWritable();
    String sql = "delete from userinfo where username = ?;";
    database.execSQL(sql, new Object[] { account });
    dbHelper.closeQuietly(cursor, database);
    // True even when no row matched the account.
    return true;
  }
}
