/*
 * Routes a game's SDK calls (init, login, logout, role reports, payment, named extension methods
 * and activity lifecycle events) to a default platform agent and, in repackaged builds, to a
 * second fusion platform agent. The constructor reads the asset property files into `properties`
 * and copies them into static `SdkState` fields. Finding both files marks the build as repackaged
 * and creates the fusion agent. In repackaged builds, init goes through `InitialManager`. The
 * `InitResult` it stores in `SdkState` then decides which agent handles login and pay, and which
 * agents still need their own init. Lifecycle callbacks fan out to the default agent, then the
 * fusion agent when present, then `AssistSdkManager`. `onCreate` must run before `onStart` and the
 * permission callbacks, because it decides whether `PermissionHelper` is used.
 */
package com.valrovan.sdk.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valrovan.activity.FloatWebViewActivity;
import com.valrovan.activity.FusionNoticeDialogActivity;
import com.valrovan.fix.LnPatchContext;
import com.valrovan.official.activity.CertActivity;
import com.valrovan.official.common.AppState;
import com.valrovan.official.vo.CertResult;
import com.valrovan.sdk.common.BaseSdkAgent;
import com.valrovan.sdk.common.LoginCallback;
import com.valrovan.sdk.common.SdkState;
import com.valrovan.sdk.common.BuildDefaults;
import com.valrovan.sdk.core.AssistSdkManager;
import com.valrovan.sdk.core.ErrorLogReporter;
import com.valrovan.sdk.core.InitialManager;
import com.valrovan.sdk.core.LifecycleHelper;
import com.valrovan.sdk.core.OrderManager;
import com.valrovan.sdk.core.UpdateManager;
import com.valrovan.sdk.core.VerifyQrCodeManager;
import com.valrovan.sdk.dto.BaseRequest;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.dto.RebateActResponse;
import com.valrovan.sdk.dto.RediretUrlResponse;
import com.valrovan.sdk.exception.FusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.platform.PlatformCreater;
import com.valrovan.sdk.util.CommonUtil;
import com.valrovan.sdk.util.PermissionHelper;
import com.valrovan.sdk.util.TextUtil;
import com.valrovan.sdk.util.log.DebugLogger;
import com.valrovan.sdk.util.log.Logger;
import com.valrovan.sdk.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.InitResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkFacade {
	private static final String TAG = "ValroVanSdk";
	/**
	 * Request code answered by handleScanResult; results with any other code are not treated as
	 * scan results.
	 */
	private static final int REQUEST_SCAN = 0x2766;
	/**
	 * Static, so it holds whatever the most recently constructed facade found and is what
	 * isRepackaged() reports; true only when both channel.properties and ln_version.properties
	 * loaded.
	 */
	private static boolean isRepackage = false;

	/**
	 * One shared key/value set fed from the assets, the patch assets and, in non-repackaged init,
	 * the app id and key; later loads replace earlier values of the same key, and the whole set is
	 * handed to every platform init.
	 */
	Properties properties = new Properties();
	/**
	 * Volatile so that login2 sees values written from callback threads; InitCallback sets this
	 * when the default platform's init is skipped because both channel login and pay are open.
	 */
	volatile boolean defaultInitOk = false;
	/**
	 * Set by InitCallback when neither channel login nor pay is open, so the fusion platform needs
	 * no init before login.
	 */
	volatile boolean fusionInitOk = false;

	/**
	 * Both start true. InitCallback clears needsFusionInit when neither channel is open, and
	 * needsDefaultInit when both are; login2 reads them.
	 */
	private volatile boolean needsDefaultInit = true;
	private volatile boolean needsFusionInit = true;

	/**
	 * Always created in the constructor, whatever the build type.
	 */
	BaseSdkAgent defaultPlatform;

	/**
	 * Created only when isRepackage is true and stays null otherwise, so it is used only behind an
	 * isRepackage check or on paths reachable only in repackaged builds.
	 */
	BaseSdkAgent fusionPlatform;

	/**
	 * The constructing activity; showAntiAddictionDialog builds its dialog on it rather than on
	 * SdkState.currentActivity.
	 */
	Activity activity;

	/**
	 * Last role passed to setRoleData; charge takes the role id from it, or an empty string when
	 * none was set.
	 */
	private GameRoleBean roleData;
	/**
	 * Server id from the last setRoleData; when not blank it replaces the serverNo given to charge
	 * in repackaged builds.
	 */
	private String serverId = "";
	/**
	 * Set only in onCreate; gates all PermissionHelper calls in onStart,
	 * onRequestPermissionsResult and onDestroy.
	 */
	private boolean usesRuntimePermissions;
	/**
	 * Replaced in onCreate by the app's declared target; if that lookup fails the M default stays
	 * and fails the N check there.
	 */
	private int targetSdkVersion = Build.VERSION_CODES.M;

	/**
	 * Registers the activity with AssistSdkManager and SdkState before any config is read, so both
	 * exist even if the asset files are missing.
	 */
	public SdkFacade(Activity activity) {
		AssistSdkManager.getInstance(activity);
		SdkState.currentActivity = activity;
		this.activity = activity;
		// Both files must load for the build to count as repackaged; if channel.properties loads
		// and ln_version.properties does not, its keys stay in properties but isRepackage is
		// false.
		try {// 分包
			InputStream inputStream = activity.getAssets().open("channel.properties");
			properties.load(inputStream);
			inputStream.close();

			inputStream = activity.getAssets().open("ln_version.properties");
			properties.load(inputStream);
			inputStream.close();
			isRepackage = true;
		} catch (IOException e) {// 原包
			e.printStackTrace();
			isRepackage = false;
		}
		// A patch version other than empty or "base" makes the patch's own ln_version.properties
		// override same-named keys from the base assets.
		String patchVersion = LnPatchContext.getVersion();
		if (!"".equals(patchVersion) && !"base".equals(patchVersion)) {
			try {
				InputStream inputStream = LnPatchContext.getResources(activity).getAssets()
						.open("ln_version.properties");
				properties.load(inputStream);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// ln_fusion_ver is replaced by ConfigHelper's value for its current setting, an empty
		// string when the key was absent.
		properties.put("ln_fusion_ver",
				ConfigHelper.getConfigValue(activity, properties.getProperty("ln_fusion_ver", "")));
		// Each SdkState field falls back to the given default when its key is missing from every
		// loaded file.
		SdkState.host = properties.getProperty("ln_host", "cn");
		SdkState.language = properties.getProperty("ln_lang", "");
		SdkState.channel = properties.getProperty("ln_channel", "valrovan");
		SdkState.source = properties.getProperty("ln_source", "");
		SdkState.fusionAppKey = properties.getProperty("ln_fusion_appkey", "");
		SdkState.fusionAppId = properties.getProperty("ln_fusion_appid", "");
		SdkState.fusionVersion = properties.getProperty("ln_fusion_ver", "");
		SdkState.fusionAdVersion = properties.getProperty("ln_fusion_ad_ver", "");
		SdkState.versionGame = properties.getProperty("ln_ver_game", "");
		SdkState.versionFusion = properties.getProperty("ln_ver_fusion", "");
		SdkState.versionOfficial = properties.getProperty("ln_ver_official", "");
		SdkState.versionPush = properties.getProperty("ln_ver_push", "");
		SdkState.versionChannel = properties.getProperty("ln_ver_channel", "");
		// Date and time parts are joined with no separator, for example values "1" and "2" give
		// "12"; the patch version is trimmed as well, so missing parts give an empty string.
		SdkState.packageVersion = String.format("%s%s", properties.getProperty("ln_ver_package_date", ""),
				properties.getProperty("ln_ver_package_time", ""));
		SdkState.patchVersion = String.format("%s%s", properties.getProperty("ln_ver_patch_date", ""),
				properties.getProperty("ln_ver_patch_time", "")).trim();
		SdkState.sourceMd5 = properties.getProperty("ln_source_md5", "");
		// Init cannot go without these four; the union login sends the app key and the fusion version.
		SdkState.firstRequiredParam = SdkState.fusionAppId;
		SdkState.secondRequiredParam = SdkState.fusionAppKey;
		SdkState.thirdRequiredParam = SdkState.channel;
		SdkState.fourthRequiredParam = SdkState.fusionVersion;
		// The app secret and SDK version reuse the fusion app key and the fusion build version
		// read above.
		SdkState.appSecret = SdkState.fusionAppKey;
		SdkState.sdkVer = SdkState.versionFusion;


		// BuildDefaults is loaded before the platforms are created, and its messages are used
		// later for the -104 and -106 failures.
		BuildDefaults.load();
		defaultPlatform = PlatformCreater.createDefaultPlatform();
		if (isRepackage) {
			fusionPlatform = PlatformCreater.createPlatform();
		}
	}

	/**
	 * Reflects the static flag, so it answers for the most recently constructed facade.
	 */
	public static boolean isRepackaged() {
		return isRepackage;
	}


	/**
	 * 初始化SDK
	 *
	 * @see SdkFacade#init(Activity, AppInfo, CallbackHandler.OnInitListener)
	 *
	 */
	private void initWithLoadingUi(Activity activity, AppInfo appinfo, CallbackHandler.OnInitListener callbackListener) {
		// Used by login2 when init is not complete; unlike init it uses
		// InitialManager.initAndShowErrors and does not reset SdkState.currentActivity. Its
		// appinfo is read only in the non-repackaged branch, which login2 never sends here.
		Logger.info(TAG, "valroVanInitWithLoadingUi");
		if (isRepackage) {
			InitialManager.getInstance(activity).initAndShowErrors(activity,
					new InitCallback(activity, callbackListener));
		} else {
			// The caller's app id and secret go into properties, and the fusion version is
			// cleared, before the default platform init sees them.
			properties.put("ln_appid", appinfo.getAppId());
			properties.put("ln_appkey", appinfo.getAppSeceret());
			properties.put("ln_fusion_ver", "");
			defaultPlatform.init(activity, properties, callbackListener);
		}
		// Dispatched straight after init is started in either branch, not after init has finished.
		AssistSdkManager.getInstance(activity).dispatchInit(activity, properties);
	}

	/**
	 * Receives the InitResult from InitialManager and starts the platform inits it calls for.
	 * Login and pay both closed: only the default platform inits and the fusion side is marked
	 * done. Both open: only the fusion platform inits and the default side is marked done. One
	 * open: both platforms init, each with its own callback.
	 */
	class InitCallback implements LoginCallback<InitResult> {

		Activity activity;
		CallbackHandler.OnInitListener listener;
		/**
		 * Local done flags; the First/Second init callbacks are handed this object so they can
		 * reach these fields and the listener.
		 */
		volatile boolean defaultInitDone = false;
		volatile boolean fusionInitDone = false;
		int failureCode;
		String failureMsg;
		final SdkFacade owner = SdkFacade.this;

		public InitCallback(Activity activity, CallbackHandler.OnInitListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onError(FusionException e) {
			// A null listener means an init failure is dropped silently.
			if (listener != null) {
				listener.onFailure(e.getErrorCode(), e.getMessage());
			}
		}

		@Override
		public void onSuccess(InitResult result) {
			// With the channel's pay closed, orders go to the ValroVan pay (OrderManager's isLenPayOpen).
			SdkState.payEnabled = !result.isOpenPay();
			// firstly init ValroVanPlatform if is open
			if (!result.isOpenLogin() || !result.isOpenPay()) {
				// Example: openLogin false and openPay false mark fusion init as done; openLogin
				// true and openPay false skip this and init the default platform without changing
				// the fusion flags.
				if (!result.isOpenLogin() && !result.isOpenPay()) {
					fusionInitOk = true;
					fusionInitDone = true;
					needsFusionInit = false;
				}
				// Reached whenever login or pay is closed, so in the mixed case the default
				// platform is initialized alongside the fusion one.
				defaultPlatform.init(activity, properties, new FirstInitCallback(this));
			}

			// then init ThirdPartyPlatform if in open list
			if (result.isOpenLogin() || result.isOpenPay()) {
				// Only when both are open is the default init skipped and marked successful, so
				// login2 will not wait for it.
				if (result.isOpenLogin() && result.isOpenPay()) {
					defaultInitOk = true;
					defaultInitDone = true;
					needsDefaultInit = false;
				}
				// In the mixed case this runs after the default platform's init has been started.
				fusionPlatform.init(activity, properties, new SecondInitCallback(this));
			}
		}

	}

	public void showScanTestTip(Activity activity, String scanParam) {
		// Only shows a toast; scanParam is not used.
		Toast.makeText(activity, "已调用扫一扫，需要分包后测试。", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 验证手机号
	 */
	public void verifyMobile(Context context, CallbackHandler.OnVerifiMobileListener callbackListener) {
		// Any exception from the platform is printed and swallowed, and the listener is then not
		// called.
		try {
			if (isRepackage) {
				fusionPlatform.verifiMobile(context, callbackListener);
			} else {
				defaultPlatform.verifiMobile(context, callbackListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sent with each QR verification in handleScanResult; a null value is sent as an empty string.
	 */
	private String scanParam;

	public void setRoleData(Context activity, GameRoleBean roleData) {
		Logger.info(TAG, "setRoleData, type = " + roleData.getType());
		// serverId is kept for charge, which prefers it over its own serverNo argument.
		if (null != roleData) {
			serverId = roleData.getServer_id();
		}

		// Stored even when the call then stops for lack of init, so a later charge still finds the
		// role id.
		this.roleData = roleData;

		// A repackaged build without an init result reports -104 as a login failure through
		// CallbackHandler and skips both the platform call and the AssistSdkManager data dispatch
		// below.
		if (SdkState.initResult == null && isRepackage) {// 未初始化（融合版）
			CallbackHandler.onLoginFailure(-104, BuildDefaults.initNotReadyMessage);
			return;
		}
		if (isRepackage) {
			// Role info is collected before the fusion platform receives the role.
			ErrorLogReporter.getInstance().collectRoleInfo(activity, roleData, null);

			fusionPlatform.setRoleData(activity, roleData);
			// Only role type "3" starts the alive check, with the init result's alive value, and
			// requests the rebate activity; other types stop after the platform call.
			if ("3".equals(roleData.getType())) {
				LifecycleHelper.startAliveCheck((Activity) activity, SdkState.initResult.getAlive(),
						new OnlineTimeCallback(this, activity, roleData));
				// The role is in the game: the rebate activity, shown as the rebate float view when open.
				new OkHttpAsyncTask<BaseRequest, Void, RebateActResponse>(new RebateCallback((Activity) activity),
						RebateActResponse.class, activity).execute(NetMsgHandler.createRebateActRequest(roleData.getRoleid(),
						roleData.getServer_id()));
			}

		} else {
			// In non-repackaged builds no init check is made before the default platform gets the
			// role.
			defaultPlatform.setRoleData(activity, roleData);
		}

		// The event payload goes to AssistSdkManager in both build types; a failure here is
		// printed and swallowed.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("event", roleData.getType());
			jsonObject.put("roleid", roleData.getRoleid());
			jsonObject.put("level", roleData.getLevel());
			jsonObject.put("server_id", roleData.getServer_id());
			jsonObject.put("roleCreateTime", roleData.getRoleCreateTime());
			jsonObject.put("ext", roleData.getExt());
			AssistSdkManager.getInstance(activity).dispatchCollectData((Activity) activity, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 提交订单并支付
	 *
	 * @param context
	 * @param orderId
	 *            支付流水号
	 * @param goodName
	 *            商品名称
	 * @param amount
	 *            商品价格
	 * @param serverNo
	 *            游戏分区
	 * @param roleName
	 *            角色名称
	 * @param roleLevel
	 *            角色等级
	 * @param isFixed
	 *            是否固定编号商品
	 * @param extension
	 *            透传参数
	 * @param flag
	 *            自定义回调参数
	 * @param notifyUrl
	 *            自定义回调地址
	 * @param callbackListener
	 */
	public void charge(Context context, String orderId, String goodName, long amount, String serverNo, String roleName,
					   String roleLevel, boolean isFixed, String extension, String flag, String notifyUrl,
					   CallbackHandler.OnChargeListener callbackListener) {
		// The args map is built only for the two log calls and is not passed on.
		Logger.info(TAG, "valrovanCharge");
		Map<String, String> args = new HashMap<String, String>();
		args.put("orderId", orderId);
		args.put("goodName", goodName);
		args.put("amount", String.valueOf(amount));
		args.put("serverNo", serverNo);
		args.put("roleName", roleName);
		args.put("roleLevel", roleLevel);
		args.put("isFixed", String.valueOf(isFixed));
		args.put("extension", extension);
		args.put("notifyUrl", notifyUrl);
		args.put("flag", flag);
		DebugLogger.debug(TAG, "charge", args);
		Logger.info(TAG, args.toString());
		// Example: serverNo "s1" with serverId "s2" from setRoleData charges on "s2", and a blank
		// serverId keeps "s1"; ChargeCallback still receives the original serverNo.
		String chargeServerNo = serverNo;
		Logger.info(TAG, String.valueOf(amount));

		// The same -104 rule as setRoleData, except the failure goes to this call's listener.
		if (SdkState.initResult == null && isRepackage) {
			if (callbackListener != null) {
				callbackListener.onFailure(-104, BuildDefaults.initNotReadyMessage);
			}
			Logger.info(TAG, "FusionSdkContext.initResult == null && mIsRepackage");
			return;
		}

		if (isRepackage) {
			try {
				// In a repackaged build, a context that is not an Activity does nothing and calls
				// no listener; this is also what keeps the Activity casts in ChargeCallback valid.
				if (context instanceof Activity) {
					if (null != serverId && !"".equals(serverId.trim())) {
						chargeServerNo = serverId;
					}
					String roleId = null != roleData ? roleData.getRoleid() : "";
					String channel = fusionPlatform.getChannelAdver();
					Log.e("pipa", "channel" + channel);
					// 需要实名认证时，认证后再下单
					if (AppState.certResult.getForce_cert_status() == 0 && SdkState.initResult.isAntiAddiction()) {
						CertResult.setCertCallback(new ChargeCertCallback(this, context, amount, extension,
								roleLevel, orderId, goodName, roleId, roleName, chargeServerNo, notifyUrl, flag, serverNo, isFixed,
								callbackListener, channel));
						CertActivity.start(context, SdkState.certMsg, System.currentTimeMillis() / 1000L,
								SdkState.certExpireTime, false, true);
					} else {
						// SdkState.payEnabled, set from the init result, and the channel read from
						// the fusion platform travel with the order; ChargeCallback then picks the
						// paying platform from the server's reply.
						OrderManager.getInstance(context).createOrder(context, amount, extension, roleLevel, orderId,
								goodName, roleId, roleName, chargeServerNo, notifyUrl, flag, new ChargeCallback(context, orderId, goodName,
										amount, serverNo, roleName, roleLevel, isFixed, extension, callbackListener),
								SdkState.payEnabled,  channel);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while preparing the order becomes a -106 error, whose detail
				// string carries every argument; the listener gets only the code and message.
				FusionException fe = new FusionException(-106, BuildDefaults.chargeErrorMessage,
						"valroVanCharge, orderId = " + orderId + ", goodName = " + goodName + ", amount = " + amount
								+ ", serverNo = " + serverNo + ", roleName = " + roleName + ", roleLevel = " + roleLevel
								+ ", isFixed = " + isFixed + ", extendsion = " + extension + ", notifyUrl = "
								+ notifyUrl,
						e);
				if (callbackListener != null) {
					callbackListener.onFailure(fe.getErrorCode(), fe.getMessage());
				}
			}
		} else {
			// Non-repackaged builds skip the server order. Null strings become "", the amount is
			// sent as both cp_amount and gold, and the order id as both cp_orderId and order_id;
			// flag and notifyUrl are not included.
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("cp_orderId", orderId == null ? "" : orderId);
			jsonObject.addProperty("cp_goodName", goodName == null ? "" : goodName);
			jsonObject.addProperty("cp_amount", amount);
			jsonObject.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
			jsonObject.addProperty("cp_roleName", roleName == null ? "" : roleName);
			jsonObject.addProperty("cp_rolelevel", roleLevel == null ? "" : roleLevel);
			jsonObject.addProperty("cp_isFixed", isFixed);
			jsonObject.addProperty("gold", amount);
			jsonObject.addProperty("ext", extension == null ? "" : extension);
			jsonObject.addProperty("order_id", orderId == null ? "" : orderId);
			defaultPlatform.orderAndPay(context, jsonObject, callbackListener);
		}
	}

	/**
	 * Keeps the original charge arguments so that the server's order data can be enriched with
	 * them before a platform pays.
	 */
	class ChargeCallback implements LoginCallback<OrderResponse> {
		Context context;
		String orderId;
		String goodName;
		long amount;
		String serverNo;
		String roleName;
		String roleLevel;
		boolean isFixed;
		String extension;
		CallbackHandler.OnChargeListener callbackListener;
		final SdkFacade owner = SdkFacade.this;

		public ChargeCallback(Context context, String orderId, String goodName, long amount, String serverNo,
				String roleName, String roleLevel, boolean isFixed, String extension,
				CallbackHandler.OnChargeListener callbackListener) {
			this.context = context;
			this.orderId = orderId;
			this.goodName = goodName;
			this.amount = amount;
			this.serverNo = serverNo;
			this.roleName = roleName;
			this.roleLevel = roleLevel;
			this.isFixed = isFixed;
			this.extension = extension;
			this.callbackListener = callbackListener;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onError(FusionException e) {
			CallbackHandler.OnChargeListener listener = callbackListener;
			if (listener != null) {
				listener.onFailure(e.getErrorCode(), e.getMessage());
			}
		}

		@Override
		public void onSuccess(OrderResponse response) {
			// Enriches the server's data with the caller's fields; extension goes in as
			// cp_extension here rather than as ext, as in the non-repackaged path.
			JsonObject data = response.getData();
			data.addProperty("cp_orderId", orderId == null ? "" : orderId);
			data.addProperty("cp_goodName", goodName == null ? "" : goodName);
			data.addProperty("cp_amount", amount);
			data.addProperty("cp_serverNo", serverNo == null ? "" : serverNo);
			data.addProperty("cp_roleName", roleName == null ? "" : roleName);
			data.addProperty("cp_rolelevel", roleLevel == null ? "" : roleLevel);
			data.addProperty("cp_isFixed", isFixed);
			data.addProperty("cp_extension", extension == null ? "" : extension);
			// Only the exact string "1" counts as checkPay.
			boolean checkPay = "1".equals(data.get("check_pay").getAsString());
			// From here on, failures reported through callbackListener go through the
			// ChargeNotifyListener wrapper, which holds the enriched data.
			callbackListener = new ChargeNotifyListener(this, callbackListener, data);

			// 按check_pay与登录、支付开放情况选择支付渠道，渠道未初始化时先初始化
			BaseSdkAgent payPlatform;
			// Outcomes: check_pay "1" with channel login or pay open pays on the fusion platform;
			// check_pay "1" with both closed inits the fusion platform first; check_pay not "1"
			// with both open inits the default platform first; otherwise the default platform pays
			// directly.
			if (!checkPay || !SdkState.initResult.isOpenLogin() && !SdkState.initResult.isOpenPay()) {
				if (checkPay && !SdkState.initResult.isOpenLogin() && !SdkState.initResult.isOpenPay()) {
					Logger.info(TAG, "mThridPartyPlatform.init and charge");
					// OrderPayInitCallback receives the enriched data so the order can continue
					// once the fusion init reports back.
					fusionPlatform.init((Activity) context, properties, new OrderPayInitCallback(this, data));
					return;
				}
				if (checkPay || SdkState.initResult.isOpenLogin() && SdkState.initResult.isOpenPay()) {
					if (checkPay || !SdkState.initResult.isOpenLogin() || !SdkState.initResult.isOpenPay()) {
						Logger.info(TAG, BuildDefaults.payChannelErrorMessage);
						CallbackHandler.OnChargeListener listener = callbackListener;
						if (listener != null) {
							listener.onFailure(-103, BuildDefaults.payChannelErrorMessage);
						}
						return;
					}
					Logger.info(TAG, "mValroVanPlatform.init and charge");
					// OrderPayFallbackCallback carries the enriched data through the default
					// platform's init.
					defaultPlatform.init((Activity) context, properties, new OrderPayFallbackCallback(this, data));
					return;
				}
				Logger.info(TAG, "mValroVanPlatform.charge");
				payPlatform = defaultPlatform;
			} else {
				Logger.info(TAG, "mThridPartyPlatform.charge");
				payPlatform = fusionPlatform;
			}
			// The paying platform gets the wrapped listener, so its results carry the enriched
			// data.
			payPlatform.orderAndPay(context, data, callbackListener);
		}
	}

	void showAntiAddictionDialog(String errorMsg) {
		// Uses the activity captured in the constructor. The dialog cannot be dismissed, and its
		// single button's listener gets this facade.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("防沉迷系统");
		builder.setMessage(errorMsg);
		builder.setPositiveButton("下线", new ExitOnClickListener(this));
		AlertDialog alertDialog = builder.create();// 创建对话框
		alertDialog.setCancelable(false);// 点击积极按钮或点击返回键前不可点击返回退出
		alertDialog.show(); // 将对话框显示出来
	}

	/**
	 * 按方法名调用扩展功能。
	 */
	public Object invokeSdkMethod(Activity activity, String method, String parameter) {
		// Some names return a local value at once and skip both the AssistSdkManager dispatch and
		// the platform call. bindPhone, setNotification, getAndroid_ID, getChannelParm and unknown
		// names fall through, so the result comes from the platform's invokeMethod.
		Logger.info(TAG, "invokeMethod=" + method);
		DebugLogger.debug(TAG, "invokeMethodParam=" + parameter);
		if ("getChannelLabel".equals(method)) {
			// The label is computed twice, once for the callback, whose payload is null, and once
			// for the return value.
			CallbackHandler.compatCallback(getChannelLabel(activity), "SdkAgent", method, null);
			return getChannelLabel(activity);
		} else if ("getVertifyKey".equals(method)) {
			DebugLogger.debug(TAG, "getVertifyKey=" + getVertifyKey());
			return getVertifyKey();
		}else if ("isVertify".equals(method)) {
			DebugLogger.debug(TAG, "isVertify=" + isVertify());
			return isVertify();
		}else if("getH5Url".equals(method)){
			return getH5Url();
		}else if("bindPhone".equals(method)){
			bindPhone(activity);
		}else if("isNotchScreen".equals(method)){
			return isNotchScreen(activity);
		}else if("isEmulator".equals(method)){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("isEmulator", isEmulator(activity));
				CallbackHandler.compatCallback(getChannelLabel(activity), "SdkAgent", method, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isEmulator(activity);
		}else if("getAdId".equals(method)){
			JSONObject jsonObject= new JSONObject();
			try {
				// Both the callback payload and the return value hold SdkState.fusionVersion.
				jsonObject.put("getAdId", SdkState.fusionVersion);
				CallbackHandler.compatCallback(getChannelLabel(activity), "SdkAgent", method, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
				return SdkState.fusionVersion;
		}
		else if ("setNotification".equals(method)) {
			Logger.info(TAG, "本地消息推送---时间段定点推送");
			try {
				// The parameter must be a JSON object with title, content, startTime, endTime and
				// pushTime; a missing key or bad JSON is logged, and the call still falls through
				// to the dispatch below.
				JSONObject jsonObject = new JSONObject(parameter);
				String title = String.valueOf(jsonObject.get("title"));
				String content = String.valueOf(jsonObject.get("content"));
				String startTime = String.valueOf(jsonObject.get("startTime"));
				String endTime = String.valueOf(jsonObject.get("endTime"));
				String pushTime = String.valueOf(jsonObject.get("pushTime"));
				Logger.info(TAG, "本地消息推送---json获取成功---title：" + title + "/content：" + content + "/startTime："
						+ startTime + "timeChange->" + CommonUtil.formatTime(startTime, "yyyy-MM-dd") + "/endTime："
						+ endTime + "timeChange->" + CommonUtil.formatTime(endTime, "yyyy-MM-dd") + "/pushTime："
						+ pushTime + "timeChange->" + CommonUtil.toPushTime(pushTime));

				// Start and end are formatted with the yyyy-MM-dd pattern, and the push time goes
				// through toPushTime.
				CommonUtil.showLocalNotification(activity, title, content, CommonUtil.formatTime(startTime, "yyyy-MM-dd"),
						CommonUtil.formatTime(endTime, "yyyy-MM-dd"), CommonUtil.toPushTime(pushTime));
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.info(TAG, "本地消息推送---json转化错误---" + e.toString());
			}
		} else if ("getAndroid_ID".equals(method)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("androidId", CommonUtil.getAndroidId(activity));
				CallbackHandler.compatCallback(getChannelLabel(activity), "SdkAgent", method, jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if ("getChannelParm".equals(method)) {
			try {
				// Reloading into the shared properties replaces same-named keys, including the
				// ln_fusion_ver set in the constructor, for every later platform init; a key with
				// no value is left out of the JSON because org.json drops null puts.
				InputStream inputStream = activity.getAssets().open("channel.properties");
				properties.load(inputStream);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("ln_fusion_ad_ver", properties.getProperty("ln_fusion_ad_ver"));
					jsonObject.put("ln_appid", properties.getProperty("ln_appid"));
					jsonObject.put("ln_fusion_ver", properties.getProperty("ln_fusion_ver"));
					jsonObject.put("ln_fusion_appkey", properties.getProperty("ln_fusion_appkey"));
					jsonObject.put("ln_appkey", properties.getProperty("ln_appkey"));
					jsonObject.put("ln_fusion_appid", properties.getProperty("ln_fusion_appid"));
					jsonObject.put("ln_channel", properties.getProperty("ln_channel"));
					Logger.info(TAG,"LogUtil.Info.i" + jsonObject.toString());
                    CallbackHandler.compatCallback(getChannelLabel(activity), "SdkAgent", method, jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Any exception from the dispatch or the platform is printed and makes the call return
		// null.
		try {
			AssistSdkManager.getInstance(activity).dispatchInvokeMethod(activity, method, parameter);
			if (isRepackage) {
				return fusionPlatform.invokeMethod(activity, method, parameter);
			} else {
				return defaultPlatform.invokeMethod(activity, method, parameter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void onNewIntent(Intent intent) {
		Logger.info(TAG, "onNewIntent");
		// Repackaged builds always notify the default platform first and then the fusion platform;
		// the same order holds in every lifecycle method below.
		if (isRepackage) {
			defaultPlatform.onNewIntent(intent);
			fusionPlatform.onNewIntent(intent);
		} else {
			defaultPlatform.onNewIntent(intent);
		}
		// Uses SdkState.currentActivity rather than a passed activity, since none is given here.
		AssistSdkManager.getInstance(SdkState.currentActivity).dispatchNewIntent(intent);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger.info(TAG, "onRequestPermissionsResult");
		if (isRepackage) {
			defaultPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
			fusionPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			defaultPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		// PermissionHelper hears results only if onCreate turned on runtime permissions.
		if (usesRuntimePermissions) {
			PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		AssistSdkManager.getInstance(SdkState.currentActivity)
				.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// Only the fusion platform takes these two events; non-repackaged builds ignore them.
		if (isRepackage) {
			fusionPlatform.onConfigurationChanged(newConfig);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (isRepackage) {
			fusionPlatform.onSaveInstanceState(outState);
		}
	}

	private void handleScanResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any result carrying this request code and non-null data is
		// treated as a scan, and a missing scan_result extra shows a toast.
		if (requestCode == REQUEST_SCAN) {
			if (null != data) {
				String qrCode = data.getStringExtra("scan_result");

				// 校验二维码，再根据校验结果提示用户
				if (qrCode != null) {
					VerifyQrCodeManager.getInstance(activity).verifyQrCode(activity, qrCode,
							null == scanParam ? "" : scanParam, new ScanQrCallback(this, activity));
				} else {
					Toast.makeText(activity, "二维码为空", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info(TAG, "onActivityResult");
		if (isRepackage) {
			defaultPlatform.onActivityResult(requestCode, resultCode, data);
			fusionPlatform.onActivityResult(requestCode, resultCode, data);
		} else {
			defaultPlatform.onActivityResult(requestCode, resultCode, data);
		}
		AssistSdkManager.getInstance(SdkState.currentActivity).dispatchActivityResult(requestCode, resultCode, data);
		// Scan handling runs last, after the platforms and AssistSdkManager have seen the same
		// result.
		handleScanResult(SdkState.currentActivity, requestCode, resultCode, data);
	}

	public void onStop(Activity activity) {
		Logger.info(TAG, "onStop");
		if (isRepackage) {
			defaultPlatform.onStop(activity);
			fusionPlatform.onStop(activity);
		} else {
			defaultPlatform.onStop(activity);
		}
		// HTTP tasks and the lifecycle helper are stopped after the platforms have handled onStop.
		OkHttpAsyncTask.stopAllHttpTask();
		LifecycleHelper.stop();
		AssistSdkManager.getInstance(activity).dispatchStop(activity);
	}

	public void openUrl(final Activity activity, String url) {
		// A repackaged, ready SDK resolves the URL through a redirect request first; otherwise the
		// raw URL opens directly in the float web view.
		if (isRepackage && SdkState.isSdkReady()) {
			new OkHttpAsyncTask<BaseRequest, Void, RediretUrlResponse>(new RedirectUrlCallback(this, activity, url),
					RediretUrlResponse.class, activity)
					.execute(NetMsgHandler.createRedirectUrlRequest(url));
		} else {
			FloatWebViewActivity.start(activity, url);
		}
	}

	public void onDestroy(Activity activity) {
		Logger.info(TAG, "onDestroy");
		// The login token is cleared before any platform sees onDestroy.
		SdkState.loginToken = null;
		if (isRepackage) {
			defaultPlatform.onDestroy(activity);
			fusionPlatform.onDestroy(activity);
		} else {
			defaultPlatform.onDestroy(activity);
		}
		LifecycleHelper.release();
		AssistSdkManager.getInstance(activity).dispatchDestroy(activity);
		// Destroy is dispatched before exit, and SdkState.detach runs last, after every other
		// teardown step.
		AssistSdkManager.getInstance(activity).dispatchExit(activity);
		if (usesRuntimePermissions) {
			PermissionHelper.getInstance().release();
		}
		SdkState.detach(activity);
	}

	public String getVertifyKey() {
		// These getters return empty or false until an init result exists.
		return SdkState.initResult == null ? "" : SdkState.initResult.getVertifyKey();
	}

	public boolean isVertify() {
		return SdkState.initResult == null ? false : SdkState.initResult.isVertify();
	}
	public boolean isNotchScreen(Activity activity){
		return NotchUtil.hasNotch(activity);
	}

	public boolean isEmulator(Activity activity){
		return CommonUtil.isEmulator(activity);
	}

	public String getH5Url(){
		return SdkState.initResult == null ? "" : SdkState.initResult.getH5Url();
	}

	public void onStart(Activity activity) {
		Logger.info(TAG, "onStart");
		// With runtime permissions on, an empty permission request is made and PermissionCallback
		// gets this facade; without them InitialManager is activated directly.
		if (usesRuntimePermissions) {
			PermissionHelper.getInstance().requestPermissions(new String[] {},
					new PermissionCallback(this, activity));
		} else {
			InitialManager.getInstance(activity).activate(activity);
		}
		if (isRepackage) {
			defaultPlatform.onStart(activity);
			fusionPlatform.onStart(activity);
		} else {
			defaultPlatform.onStart(activity);
		}
		LifecycleHelper.start();
		AssistSdkManager.getInstance(activity).dispatchStart(activity);
	}

	public void onResume(Activity activity) {
		Logger.info(TAG, "onResume");
		if (isRepackage) {
			defaultPlatform.onResume(activity);
			fusionPlatform.onResume(activity);
		} else {
			defaultPlatform.onResume(activity);
		}
		AssistSdkManager.getInstance(activity).dispatchResume(activity);
	}

	public void onPause(Activity activity) {
		Logger.info(TAG, "onPause");
		if (isRepackage) {
			defaultPlatform.onPause(activity);
			fusionPlatform.onPause(activity);
		} else {
			defaultPlatform.onPause(activity);
		}
		AssistSdkManager.getInstance(activity).dispatchPause(activity);

	}

	public void onRestart(Activity activity) {
		Logger.info(TAG, "onRestart");
		if (isRepackage) {
			defaultPlatform.onRestart(activity);
			fusionPlatform.onRestart(activity);
		} else {
			defaultPlatform.onRestart(activity);
		}
		AssistSdkManager.getInstance(activity).dispatchRestart(activity);
	}

	public void onCreate(Activity activity) {
		try {// 获取targetSdkVersion
			// Reads the app's declared target SDK; a failed lookup is printed and the earlier
			// value is kept.
			targetSdkVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Runtime permissions need both the device and the target at N or above, for example a
		// device on API 30 with target 23 turns them off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && targetSdkVersion >= Build.VERSION_CODES.N) {
			PermissionHelper.getInstance().init(activity, true, false);
			usesRuntimePermissions = true;
		}
		Logger.info(TAG, "onCreate");
		if (isRepackage) {
			defaultPlatform.onCreate(activity);
			fusionPlatform.onCreate(activity);
		} else {
			defaultPlatform.onCreate(activity);
		}
		AssistSdkManager.getInstance(activity).dispatchCreate(activity);
		// SdkState.attach runs after the platforms and AssistSdkManager have seen onCreate, and
		// CommonUtil.prepare runs last.
		SdkState.attach(activity);
		CommonUtil.prepare(activity);
	}

	public void exit2(Activity activity, CallbackHandler.OnExitListener callbackListener) {
		Logger.info(TAG, "ValroVanExit");
		if (isRepackage) {
			fusionPlatform.exit(activity,callbackListener);
		} else {
			defaultPlatform.exit(activity,callbackListener);
		}
	}

	/**
	 * SDK初始化
	 *
	 * @param activity
	 * @param appinfo
	 * @param callbackListener
	 */

	public void init(Activity activity, AppInfo appinfo, CallbackHandler.OnInitListener callbackListener) {
		// Sets SdkState.currentActivity first, then starts InitialManager.requestInit in
		// repackaged builds or the default platform init otherwise.
		Logger.info(TAG, "valroVanInit");
		SdkState.currentActivity = activity;
		if (isRepackage) {
			InitialManager.getInstance(activity).requestInit(activity, new InitCallback(activity, callbackListener));
		} else {
			properties.put("ln_appid", appinfo.getAppId());
			properties.put("ln_appkey", appinfo.getAppSeceret());
			properties.put("ln_fusion_ver", "");
			defaultPlatform.init(activity, properties, callbackListener);
		}
		AssistSdkManager.getInstance(activity).dispatchInit(activity, properties);
	}

	public void logout2(Activity activity) {
		Logger.info(TAG, "valroVanLogout");
		// A repackaged SDK that is not ready returns at once, leaving the login token and the
		// lifecycle helper untouched.
		if(isRepackage && !SdkState.isSdkReady()){
			return;
		}

		// The fusion platform logs out only when channel login is open; otherwise the default
		// platform does, even in repackaged builds.
		if (isRepackage && SdkState.initResult.isOpenLogin()) {
			fusionPlatform.logout(activity);
		} else {
			defaultPlatform.logout(activity);
		}
		// 注销后，登录票据作废。
		SdkState.loginToken = null;
		LifecycleHelper.release();
	}

	/**
	 * 登录
	 *
	 * @param activity
	 */
	public void login2(final Activity activity) {
		Logger.info(TAG, "valroVanLogin");
		// Login goes ahead directly only once the SDK is ready and each platform's init is either
		// not needed (needsFusionInit, needsDefaultInit cleared) or has succeeded. Non-repackaged
		// builds always go straight to the default platform.
		if ((SdkState.isSdkReady() && (!needsFusionInit || fusionInitOk) && (!needsDefaultInit || defaultInitOk))
				|| !isRepackage) {
			if (isRepackage) {
				// When resumeUpdateDialog returns false, no login is started here.
				if (UpdateManager.getInstance().resumeUpdateDialog(activity)) {
					loginWithNotice(activity);
				}
			} else {
				defaultPlatform.login(activity);
			}
		} else {
			// 尚未初始化完成时，先初始化再登录
			initWithLoadingUi(activity, null, new com.valrovan.sdk.callback.InitCallback(this, activity));
		}
	}

	/** The ready branch of login2: the update gate, then the login notice. */
	void doLogin(Activity activity) {
		if (UpdateManager.getInstance().resumeUpdateDialog(activity)) {
			loginWithNotice(activity);
		}
	}

	public void bindPhone(Activity activity) {
		// Non-repackaged builds and calls without a login token do nothing.
		if (isRepackage) {
			if (null == SdkState.loginToken) {
				Logger.info(TAG, "Invalid login token");
				return;
			}
			// Goes through openUrl, so the bind URL is resolved by redirect request when the SDK
			// is ready.
			openUrl(activity, "lnSdkUrl://uc/user/bind");
		}
	}

	private void loginWithNotice(Activity activity) {
		// An empty notice starts login at once, on the fusion platform when channel login is open
		// and on the default one otherwise; a non-empty notice shows the dialog, and login is not
		// started here.
		if (TextUtil.isEmpty(SdkState.initResult.getLoginNotice())) {
			BaseSdkAgent sdkAgent = SdkState.initResult.isOpenLogin() ? fusionPlatform : defaultPlatform;
			sdkAgent.login(activity);
		} else {
			FusionNoticeDialogActivity.showNoticeDialog(activity, BuildDefaults.noticeTitle,
					SdkState.initResult.getLoginNotice(), new NoticeCloseListener(this, activity));
		}
	}

	/**
	 * 用于提取渠道
	 * 
	 * @param activity
	 *            上下文对象
	 */
	public String getChannelLabel(Activity activity) {
		// Non-repackaged builds always report "valrovan", whatever ln_channel holds.
		if (isRepackage) {
			return SdkState.channel;
		}
		return "valrovan";
	}
}
