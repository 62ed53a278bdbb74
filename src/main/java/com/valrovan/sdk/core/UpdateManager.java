/*
 * Drives the app update flow as a single instance. checkUpdate obtains the update description,
 * either from cache or from a network request answered by CompatUpdateCallback.
 * handleUpdateResponse records it in an UpdateDownloader and, by update type, offers a verified
 * local package, downloads a patch, source or APK with resume support, or shows a dialog.
 * Completed downloads are MD5-checked and handed to an Installer, which renames, merges or loads
 * them. Every step reports through setState, whose value also gates new checks and decides what
 * resumeUpdateDialog shows.
 */
package com.valrovan.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.valrovan.activity.CompatUpdateDialogActivity;
import com.valrovan.fix.LnPatch;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.CheckCompatUpdateResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.oknet.OkHttpDownloader;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.so.PatchUtil;
import com.valrovan.sdk.util.CommonUtil;
import com.valrovan.sdk.util.LogUtil;
import com.valrovan.sdk.util.Md5Util;
import com.valrovan.sdk.util.ResourceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * 更新管理器 <br/>
 * 分为3个部分：<br/>
 * 1. 检查更新:获取更新包信息 <br/>
 * 2. 下载更新包 <br/>
 * 3. 安装更新包 <br/>
 * 每个部分都有自己的错误码
 *
 */
public class UpdateManager {
    /**
     * Update type codes are matched against update_type from the server; "0" and any unknown value
     * reach the no-update branch of handleUpdateResponse.
     */
    public static final String TYPE_NONE = "0";
    // 静默更新
    public static final String TYPE_SILENT = "1";
    // 提示之后静默更新
    public static final String TYPE_DOWNLOAD_PROMPT = "2";
    // 提示之后直接更新整包
    public static final String TYPE_DOWNLOAD_CONFIRM = "3";
    // 显示下载链接
    public static final String TYPE_MANUAL = "4";

    private static final String TAG = "AppCompatUpdateManager";

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes; a prompt-type patch smaller than this is downloaded
     * without asking.
     */
    private static final int FULL_PACKAGE_THRESHOLD = 3 * 1024 * 1024;

    /**
     * 下载信息文件的头信息大小
     */
    private static final long HEADER_SIZE = 10240L;

    /**
     * States 1 to 10 mean a check or update is in progress or finished, so checkUpdate ignores new
     * calls; the initial 0 and the failure codes from 101 up let a new check start.
     */
    public static final int STATE_CHECKING = 1;

    public static final int STATE_UPDATE_FOUND = 2;

    public static final int STATE_READY_TO_INSTALL = 3;

    public static final int STATE_DOWNLOADING = 4;

    public static final int STATE_PAUSED = 5;

    public static final int STATE_INSTALLING = 6;

    public static final int STATE_DONE = 10;

    public static final int STATE_CHECK_FAILED = 101;

    public static final int STATE_DOWNLOAD_FAILED = 401;

    public static final int STATE_VERIFY_FAILED = 602;

    public static final int STATE_PATCH_FAILED = 603;

    /**
     * 未知错误
     */
    public static final int STATE_ERROR = 999;

    /**
     * Volatile so a write from one thread is seen by the readers in checkUpdate and
     * resumeUpdateDialog.
     */
    private volatile int state = 0;

    /**
     * Package-visible so DownloadProgressListener can report progress directly; when null, state
     * changes and progress go unreported.
     */
    UpdateListener listener;

    /**
     * Holds the resume offset for the package with this MD5, e.g. "ab12.downloading"; its presence
     * also marks a download as unfinished.
     */
    File getDownloadingFile(String md5) {
        return new File(getUpdateDir(), md5 + ".downloading");
    }

    private File getFileForVersion(String md5, String suffix) {
        return new File(getUpdateDir(), md5 + "." + suffix);
    }

    /**
     * Called with a fresh or cached response. Each call replaces pendingUpdate, reports is_update
     * "1" and is_force through CallbackHandler, then takes one path by update type. For prompt and
     * confirm types, an existing <md5>.apk that passes its check is offered for install and
     * nothing is downloaded.
     */
    void handleUpdateResponse(Context context, CheckCompatUpdateResponse checkUpdateResponse) {
        setState(STATE_UPDATE_FOUND);

        // 有更新, 开始下载
        pendingUpdate = new UpdateDownloader();
        pendingUpdate.context = context;
        pendingUpdate.md5 = checkUpdateResponse.data.getMd5();
        pendingUpdate.url = checkUpdateResponse.data.getUrl();
        pendingUpdate.length = checkUpdateResponse.data.getLength();
        pendingUpdate.title = checkUpdateResponse.data.getTitle();
        pendingUpdate.remark = checkUpdateResponse.data.getRemark();
        pendingUpdate.fullUrl = checkUpdateResponse.data.getFull_url();
        pendingUpdate.fullMd5 = checkUpdateResponse.data.getFull_md5();
        String updateType = checkUpdateResponse.data.getUpdate_type();
        boolean isForce = "1".equals(checkUpdateResponse.data.getIs_force());

        // 上报更新信息
        JSONObject returnData = new JSONObject();
        try {
            returnData.put("is_update", "1");
            returnData.put("is_force", checkUpdateResponse.data.getIs_force());
            LogUtil.log(TAG, "CheckUpdate=" + returnData.toString());
            CallbackHandler.compatCallback("valrovan", "CheckUpdate", "checkUpdate", returnData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Used only to look for a package prepared by an earlier run, at <md5>.apk in the update
        // folder.
        Installer installer = new Installer();
        installer.context = context;
        installer.file = getFileForVersion(pendingUpdate.md5, "apk");

        // Silent type downloads without any dialog; the result goes through onDownloadComplete
        // with mode "1".
        if (TYPE_SILENT.equals(updateType)) {
            // 如果为自动类型, 直接更新整包
            pendingUpdate.downloadApk();

        } else if (TYPE_DOWNLOAD_PROMPT.equals(updateType)) {
            // 如果为提示类型, 需要检查本地准备好的补丁包, 也有可能需要下载整包
            if (installer.file.exists()) {
                // Prompt type checks the prepared package against fullMd5, the MD5 of the full
                // APK.
                if (installer.verifyMd5(pendingUpdate.fullMd5)) {
                    // 判断补丁包(已准备下载好)
                    setState(STATE_READY_TO_INSTALL);
                    CompatUpdateDialogActivity.showInstallDialog(context, pendingUpdate.title, pendingUpdate.remark, isForce,
                            installer.file.getAbsolutePath());
                    return;
                } else {
                    setState(STATE_VERIFY_FAILED);
                    // A package that fails the check is deleted, and the code falls through to
                    // download again.
                    installer.file.delete();
                }
            }
            // Example: a length of 2,000,000 is below 3,145,728, so the patch downloads silently;
            // a length of 5,000,000 shows the confirm dialog unless is_confirm is "0".
            if (pendingUpdate.length < FULL_PACKAGE_THRESHOLD || "0".equals(checkUpdateResponse.data.getIs_confirm())) {
                pendingUpdate.downloadPatch();
            } else {
                CompatUpdateDialogActivity.showConfirmDialog(context, "2", pendingUpdate.title, pendingUpdate.remark, isForce,
                        pendingUpdate.fullUrl);
            }
        } else if (TYPE_DOWNLOAD_CONFIRM.equals(updateType)) {
            // 如果是提示类型, 需要检查本地准备好的补丁包, 也有可能需要下载整包
            if (installer.file.exists()) {
                // Confirm type checks against md5, the checksum the downloaded file itself is
                // verified with, not fullMd5.
                if (installer.verifyMd5(pendingUpdate.md5)) {
                    // 判断补丁包(已准备下载好)
                    setState(STATE_READY_TO_INSTALL);
                    CompatUpdateDialogActivity.showInstallDialog(context, pendingUpdate.title, pendingUpdate.remark, isForce,
                            installer.file.getAbsolutePath());
                    return;
                } else {
                    setState(STATE_VERIFY_FAILED);
                    installer.file.delete();
                }
            }
            // There is no size threshold here: the source downloads directly only when is_confirm
            // is "0".
            if ("0".equals(checkUpdateResponse.data.getIs_confirm())) {
                pendingUpdate.downloadSource();
            } else {
                CompatUpdateDialogActivity.showConfirmDialog(context, "3", pendingUpdate.title, pendingUpdate.remark, isForce,
                        pendingUpdate.fullUrl);
            }
        } else if (TYPE_MANUAL.equals(updateType)) { // 手动下载
            CompatUpdateDialogActivity.showConfirmDialog(context, "4", pendingUpdate.title, pendingUpdate.remark, isForce,
                    pendingUpdate.fullUrl);
        } else {
            // 默认为不更新
            SdkState.compatUpdateResponse.data.setIs_force("0");
        }
    }

    private static UpdateManager instance;

    private UpdateManager() {

    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Resolves <files dir>/valrovan/update from SdkState.context and creates it on each call, so
     * SdkState.context must be set first.
     */
    private File getUpdateDir() {
        File update = new File(SdkState.context.getFilesDir(), "valrovan/update");
        update.mkdirs();
        return update;
    }

    public int getState() {
        return state;
    }

    /**
     * The listener is called synchronously on the caller's thread after the new value is stored.
     */
    public void setState(int state) {
        this.state = state;
        LogUtil.Logger.debug(TAG, "changeState=" + state);
        if (this.listener != null) {
            this.listener.onStateChanged(state);
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    private UpdateDownloader pendingUpdate;

    /**
     * 非强制更新直接返回true
     *
     * @param context
     * @return
     */
    public boolean resumeUpdateDialog(Context context) {
        // Returns true when there is no cached response or the update is not forced. For a forced
        // update, it re-shows the dialog that matches the current state and returns false.
        if (SdkState.compatUpdateResponse == null || (SdkState.compatUpdateResponse.data.getIs_force().equals("0"))) {
            return true;
        }
        String updateType = SdkState.compatUpdateResponse.data.getUpdate_type();
        if (state == STATE_DONE) {
            // 处于下载完成状态, 需要重启应用
            if (TYPE_SILENT.equals(updateType)) {
                // 自动类型, 直接重启
                Toast.makeText(context, ResourceUtil.getInstance().getResources().getString(ResourceUtil.getInstance().getStringId("lnfusion_update_restart")),
                        Toast.LENGTH_SHORT).show();
                // Posted on a Handler bound to the calling thread's looper; the app restarts 2000
                // ms later.
                new Handler().postDelayed(new RestartAppTask(this, context), 2000);
            } else if (TYPE_DOWNLOAD_PROMPT.equals(updateType) || TYPE_DOWNLOAD_CONFIRM.equals(updateType)) {
                // Prompt and confirm types both point the install dialog at <md5>.apk, with force
                // always true here.
                CompatUpdateDialogActivity.showInstallDialog(context, pendingUpdate.title, pendingUpdate.remark, true,
                        getFileForVersion(pendingUpdate.md5, "apk").getAbsolutePath());
            } else if (TYPE_MANUAL.equals(updateType)) {
                CompatUpdateDialogActivity.showConfirmDialog(context, "4", pendingUpdate.title, pendingUpdate.remark, true,
                        pendingUpdate.fullUrl);
            }
        } else if (state == STATE_DOWNLOADING || state == STATE_DOWNLOAD_FAILED || state == STATE_INSTALLING
                || state == STATE_PATCH_FAILED || state == STATE_VERIFY_FAILED || state == STATE_ERROR) {
            CompatUpdateDialogActivity.showUpdateDialog(context, updateType, pendingUpdate.title, pendingUpdate.remark, true,
                    pendingUpdate.fullUrl);
        }
        return false;
    }

    public UpdateDownloader getPendingUpdate() {
        return pendingUpdate;
    }

    /**
     * Does nothing until init has reported that updates are enabled. A cached response is handled
     * again without a request; otherwise a non-cancelable request is sent with the app's version
     * code.
     */
    public void checkUpdate(Context context) {
        if (SdkState.initResult == null) {
            return;
        }
        if (!SdkState.initResult.isUpdate()) {
            return;
        }
        //如果正在下载，则不再发起请求
        if (state > 0 && state <= STATE_DONE) {
            return;
        }
        if (SdkState.compatUpdateResponse != null) {
            handleUpdateResponse(context, SdkState.compatUpdateResponse);
        } else {
            OkHttpAsyncTask<BaseRequest, Void, CheckCompatUpdateResponse> task = new OkHttpAsyncTask<BaseRequest, Void, CheckCompatUpdateResponse>(
                    new CompatUpdateCallback(this, context), CheckCompatUpdateResponse.class, context);
            task.setCancelAble(false);
            task.execute(NetMsgHandler.createAppCompatUpdateCheckRequest(context, CommonUtil.getVersionCode(context)));
        }
    }

    /**
     * Holds one update's data and download control; as an inner class, its calls to setState and
     * getDownloadingFile act on the enclosing manager.
     */
    public class UpdateDownloader {

        /**
         * 所属更新管理器
         */
        final UpdateManager updateManager = UpdateManager.this;

        OkHttpDownloader.ProgressDownloader downloader;
        Context context;
        /**
         * url of patch/source
         */
        String url;
        /**
         * md5 of patch/source
         */
        String md5;
        /**
         * length of patch/source
         */
        long length;
        /**
         * title,remark
         */
        String title, remark;
        /**
         * url & md5 of full apk
         */
        String fullUrl, fullMd5;

        /**
         * 从文件中读取已经下载完成的文件的字节偏移量
         *
         * @param file
         * @return
         */
        private long readSavedOffset(File file) {
            // Returns the offset saved by DownloadProgressListener, or 0 when the file is missing
            // or shorter than 8 bytes, since both cases throw and are caught.
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buf = new byte[(int) file.length()];
                in.read(buf);
                ByteBuffer bb = ByteBuffer.allocate(buf.length);
                bb.put(buf);
                bb.flip();
                // Reads the first 8 bytes as a big-endian long, matching
                // RandomAccessFile.writeLong; any extra bytes are ignored.
                return bb.getLong();
            } catch (Exception e) {
                return 0;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        private OkHttpDownloader.ProgressListener newProgressListener(final File targetFile, final String mode, final long startOffset) {
            return new DownloadProgressListener(this, startOffset, mode, targetFile);
        }

        /**
         * Downloads the source package to <md5>.source with mode "3", resuming from the saved
         * offset.
         */
        public void downloadSource() {
            setState(STATE_DOWNLOADING);

            // 先下载source
            final File target = getFileForVersion(md5, "source");

            // 按原先部分下载
            final long startOffset = readSavedOffset(getDownloadingFile(md5));
            OkHttpDownloader.ProgressListener progressListener = newProgressListener(target, "3", startOffset);
            downloader = new OkHttpDownloader.ProgressDownloader(url, target, progressListener);
            // The download counts as already complete when the file has the expected length and no
            // offset file remains. For example, with length 5000, a 5000-byte file and no
            // .downloading file, it is verified without any network call.
            if (target.length() == UpdateDownloader.this.length && !getDownloadingFile(md5).exists()) {
                onDownloadComplete("3", target);
            } else {
                downloader.download(startOffset);
            }
        }

        /**
         * Starts an ACTION_VIEW activity with the stored context, which handleUpdateResponse
         * assigns.
         */
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }

        /**
         * 下载完成
         *
         * @param mode
         * @param target
         */
        public void onDownloadComplete(String mode, File target) {
            // 删除下载信息文件
            getDownloadingFile(md5).delete();
            // The offset file has been deleted just before this, so if the MD5 check fails and the
            // target is removed, the next download starts from offset 0.
            Installer installer = new Installer();
            installer.context = context;
            installer.file = target;
            if (!installer.verifyMd5(md5)) {
                // 失败了, 需要重新下载
                setState(STATE_VERIFY_FAILED);
                target.delete();
            } else {
                // Mode comes from the download method: "3" (source) is installed as a full
                // package, "2" (patch) is merged into a new APK, and "1" (from downloadApk) goes
                // to loadPatch.
                if ("3".equals(mode)) { // 下载的是整包
                    installer.installFullPackage();

                } else if ("2".equals(mode)) { // 下载的是补丁
                    installer.applyPatch(fullMd5);

                } else if ("1".equals(mode)) { // 下载的是热修复包
                    installer.loadPatch();
                }
            }
        }

        /**
         * Downloads the patch to <md5>.patch with mode "2"; once verified, it is merged with the
         * installed APK into <md5>.apk.
         */
        public void downloadPatch() {
            setState(STATE_DOWNLOADING);

            // 检查本地文件, 是否需要继续断点续传
            final File target = getFileForVersion(md5, "patch");

            // 按原先部分下载
            final long startOffset = readSavedOffset(getDownloadingFile(md5));
            OkHttpDownloader.ProgressListener progressListener = newProgressListener(target, "2", startOffset);
            downloader = new OkHttpDownloader.ProgressDownloader(url, target, progressListener);
            if (target.length() == UpdateDownloader.this.length && !getDownloadingFile(md5).exists()) {
                onDownloadComplete("2", target);
            } else {
                downloader.download(startOffset);
            }
        }

        /**
         * Downloads to <md5>.apk with mode "1"; the same skip-if-complete check as in
         * downloadSource applies.
         */
        public void downloadApk() {
            setState(STATE_DOWNLOADING);

            // 检查本地文件, 是否需要继续断点续传
            final File target = getFileForVersion(md5, "apk");

            // 按原先部分下载
            final long startOffset = readSavedOffset(getDownloadingFile(md5));
            OkHttpDownloader.ProgressListener progressListener = newProgressListener(target, "1", startOffset);
            downloader = new OkHttpDownloader.ProgressDownloader(url, target, progressListener);
            if (target.length() == UpdateDownloader.this.length && !getDownloadingFile(md5).exists()) {
                onDownloadComplete("1", target);
            } else {
                downloader.download(startOffset);
            }
        }

        /**
         * Requires a prior download call, which assigns downloader; the resume offset stays in the
         * .downloading file for the next download call.
         */
        public void pause() {
            this.downloader.pause();
            setState(STATE_PAUSED);
        }

    }

    /**
     * 安装器
     */
    class Installer {
        Context context;

        /**
         * 升级包
         */
        File file;

        public boolean verifyMd5(String md5) {
            return Md5Util.check(file, md5);
        }

        /**
         * Renames the downloaded file to the .apk name for the same MD5, e.g. ab12.source to
         * ab12.apk, then reports STATE_DONE.
         */
        public void installFullPackage() {
            setState(STATE_INSTALLING);
            String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
            File f = getFileForVersion(fileName, "apk");
            file.renameTo(f);
            setState(STATE_DONE);
            file.delete();
        }

        /**
         * Loads the file through LnPatch, runs its clean step, reports STATE_DONE and removes the
         * downloaded file.
         */
        public void loadPatch() {
            setState(STATE_INSTALLING);
            LnPatch.load(context, file, false);
            LnPatch.clean(context, true);
            setState(STATE_DONE);
            file.delete();
        }

        /**
         * Builds <md5>.apk from the installed APK and the downloaded patch. The result must match
         * fullMd5 to reach STATE_DONE; otherwise it is deleted with STATE_VERIFY_FAILED or
         * STATE_PATCH_FAILED.
         */
        public void applyPatch(String fullMd5) {
            setState(STATE_INSTALLING);
            String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
            File f = getFileForVersion(fileName, "apk");
            // Success needs both a return value of 0 and the output file being present.
            if (PatchUtil.createPatch(CommonUtil.getSourceApkPath(context), f.getAbsolutePath(), file.getAbsolutePath()) == 0 && f.exists()) {
                // 检查合并的包的MD5
                if (Md5Util.check(f, fullMd5)) {
                    setState(STATE_DONE);
                } else {
                    setState(STATE_VERIFY_FAILED);
                    f.delete();
                }
            } else {
                setState(STATE_PATCH_FAILED);
                f.delete();
            }
            // The patch file is deleted on every outcome, so any failure means downloading the
            // patch again.
            file.delete();
        }
    }

    /**
     * 更新监听
     *
     */
    public interface UpdateListener {
        /**
         * Called from setState with each new state code.
         */
        public void onStateChanged(int state);

        /**
         * current includes any resumed offset; all is the length from the update response.
         */
        public void onDownloadProgress(long current, long all);
    }

    /** The diff-update check (CheckDiffUpdateCallback): its own states, 2 optional, 3 forced, 4 none. */
    volatile boolean checkingUpdate;
    private volatile int updateState;
    /** Progress of a PostDownloadTask download. */
    long contentLength, readLength, downloadedLength;

    /**
     * Only records the value; nothing in this class reads updateState.
     */
    void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    /**
     * force is not used; this call is the same as checkUpdate(context).
     */
    void handleUpdate(Context context, boolean force) {
        checkUpdate(context);
    }

    /**
     * Within this class, only onFailure is called, by PostDownloadTask.
     */
    public interface DownloadListener {
        void onProgress(int progress);

        void onDownloadSuccess();

        void onFailure(String error);
    }

    /** After a download (url, file name, save path): offers the downloaded package for install. */
    class PostDownloadTask extends android.os.AsyncTask<String, Void, File> {
        final android.app.Activity activity;
        final DownloadListener listener;

        PostDownloadTask(android.app.Activity activity, DownloadListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Expects args as url, file name and folder; only the last two are read, and a zero-length
         * or missing file yields null.
         */
        @Override
        protected File doInBackground(String... args) {
            File file = new File(args[2], args[1]);
            return file.length() > 0 ? file : null;
        }

        @Override
        protected void onPostExecute(File file) {
            // An empty result goes to onFailure when a listener exists; no dialog is shown.
            if (file == null) {
                if (listener != null) {
                    listener.onFailure("empty download");
                }
                return;
            }
            // Shows a non-forced install dialog, using pendingUpdate's title and remark, or empty
            // strings when there is no pending update.
            CompatUpdateDialogActivity.showInstallDialog(activity, pendingUpdate == null ? "" : pendingUpdate.title,
                    pendingUpdate == null ? "" : pendingUpdate.remark, false, file.getAbsolutePath());
        }
    }
}
