/*
 * Shows a demo screen whose buttons drive the JJYXSDK singleton and its JJYXUser and JJYXPay
 * plugins, and reports each result as a toast. onCreate registers one listener, then calls init
 * and forwards onCreate. The listener's login, switch-account and logout callbacks write and clear
 * the shared userId, token and channelid fields, which the pay and role-data buttons later read.
 * Every Activity lifecycle, result, permission and configuration hook is forwarded to the SDK
 * after the framework's own handling. The back key and one button open the SDK exit flow.
 */
package com.melmetor.mergedemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.melmetor.elvatix.JJYXSDK;
import com.melmetor.elvatix.bean.InitResult;
import com.melmetor.elvatix.bean.LogoutResult;
import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.bean.PayResult;
import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UToken;
import com.melmetor.elvatix.bean.UserExtraData;
import com.melmetor.elvatix.interfaces.DefaultJJYSDKListener;
import com.melmetor.elvatix.interfaces.IRealNameCallback;
import com.melmetor.elvatix.interfaces.IRedPacketCallback;
import com.melmetor.elvatix.interfaces.IUserExtraCallback;
import com.melmetor.elvatix.interfaces.IexitCallback;
import com.melmetor.elvatix.plugin.JJYXPay;
import com.melmetor.elvatix.plugin.JJYXUser;
import com.pzjh.ln.yydj.R;

import java.util.Random;
import java.util.UUID;

/**
 * 接入示例
 *      init 初始化接口
 *      pay  支付接口
 *      user 账号接口
 */
public class MainActivity extends Activity {

    /**
     * Session state shared by the listener and the click handler. All three are null until the
     * first successful login or account switch, and are overwritten by each later one.
     */
    String userId;//用户id
    String token;//用户验证token
    String channelid;//渠道标记

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
		// attachBaseContext runs before onCreate, so the SDK receives the base context before init
		// is called.
		JJYXSDK.getInstance().attachBaseContext(newBase);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The listener is registered before init so that the init result, and any later login, pay
        // or logout result, has a receiver when the SDK calls back.
        JJYXSDK.getInstance().setSDKListener(new DefaultJJYSDKListener() {
            @Override
            public void onInitResult(InitResult initBean) {
                int code = initBean.getCode();
                // A code of 0 means success here and in the login and cpLogout callbacks. Any
                // other value shows the SDK's message together with the code.
                if (code==0){
                    tip("初始化成功");
                }else{
                    tip("初始化失败  mag="+initBean.getMsg()+"   code=="+initBean.getCode());
                }

            }

            @Override
            public void onLoginResult(UToken uToken) {
                int code = uToken.getCode();
                if (code==0){
                    // Only a successful login fills the session fields. The extra value is read
                    // but not kept.
                    userId = uToken.getUserID();
                    token = uToken.getToken();
                    channelid = uToken.getChannelid();
                    String extra = uToken.getExtra();
                    tip("登录成功  userId=="+userId+"   token=="+token+"    channelid=="+channelid);

                }else {
                    tip("登录失败  mag="+uToken.getMsg()+"   code=="+uToken.getCode());
                }

            }

            @Override
            public void onPayResult(PayResult payResult) {
                int code = payResult.getCode();
                // Code 103 is shown as complete and 104 as cancelled. Every other code falls to
                // the failure toast, which includes the code, message and order ID.
                switch (code){
                    case 103://支付成功
                        tip("支付完成  orderID=="+payResult.getOrderID());
                        break;
                    case 104://支付取消
                        tip("支付取消  orderID=="+payResult.getOrderID());
                        break;
                    default://支付失败
                        tip("失败   code=="+payResult.getCode()+"msg=="+payResult.getMsg()+"    orderID=="+payResult.getOrderID());
                        break;
                }

            }

            @Override
            public void cpLogout(LogoutResult logoutResult) {
                // On success, userId and token are emptied but channelid keeps its last value.
                if (logoutResult.getCode()==0){
                    userId = "";
                    token ="";
                    tip("退出成功");
                }else {
                    tip("退出失败  mag="+logoutResult.getMsg()+"   code=="+logoutResult.getCode());
                }

            }

            // 调试信息输出
            @Override
            public void debugMothod(String debugStr) {
                Log.i("MergeDemo",debugStr);

            }

            // SDK注销回调
            @Override
            public void sdkLogout() {
                tip("用户点击注销，游戏需要清理数据并回调登录首页");

                // Unlike cpLogout, all three session fields are emptied here before login is
                // started again, so no stale ID reaches a later pay or role-data call.
                userId = "";
                token ="";
                channelid = "";

                // 先清理数据,再重新登录
                JJYXUser.getInstance().login();
            }

            // 新消息通知
            @Override
            public void onNewMessageReminder(int count) {
                Log.e("新消息通知",""+count);
            }

            // SDK要求切换账号后回调给游戏，游戏根据相应数据登录账号
            @Override
            public void onSdkSwitchAccount(UToken uToken) {
                // The session fields are overwritten without checking a result code, unlike
                // onLoginResult.
                userId = uToken.getUserID();
                token = uToken.getToken();
                channelid = uToken.getChannelid();
                String extra = uToken.getExtra();
                tip("SDK要求切换登录  userId=="+userId+"   token=="+token+"    channelid=="+channelid);
            }

        });

        // 初始化SDK
        JJYXSDK.getInstance().init(this);

        // SDK生命周期
        JJYXSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each lifecycle override below calls super first and then forwards the same call, with
        // the same arguments, to the SDK.
        JJYXSDK.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JJYXSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JJYXSDK.getInstance().onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        JJYXSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JJYXSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JJYXSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JJYXSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JJYXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JJYXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish of the activity does not run
        // and back handling is left to the SDK.
        JJYXSDK.getInstance().onBackPressed();
    }

    // 返回键调起退出界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the SDK exit flow and returns false without calling super.onKeyDown.
        // Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            JJYXUser.getInstance().exit(new IexitCallback() {
                @Override
                public void onExitFinish(int type) {
                    // Codes 107, 108 and 109 each only show a toast. Any other type is ignored,
                    // and the activity is not finished here.
                    switch (type) {
                        case 107:
                            tip("取消");
                            break;
                        case 108:
                            tip("退出游戏");
                            break;
                        case 109:
                            tip("显示自己的对话框");
                            break;
                    }
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 按钮点击分发
    public void onclick(View view) {
        // Dispatches on the view ID, which is taken from two different resource classes. A view
        // with an ID not listed here does nothing.
        switch (view.getId()){
            case com.valrovan.sdk.R.id.app_picker_list_item_label:
                JJYXUser.getInstance().exit(new IexitCallback() {
                    @Override
                    public void onExitFinish(int type) {
                        switch (type) {
                            case 107:
                                tip("取消");
                                break;
                            case 108:
                                tip("退出游戏");
                                break;
                            case 109:
                                tip("显示自己的对话框");
                                break;
                        }

                    }
                });
                break;
            case com.valrovan.sdk.R.id.bookmark_title:
                JJYXUser.getInstance().login();
                break;
            case R.id.bt_login_fail:
                JJYXUser.getInstance().openWelfareCentre();
                break;
            case R.id.bt_login_upuser:
                tip("打开实名认证窗口");
                JJYXUser.getInstance().openRealName();
                break;
            case R.id.bt_login_succeed:
                // Sample role values. The role creation time is in milliseconds, unlike the pay
                // time below.
                RoleData roleData = new RoleData();
                roleData.setRoleID("u154251234");
                roleData.setRoleLevel("12");
                roleData.setRoleName("死神方便");
                roleData.setServerID("1");
                roleData.setServerName("王者服");
                roleData.setRoleCreateTime(System.currentTimeMillis());
                JJYXUser.getInstance().openService(roleData);
                break;
            case R.id.bt_pay_cancel:
                JJYXUser.getInstance().showAccountCenter();
                break;
            case R.id.bt_pay_succeed:
                JJYXUser.getInstance().realName(new IRealNameCallback() {
                    @Override
                    public void onRealNameCallback(int type, UToken uToken) {
                        // 111 carries the real-name fields read from the UToken. -111 only shows a
                        // failure toast, and other types are ignored.
                        switch (type) {
                            case 111:
                                String userId = uToken.getUserID();//用户id
                                int age = uToken.getAge();//年龄
                                int realName = uToken.getRealName();//实名状态
                                int resumeGame = uToken.getResumeGame();//是否可继续游戏
                                String other = uToken.getRealExt();//扩展字段
                                tip("获取渠道实名认证信息  userId=="+userId+"   age=="+age+"    realName=="+realName+"    resumeGame=="+resumeGame+"    other=="+other);
                                break;
                            case -111:
                                tip("获取实名认证信息失败");
                                break;
                        }
                    }
                });
                break;
            case R.id.bt_out_game_fail:
                // Sample order. Each tap gets a fresh outside order ID from getOderid, so repeated
                // taps never reuse one.
                PayParams payParams = new PayParams();

                payParams.setBuyNum(1);//购买数量
                payParams.setCoinNum(100);//兑换游戏币
                payParams.setExtension("12345678");//扩展域
                payParams.setIcon("http://static.sample.example/images/800_480.png");//商品图标
                payParams.setCporderID(getOderid());//外部订单号
                payParams.setPayNotifyUrl("http://xxxx");//回调地址
                payParams.setPrice(100);//商品价格
                payParams.setProductDesc("阮月弯刀是自强的刀");//商品描述
                payParams.setProductId("8081");//商品id
                payParams.setProductName("阮月弯刀");//商品名称
                payParams.setRoleId("u154251234");//角色ID
                payParams.setRoleLevel("12");//角色等级
                payParams.setRoleName("死神方便");//角色名称
                payParams.setServerId("1");//服务器ID
                payParams.setServerName("王者服");//服务器名称
                // Integer division turns milliseconds into whole seconds, for example 12345 ms
                // becomes 12.
                payParams.setTime(System.currentTimeMillis() / 1000);//下单时间 单位秒
                // The user ID is whatever the last login or switch set. It is null before any
                // login, and empty after a logout.
                payParams.setUserID(userId);//sdk的用户id
                JJYXPay.getInstance().pay(payParams);
                break;
            case R.id.bt_realname:
                JJYXUser.getInstance().redShare();//分享红包
                break;
            case R.id.bt_submitExtraData:
            // Both IDs fall through to the same logout call, whose result arrives in cpLogout.
            case R.id.bt_login_create:
                JJYXUser.getInstance().logout();
                break;
            case R.id.bt_realNameData:
                JJYXUser.getInstance().redPacket(new IRedPacketCallback() {
                    @Override
                    public void onRedPacketCallback(int code) {
                        // 110 and -110 show bound or unbound, and other codes are ignored.
                        switch (code){
                            case 110:
                                tip("红包信息已绑定");
                                break;
                            case -110:
                                tip("红包信息未绑定");
                                break;
                        }
                    }
                });
                break;
            case R.id.bt_redPacketData:
                //提交角色数据
                UserExtraData userExtraData = new UserExtraData();
                userExtraData.setServerID("1");  //服务器id
                userExtraData.setServerName("王者服");   //服务器名称
                userExtraData.setRoleName("死神方便");  //角色名称
                userExtraData.setDataType(3);  //数据类型
                userExtraData.setMoneyNum(800);  //余额
                // The SDK user ID is used as both role ID and user ID, so it carries the same null
                // or empty value that pay would send.
                userExtraData.setRoleID(userId);  //角色id
                userExtraData.setUserId(userId);  //sdk的userid
                userExtraData.setRoleLevel("12"); //角色等级
                userExtraData.setRoleCreatetimer(System.currentTimeMillis());  //角色创建时间毫秒
                JJYXUser.getInstance().submitExtraData(userExtraData, new IUserExtraCallback() {
                    @Override
                    public void onUserExtraCallback(int code) {
                        // 106 means sync succeeded and 105 means it failed. Other codes show
                        // nothing.
                        switch (code){
                            case 106:
                                tip("同步数据成功");
                                break;
                            case 105:
                                tip("同步数据失败");
                                break;
                        }
                    }
                });
                break;
        }

    }

    public String getOderid() {
        // Joins the current milliseconds, a UUID with its dashes removed and its letters
        // upper-cased (32 characters), and a random number from 0 to 99999998 padded to 8 digits.
        // For example, 42 becomes 00000042, so a 13-digit time gives a 53-character ID.
        return String.valueOf(System.currentTimeMillis()) + UUID.randomUUID().toString().replaceAll("-", "").toUpperCase() + String.format("%08d", new Random().nextInt(99999999));
    }

    private void tip(String s){
        // Uses the context held by the SDK rather than the activity, so callbacks from inside the
        // SDK can show toasts through the same context.
        Toast.makeText(JJYXSDK.getInstance().getContext(), s, Toast.LENGTH_SHORT).show();
    }


}
