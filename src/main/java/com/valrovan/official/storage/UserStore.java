/*
 * Operations on remembered accounts, keyed by the account string; save and delete report through
 * their boolean.
 */
package com.valrovan.official.storage;

import com.valrovan.official.vo.UserBean;

import java.util.List;

/** The accounts remembered on this device. */
public interface UserStore {
    UserBean findByAccount(String account);

    List<UserBean> findAll();

    boolean save(UserBean user);

    UserBean findFirst();

    boolean deleteByAccount(String account);
}
