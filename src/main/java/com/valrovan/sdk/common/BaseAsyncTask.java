package com.valrovan.sdk.common;

import android.os.AsyncTask;

/**
 * An AsyncTask that the activity's onStop may cancel, unless it is marked not cancelable.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected boolean cancelAble = true;

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }
}
