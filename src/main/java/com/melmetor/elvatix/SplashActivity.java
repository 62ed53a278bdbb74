/*
 * Acts as the launch screen: onCreate makes the window fullscreen, then tries to start a plugin
 * splash activity found by class name. If that lookup or launch throws, it inflates its own layout
 * by resource name instead. When no agreement flag is stored and both agreement URLs are present
 * in the SDK params, it shows an agreement text with two clickable links and waits for the agree
 * or decline button through onClick. Otherwise, and also after agreeing, appendAnimation either
 * jumps straight to the game or fades in the splash image, and startGameActivity launches the
 * Unity main activity by reflection and finishes.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetor.elvatix.ui.widget.SpanUtils;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.MergeSPUtils;

public class SplashActivity extends Activity implements View.OnClickListener {
    private ImageView mImage;
    private View AgreementLayout;
    private TextView tvAgreementContent;
    private Button btAgreementAgree;
    private TextView tvAgreementNo;
    String mAgreementHtmlFileName = "launcher_agreement.html";
    String mAgreementHtmlFilePath = String.format("%s%s", "file:///android_asset/", mAgreementHtmlFileName);
    /**
     * Set in the fallback path of onCreate from the SDK params; when true, appendAnimation skips
     * the image fade and goes straight to the game.
     */
    private boolean isSkipJKGG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate and before any
        // setContentView, since a window feature must be requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏FULLSCREEN
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // 安卓9.0及以上适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges cutout mode is applied only on Android 9 (API 28) and later, where the
            // field exists, so the fullscreen layout may extend into the notch area.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        // Any exception in this block, not only a missing plugin class, sends control to the
        // built-in splash in the catch; finish runs only after the plugin activity has been
        // started.
        try {
            //检查插件SplashActivity是否存在
            Class<?> pluginSplash = Class.forName("com.elvaTix.plugins.ui.activity.SplashActivity");
            Intent intent = new Intent(this, pluginSplash);
            startActivity(intent);
            finish();
            Logs.i("插件JJYSplash2Activity 存在");
        } catch (Exception e) {
            Logs.e("插件JJYSplash2Activity 不存在");
            // The layout and views are resolved by name at runtime with getIdentifier, so they
            // must exist under exactly these names in the app's resources.
            setContentView(getResources().getIdentifier("jjyx_splash", "layout", getPackageName()));
            AgreementLayout = findViewById(getResources().getIdentifier("jjyx_splash_agreement_layout", "id", getPackageName()));
            tvAgreementContent = (TextView) findViewById(getResources().getIdentifier("jjyx_splash_agreement_content", "id", getPackageName()));
            btAgreementAgree = (Button) findViewById(getResources().getIdentifier("jjyx_splash_agreement_agree", "id", getPackageName()));
            tvAgreementNo = (TextView) findViewById(getResources().getIdentifier("jjyx_splash_agreement_no", "id", getPackageName()));
            mImage = (ImageView) findViewById(getResources().getIdentifier("jjyx_splash_img", "id", getPackageName()));
            boolean isReadAgreement = MergeSPUtils.getInstance("Merge_SP").getBoolean("isReadAgreement", false);
            isSkipJKGG = JJYXSDK.getInstance().getSDKParams().getBoolean("JJYX_IS_SKIP_JKGG");
            String userAgreement = JJYXSDK.getInstance().getSDKParams().getString("JJYX_USER_AGREEMENT");
            String privacyAgreement = JJYXSDK.getInstance().getSDKParams().getString("JJYX_PRIVACY_AGREEMENT");
            // The agreement is shown only if it was not accepted before and both URLs are
            // non-empty; an empty URL skips it just as a prior acceptance does.
            if (!isReadAgreement && !TextUtils.isEmpty(userAgreement) && !TextUtils.isEmpty(privacyAgreement)) {
                btAgreementAgree.setOnClickListener(this);
                tvAgreementNo.setOnClickListener(this);
                SpannableStringBuilder builder = SpanUtils.with(this, tvAgreementContent)
                        .append("感谢您选择我们的产品及服务。我们非常重视您的个人信息与隐私保护。为了更好地保障您的个人权益，在使用我们的产品及服务前，请您务必打开链接并谨慎阅读 ")
                        .append("【用户协议】").setClickSpan(Color.parseColor("#3485FB"), true, new MyOnClickListener(userAgreement)).setBoldItalic()
                        .append("、").append("【隐私协议】").setClickSpan(Color.parseColor("#3485FB"), true, new MyOnClickListener(privacyAgreement)).setBoldItalic()
                        .append(" 的全部内容，同意并接受全部条款后方可使用我们提供的产品及/或服务。")
                        .append("\r\n").append("\r\n")
                        .append("为了提供完整的游戏体验，我们会向您申请必要的权限和信息，您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括：").setBold()
                        .append("\r\n").append("\r\n").append("设备权限 (读取唯一设备标识符、保障账号使用安全)").append("\r\n")
                        .append("存储空间 (实现应用程序对游戏资源及相关文件的缓存和读取)").append("\r\n")
                        .append("语音权限 (玩家互动、提供发送语音消息服务)")
                        .create();
                tvAgreementContent.setText(builder);
            } else {
                appendAnimation();
            }
        }
    }

    /**
     * Opens its stored URL with ACTION_VIEW when its agreement link is tapped; as an inner class
     * it starts that activity from the enclosing SplashActivity.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private final String mUrl;

        public MyOnClickListener(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mUrl));
            startActivity(intent);
        }
    }

    /**
     * Reached from onCreate when no agreement is needed, and from onClick after agreeing.
     */
    private void appendAnimation() {
        if (this.isSkipJKGG) {
            finish();
            startGameActivity();
            return;
        }
        AgreementLayout.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
        //渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        // With a repeat count of 0 the fade runs once, from transparent to opaque over 2000 ms, so
        // the reverse repeat mode has no visible effect.
        aa.setRepeatMode(Animation.REVERSE);
        aa.setRepeatCount(0);
        aa.setDuration(2000);
        mImage.setAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The game starts only when the fade ends, so the splash lasts the 2000 ms set above.
            @Override
            public void onAnimationEnd(Animation animation) {
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        aa.startNow();
    }

    /**
     * If the class is missing or cannot be started, the stack trace is printed and this activity
     * stays open, unless appendAnimation had already called finish.
     */
    private void startGameActivity() {
        try {
            Class<?> mainActivity = Class.forName("com.unity3d.player.MainActivity");
            Intent intent = new Intent(this, mainActivity);
            startActivity(intent);
            SplashActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Accepting stores true under isReadAgreement in the Merge_SP instance, the same key
        // onCreate checks, so later launches skip the agreement; declining ends the whole process
        // with status 1.
        if (id == btAgreementAgree.getId()) {
            MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
            appendAnimation();
        } else if (id == tvAgreementNo.getId()) {
            System.exit(1);
        }
    }
}
