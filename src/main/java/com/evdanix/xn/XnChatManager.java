/*
 * Stores chat and tracking settings and sends a consult request to one of several chat channels.
 * Setters write their values through PrefUtils, but the consult style lives in a static field, so
 * setMode must run before initChat and before any consult for the chosen activity class to take
 * effect. initChat starts the Ntalker SDK once and logs in a user id, falling back to a stored or
 * generated device id. saveConsultParams records the scene data and calls openChat. openChat reads
 * the online xnType and then starts Meiqia, opens a web view on the URL saved by openWxConsult, or
 * starts an Ntalker chat.
 */
package com.evdanix.xn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import cn.xiaoneng.chatcore.GlobalParam;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.xpush.XPush;

import com.evdanix.onlineconfig.config.ConfigManager;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiConstants;
import com.evdanix.xntongji.XnTongjiUtils;

public class XnChatManager {

	private long[] vibratePattern = { 100, 200, 100, 200 };

	/**
	 * Static, so it is shared by all callers and defaults to 0. A value of 0 selects the
	 * full-screen XNFullActivity in initChat and openChat; any other value selects XNActivity.
	 */
	private static int mode;// 咨询样式

	private static String source;// 咨询来源

	private static XnChatManager instance;

	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static XnChatManager getInstance() {
		if (instance == null)
			instance = new XnChatManager();
		return instance;

	}

	/**
	 * 设置埋点参数并打开聊天窗口
	 * 
	 * @param context
	 * @param scene
	 *            场景
	 * @param position
	 *            位置
	 * @param time
	 *            停留时间
	 * @param skuId
	 *            大于0时才保存
	 */
	public void saveConsultParams(Context context, String scene,
			String position, String time, int skuId) {
		// commit is synchronous, so these values are written before openChat runs. skuId is
		// written only when positive, so a value of 0 or below leaves any earlier skuId in place.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"xnsetting", Context.MODE_PRIVATE).edit();
		editor.putString("scene", scene);
		editor.putString("position", position);
		editor.putString("time", time);
		if (skuId > 0) {
			editor.putInt("skuId", skuId);
		}
		editor.commit();
		openChat(context);
	}

	/**
	 * 设置上方的距离
	 * 
	 * @param context
	 * @param mtop
	 */
	public void setMarginTop(Context context, int mtop) {
		PrefUtils.setSettingInt(context, "margintop", mtop);
	}

	public void setBbtVisible(Context context, boolean visible) {
		PrefUtils.setSettingBoolean(context, "bbtvisible", visible);
	}

	public void setBarOverImgVisible(Context context, boolean visible) {
		PrefUtils.setSettingBoolean(context, "baroverimgvisible", visible);
	}

	/**
	 * 设置样式
	 * 
	 * @param mode0
	 *            0 全屏样式，其他 底部弹出框样式
	 */
	public void setMode(int mode0) {
		mode = mode0;
	}

	/**
	 * 设置小能id，到小能控制台获取
	 * 
	 * @param context
	 * @param settingid
	 */
	public void setSettingId(Context context, String settingid) {
		PrefUtils.setSettingString(context, "settingId", settingid);
	}

	/**
	 * 设置客服组名
	 * 
	 * @param context
	 * @param groupName
	 */
	public void setGroupName(Context context, String groupName) {
		PrefUtils.setSettingString(context, "groupName", groupName);
	}

	/**
	 * 设置skuId
	 * 
	 * @param context
	 * @param skuid
	 */
	public void setSkuId(Context context, int skuid) {
		PrefUtils.setSettingInt(context, "skuId", skuid);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param settingid
	 * @param appkey
	 */
	public void initChat(Context context, String settingid, String appkey) {
		// Empty or null ids fall back to fixed default strings before use.
		if (TextUtils.isEmpty(settingid)) {
			settingid = "YOUR_XN_SITE_ID";
		}
		if (TextUtils.isEmpty(appkey)) {
			appkey = "YOUR_XN_SDK_KEY";
		}
		// The SDK is initialised only while its own _initSDK flag is false. The notification click
		// target is picked from mode at that moment, so a later setMode does not change it.
		if (!GlobalParam.getInstance()._initSDK) {
			Ntalker.getInstance().initSDK(context, settingid, appkey);

			if (mode == 0) {
				XPush.setNotificationClickToActivity(context,
						XNFullActivity.class);

			} else {
				XPush.setNotificationClickToActivity(context,
						XNActivity.class);
			}
		}
		String userid = getUserId(context);
		// 当userid为空的时候，从本地获取设备id，如果没有，则根据上下文生成一个设备id
		if (TextUtils.isEmpty(userid)) {
			String str_devid = PrefUtils.getConfigString(context, "devid", "");
			if (TextUtils.isEmpty(str_devid)) {
				// A newly generated device id is stored under devid in the config store, so later
				// calls reuse it.
				str_devid = DeviceUtils.getDeviceId2(context, 2);
				PrefUtils.setConfigString(context, "devid", str_devid);

			} else {
				str_devid = PrefUtils.getConfigString(context, "devid", "");
			}
			userid = str_devid;
		}
		// The resolved id is used as both the user id and the login name, and the stored mobile
		// and wx values are passed back through login2.
		login2(context, userid, userid, getMobile(context), getWx(context));

	}

	private void openChat(Context context) {
		// xnType comes from online config and defaults to "1". It is also stored as an int, so a
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		String xnType = ConfigManager.getInstance().getConfigValue(context,
				"xnType");
		if (TextUtils.isEmpty(xnType)) {
			xnType = "1";
		}
		PrefUtils.setSettingString(context, "source", source);
		PrefUtils.setSettingInt(context, "xnType", Integer.parseInt(xnType));
		// Reads back the consult values saved by saveConsultParams and the user values saved by
		// login2, with skuId defaulting to 1 and the user fields to "-1". These are reported as a
		// consult event before any chat opens. ydChannel is the xnType stored just above.
		int skuId = PrefUtils.getSettingInt(context, "skuId", 1);
		String scene = PrefUtils.getSettingString(context, "scene", "");
		String position = PrefUtils.getSettingString(context, "position", "");
		String event = "consult";
		String time = PrefUtils.getSettingString(context, "time", "");
		String userId = PrefUtils.getSettingString(context, "userId", "-1");
		String mobile = PrefUtils.getSettingString(context, "mobile", "-1");
		String wx = PrefUtils.getSettingString(context, "wx", "-1");
		int ydChannel = PrefUtils.getSettingInt(context, "xnType", 1);
		XnTongjiCall.consultation(context, skuId, scene, position, event, time,
				userId, mobile, wx, ydChannel);
		// Type 2 opens Meiqia only when a meiqiakey is stored; without one, nothing opens. Types 3
		// and 4 open XnWebViewActivity on the wxUrl that openWxConsult built. Any other value uses
		// Ntalker.
		if (xnType.equals("2")) {
			if (!TextUtils.isEmpty(PrefUtils.getSettingString(context,
					"meiqiakey", ""))) {
				com.meiqia.meiqiasdk.imageloader.MQImage.setImageLoader(new GlideImageLoader());
				MeiqiaHelper.startChat(context);
			}
		} else if (xnType.equals("3") || xnType.equals("4")) {
			Intent intent = new Intent(context, XnWebViewActivity.class);
			intent.putExtra("url",
					PrefUtils.getSettingString(context, "wxUrl", ""));
			// NEW_TASK lets the activity start from a context that is not an Activity, such as the
			// application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} else {
			// Only the Ntalker path checks the network. When offline it shows a toast and returns
			// without starting a chat, but the consult event has already been reported.
			boolean networkAvailable = DeviceUtils.isNetworkAvailable(context);
			if (!networkAvailable) {
				Toast.makeText(
						context,
						context.getResources().getString(
								com.xnchat.res.R.string.xn_toast_nointernet),
						Toast.LENGTH_SHORT).show();
				return;
			}
			ChatParamsBody chatParamsBody = new ChatParamsBody();
			// Title and start URL both use the stored appName: with appName demo, the title is
			// Android_demo and the URL ends with the same suffix.
			chatParamsBody.startPageTitle = "Android_"
					+ PrefUtils.getSettingString(context, "appName", "");
			chatParamsBody.startPageUrl = "http://www.learnhub.example/app/"
					+ "Android_"
					+ PrefUtils.getSettingString(context, "appName", "");
			chatParamsBody.clickurltoshow_type = 1;
			if (mode == 0) {
				Ntalker.getInstance().startChat(
						context,
						PrefUtils.getSettingString(context, "settingId", ""),
						PrefUtils.getSettingString(context, "groupName", ""),
						null, null, chatParamsBody, XNFullActivity.class);
			} else {
				Ntalker.getInstance().startChat(
						context,
						PrefUtils.getSettingString(context, "settingId", ""),
						PrefUtils.getSettingString(context, "groupName", ""),
						null, null, chatParamsBody, XNActivity.class);
				// The slide-up transition applies only when the context is an Activity, because
				// overridePendingTransition exists only there.
				if (context instanceof Activity) {
					((Activity) context).overridePendingTransition(
							com.xnchat.res.R.anim.push_buttom_in,
							com.xnchat.res.R.anim.push_buttom_out);
				}
			}

		}

	}

	/**
	 * 聊天时设置用户id
	 * 
	 * @param context
	 * @param userId
	 *            用户id
	 * @param loginName
	 *            用户名
	 * @param mobile
	 *            手机号
	 * @param wx
	 *            微信号
	 */
	public void login2(Context context, String userId, String loginName,
			String mobile, String wx) {
		// Saves the user fields before logging in, so openChat and buildWxUrl later read the same
		// values.
		PrefUtils.setSettingString(context, "userId", userId);
		PrefUtils.setSettingString(context, "mobile", mobile);
		PrefUtils.setSettingString(context, "wx", wx);
		Ntalker.getInstance().login(userId, loginName, 0);
	}

	public void logout2(Context context) {
		// "-1" matches the defaults that the getters pass, so a logged-out state reads the same as
		// a fresh one. Meiqia user data is cleared only when a meiqiakey is stored.
		PrefUtils.setSettingString(context, "userId", "-1");
		PrefUtils.setSettingString(context, "mobile", "-1");
		PrefUtils.setSettingString(context, "wx", "-1");
		Ntalker.getInstance().logout();
		if (!TextUtils
				.isEmpty(PrefUtils.getSettingString(context, "meiqiakey", ""))) {
			MeiqiaHelper.clearUserInfo(context);
			MeiqiaHelper.setPic(context, "");
		}
	}

	/**
	 * 拼装微信咨询地址并保存
	 * 
	 * @param context
	 * @param scene
	 *            场景
	 * @param position
	 *            位置
	 * @param serialNumKey
	 *            系列号key
	 */
	public void openWxConsult(Context context, String scene, String position,
			String serialNumKey) {
		String xnType = ConfigManager.getInstance().getConfigValue(context,
				"xnType");

		// Empty, 1 and 2 build no web consult URL. Other types start from the wxApp address. Types
		// 3 and 4 then choose a host by XnTongjiConstants.versionCode: 3 and 2 pick alternate
		// hosts, and any other code picks the main host.
		if (TextUtils.isEmpty(xnType) || xnType.equals("1") || xnType.equals("2")) {
			return;
		}
		String url = "http://item.learnhub.example/wap/wxApp";
		if (xnType.equals("3")) {// 微信跳到我们自己的页面
			url = "http://item.learnhub.example/wap/wxApp";
			if (3 == XnTongjiConstants.versionCode) {
				url = "http://item.test.learnhub.example/wap/wxApp";
			} else if (2 == XnTongjiConstants.versionCode) {
				url = "http://item.rd.learnhub.example/wap/wxApp";
			}

		} else if (xnType.equals("4")) {// 跳到企鹅
			if (3 == XnTongjiConstants.versionCode) {
				url = "https://mlist.test.learnhub.example/ai/qq";
			} else if (2 == XnTongjiConstants.versionCode) {
				url = "https://mlist.rd.learnhub.example/ai/qq";
			} else {
				url = "https://mlist.learnhub.example/ai/qq";
			}
		}

		buildWxUrl(context, scene, position, serialNumKey, url);

	}

	// 打开微信拼装url
	private void buildWxUrl(Context context, String scene, String position,
			String serialNumKey, String url) {
		// Appends query parameters in a fixed order to the chosen URL, joining each value as
		// given, and saves the result as wxUrl for openChat. For example, skuId 5 and appType 1
		// start the query with ?skuId=5&appType=1&platform=1.
		String skuid = "?skuId="
				+ PrefUtils.getSettingInt(context, "skuId", 1);
		String appType = "&appType="
				+ PrefUtils.getSettingInt(context, "appType", 1);
		String platform = "&platform=" + "1";
		String channel = "&channel="
				+ XnTongjiUtils.getChannel(context);
		String sceneParam = "&scene=" + scene;
		String positionParam = "&position=" + position;
		String action = "&action=" + "econsult";
		String deviceId = "&deviceId="
				+ XnTongjiUtils.getDeciceId(context);
		String serialNumber = "&serialNumber="
				+ XnTongjiUtils.getSerialNumber(context, serialNumKey);
		String userId = "&userId="
				+ PrefUtils.getSettingString(context, "userId", "0");
		String idfa = "&idfaOrImei="
				+ XnTongjiUtils.getIMEI(context);
		String debug = "&debug="
				+ PrefUtils.getSettingBoolean(context, "isDebug", true);
		String mobile = "&mobile="
				+ PrefUtils.getSettingString(context, "mobile", "-1");
		String version = "&version="
				+ XnTongjiUtils.getVersion(context);
		String wxUrl = url + skuid + appType + platform + channel + sceneParam + positionParam
				+ action + deviceId + serialNumber + userId + idfa + debug
				+ mobile + version;
		PrefUtils.setSettingString(context, "wxUrl", wxUrl);
	}

	/**
	 * These three getters share the "-1" default that logout2 writes back.
	 */
	private String getUserId(Context context) {
		return PrefUtils.getSettingString(context, "userId", "-1");
	}

	private String getMobile(Context context) {
		return PrefUtils.getSettingString(context, "mobile", "-1");
	}

	private String getWx(Context context) {
		return PrefUtils.getSettingString(context, "wx", "-1");
	}

}
