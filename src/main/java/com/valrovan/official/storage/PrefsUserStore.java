/*
 * Stores users through a LocalStore opened with PREFS_NAME, one entry per account: the key is the
 * account name and the value is the user's JSON text. Reads parse each value back with
 * UserBean.parseJSONString. The single instance is built from the first context passed to
 * getInstance, and later calls ignore their context.
 */
package com.valrovan.official.storage;

import android.content.Context;

import com.valrovan.official.common.AppConfig.Keys;
import com.valrovan.official.util.LocalStore;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsUserStore implements UserStore {
  private static UserStore instance = null;

  private Context context;
  private LocalStore prefs;

  private PrefsUserStore(Context context) {
    this.context = context;
    this.prefs = new LocalStore(context, Keys.PREFS_NAME);
  }

  public synchronized static UserStore getInstance(Context context) {
    if (instance == null) {
      instance = new PrefsUserStore(context);
    }
    return instance;
  }

  @Override public UserBean findByAccount(String account) {
    // A missing account gives the empty string, which goes to parseJSONString unchanged.
    String json = prefs.getString(account, "");
    return UserBean.parseJSONString(json);
  }

  @Override public List<UserBean> findAll() {
    Map<String, ?> map = prefs.getAll();
    List<UserBean> users = new ArrayList(map.size());
    Set<? extends Map.Entry<String, ?>> entries = map.entrySet();
    for (Map.Entry<String, ?> entry : entries) {
      // Each value is cast to String, so a non-string entry in the same file throws
      // ClassCastException; values that parse to null are skipped.
      UserBean bean = UserBean.parseJSONString((String) (entry.getValue()));
      if (bean != null) {
        users.add(bean);
      }
    }
    return users;
  }

  @Override public boolean save(UserBean user) {
    // Saving an account that already exists overwrites its entry, so each account has at most one
    // record.
    return prefs.putString(user.getAccount(), user.toJSONString());
  }

  @Override public UserBean findFirst() {
    // Takes the first element of findAll, whose order comes from iterating the stored map, not
    // from the order in which users were saved.
    List<UserBean> list = findAll();
    if (list.size() != 0) {
      return list.get(0);
    }
    return null;
  }

  @Override public boolean deleteByAccount(String account) {
    return prefs.remove(account);
  }
}
