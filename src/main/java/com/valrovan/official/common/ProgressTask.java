/*
 * Adds a loading dialog to AsyncTask: the dialog is built before the background work and dismissed
 * when the task finishes or is cancelled. It is shown only when the context is an activity that is
 * not finishing. Cancelling the dialog goes to a TaskCancelListener built with this task.
 * setCancelAble(false) must be called before execute, because onPreExecute reads the flag to
 * decide whether to build a dialog at all.
 */
package com.valrovan.official.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.valrovan.official.view.LoadingDialog;

/** <p> 封装AsyncTask加载时的动画。 */
public class ProgressTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    private static final String TAG = "ProgressTask";

    protected Context mContext;
    protected LoadingDialog mProgressDialog;
    private boolean mCancelAble = true;

    public ProgressTask(Context context) {
        mContext = context;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgressDialog();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        // The flag is checked first so that, when it is false and no dialog was built, the null
        // dialog is never touched.
        if (mCancelAble && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mCancelAble) {
            mProgressDialog = new LoadingDialog(mContext);
            // Without an owner activity the dialog is built but never shown, because the check
            // below needs getOwnerActivity to be non-null.
            if (mContext instanceof Activity) {
                mProgressDialog
                        .setOwnerActivity((Activity) mContext);
            }
            mProgressDialog.setOnCancelListener(new TaskCancelListener(this));
            if (null != mProgressDialog.getOwnerActivity()
                    && !mProgressDialog.getOwnerActivity().isFinishing()) {
                mProgressDialog.show();
            }
        }
    }

    public void setCancelAble(boolean cancelAble) {
        mCancelAble = cancelAble;
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }
}
