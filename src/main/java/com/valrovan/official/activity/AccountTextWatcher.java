/*
 * Links the account field to the password field and to the activity's matched flag. It compares
 * the text saved just before each edit with the text after that edit.
 */
package com.valrovan.official.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class AccountTextWatcher implements TextWatcher {
    final LoginActivity activity;

    AccountTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text as it was before this edit, for the comparison in onTextChanged.
        LoginActivity.setPreviousText(activity, s.toString());
        Log.e("test", "2-" + s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change, including one that leaves the text equal, clears the password field and
        // shows its toggle.
        LoginActivity.getPswEdt(activity).setText("");
        LoginActivity.getPswCheck(activity).setVisibility(View.VISIBLE);

        // Example: a previous "abc" and a new "abc" set matched to true, while an empty previous
        // text never does. Nothing here sets it back to false.
        if (!LoginActivity.getPreviousText(activity).equals("") && LoginActivity.getPreviousText(activity).equals(s.toString())) {
            LoginActivity.setMatched(activity, true);
        }
        Log.e("test", "1-" + s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("test", "3-" + s.toString());
    }
}
