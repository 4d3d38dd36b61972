/*
 * Acts as the SDK's single central dispatcher, one instance per process. The host's application
 * and activity lifecycle calls and the game's calls (login, pay, role upload, float, binding,
 * real-name, exit, ads) all pass through it. onAppAttachBaseContext must run first: it reads the
 * asset properties and the plugin meta-data, creates the application proxies named there and
 * registers the permission, ad, video and splash plugins. initSDK then requests permissions, or
 * leaves that to a permission plugin, and startUp runs activation and then config through
 * initModel. After that, each feature goes to either the official dialogs or the third-party
 * UserCenter/PayCenter, depending on GameInfo.isOfficial(). Results come back through the sdkOn*
 * methods, which update the shared state (ISLOGIN, LoginControlInfo, the float) and report to
 * W43SDK's listener.
 */
package com.obtazo.sdk.sdk_core.module.inner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.obtazo.sdk.sdk_core.genneral.utils.AssetsUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.DeBugToast;
import com.obtazo.sdk.sdk_core.genneral.utils.FileUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.SDKParams;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ValidatorUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.IFullCallback;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.IThemeCallback;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.PermissionUtils;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.CommonDialog;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.LoadingDialog;
import com.obtazo.sdk.sdk_core.module.W43AdVideoCallback;
import com.obtazo.sdk.sdk_core.module.W43SDK;
import com.obtazo.sdk.sdk_core.module.constant.PictureConfig;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.crach.CrashHandler;
import com.obtazo.sdk.sdk_core.module.crach.ErrorLogTool;
import com.obtazo.sdk.sdk_core.module.entity.LoginBean;
import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.entity.RoleTypeEntity;
import com.obtazo.sdk.sdk_core.module.entity.SubRoleEntity;
import com.obtazo.sdk.sdk_core.module.impl.IActivityCallback;
import com.obtazo.sdk.sdk_core.module.impl.IApplicationCallback;
import com.obtazo.sdk.sdk_core.module.impl.IServerApiCallback;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.GameInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.RoleInfo;
import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADCenter;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADVideoCenter;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADVideoProxyListener;
import com.obtazo.sdk.sdk_core.module.plugin.channel.PayCenter;
import com.obtazo.sdk.sdk_core.module.plugin.channel.UserCenter;
import com.obtazo.sdk.sdk_core.module.plugin.permission.PermissionCenter;
import com.obtazo.sdk.sdk_core.module.plugin.splash.SplashCenter;
import com.obtazo.sdk.sdk_core.module.ui.binding.view.W43BindingPhoneDialog;
import com.obtazo.sdk.sdk_core.module.ui.binding.view.W43RealNameDialog;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.FloatManager;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43ComponenModel;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43InitModel;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43RoleModel;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43ThirdModel;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.imodel.IW43InitModel;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.imodel.IW43ThirdModel;
import com.obtazo.sdk.sdk_core.module.ui.login.view.dialog.W43LoginDialog;
import com.obtazo.sdk.sdk_core.module.ui.pay.model.W43CheckPayStatusModel;
import com.obtazo.sdk.sdk_core.module.ui.pay.view.W43PayDialog;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43VipActivityDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IServerApiCallback, so every lifecycle and feature entry point it declares arrives
 * here and is routed to models, dialogs or plugin centers.
 */
public class ServerApi implements IServerApiCallback {

	/**
	 * Created lazily by getInstance; the private constructor means getInstance is the only way to
	 * reach it.
	 */
	private static ServerApi instance;
	private static long interval = 0;
	/**
	 * Built from the asset properties in onAppAttachBaseContext and handed to AppInfo in
	 * onAppCreate, so attach must come before create.
	 */
	private SDKParams developInfo;
	/**
	 * Static login flag: sdkOnLoginResult sets it to true on code 200 and sdkOnLogoutResult clears
	 * it on code 200; doPay refuses to continue while it is false.
	 */
	public static boolean ISLOGIN = false;
	/**
	 * Activities recorded by addActivity (initSDK adds the first one); finishAllActivity finishes
	 * them and empties the stack during exit.
	 */
	public Stack<Activity> activityStack;
	/**
	 * Becomes true only when sdkOnInitResult gets code 200; once it is set, applyPermission skips
	 * its request, so a later permission round cannot start the SDK again.
	 */
	public boolean isLoadSdk = false;
	private Application application;
	/**
	 * The most recent activity passed to initSDK or onCreate; the exit dialog, the bind-phone
	 * dialog, real-name on login and the exit finish call are built on it.
	 */
	private Activity mActivity;
	/**
	 * Manifest meta-data read during attach; initSDK reads it again to choose the permission path,
	 * so it must already be filled.
	 */
	private Bundle metaData;

	private ServerApi() {
	}

	/**
	 * Double-checked lazy creation: the second null check inside the lock on W43SDK.class stops
	 * two threads from each building an instance.
	 */
	public static ServerApi getInstance() {
		if (instance == null) {
			synchronized (W43SDK.class) {
				if (instance == null) {
					instance = new ServerApi();
				}
			}
		}
		return instance;
	}

	private W43InitModel initModel;
	private W43RoleModel roleModel;
	private W43ComponenModel componenModel;
	private W43CheckPayStatusModel checkPayStatusModel;
	private W43ThirdModel thirdModel;
	/**
	 * Holds at most one login dialog; doLogin dismisses and replaces it on every call.
	 */
	private W43LoginDialog userDialog = null;
	/**
	 * Set by doRealNameAuth(activity, mode) only when the user is not verified; sdkOnLoginResult
	 * attaches its dismiss listener right after creating it.
	 */
	private W43RealNameDialog  realNameDialog;
	/**
	 * Only one loading dialog exists at a time: showLoading creates it if absent and hideLoading
	 * dismisses it and sets it to null.
	 */
	private LoadingDialog loadingDialog;

	//interface
	private ArrayList<IApplicationCallback> applicationCallbacks = new ArrayList<>();
	/**
	 * Filled by setActivityCallback, which rejects null and duplicates; every activity lifecycle
	 * forwarder walks this list in insertion order.
	 */
	private ArrayList<IActivityCallback> activityCallbacks = new ArrayList<>();


	//初始化application代理
	private IApplicationCallback newApplicationInstance(Application application, String proxyAppName) {
		// Returns null when the name is null or empty or when reflection fails; the class needs an
		// accessible no-argument constructor, because Class.newInstance calls that one.
		IApplicationCallback listener = null;
		if (null != proxyAppName && !proxyAppName.isEmpty()) {
			try {
				Class<?> clazz = Class.forName(proxyAppName);
				listener = (IApplicationCallback) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return listener;
	}

	@Override
	public void onAppAttachBaseContext(Application application, Context base) {
		Log.i("w43", "onAppAttachBaseContext success");
		// Cleared first so that a repeated attach does not register the same proxies twice.
		applicationCallbacks.clear();
		//start----------------------配置文件加载----------------------
		Map<String, String> configs = AssetsUtil.getAssetPropConfig(base, "w43_developer_config.properties");
		developInfo = new SDKParams(configs);

		//插件信息加载
		PluginFactory.getInstance().loadPluginInfo(base);
		// All the proxy and plugin class names below come from this meta-data bundle.
		metaData = PluginFactory.getInstance().getMetaData(base);

		// The value is a comma-separated list of class names: for "a.B,,c.D" the split gives
		// "a.B", "" and "c.D"; the empty entry is skipped, so two proxies are created if both
		// classes load.
		if (metaData.containsKey("W43_APPLICATION_PROXY_NAME")) {
			String appProxyname = metaData.getString("W43_APPLICATION_PROXY_NAME");
			String[] apps = appProxyname.split(",");

			for (String app : apps) {
				if (TextUtils.isEmpty(app)) {
					continue;
				}
				IApplicationCallback listener = newApplicationInstance(application, app);
				if (listener != null) {
					applicationCallbacks.add(listener);
				}
			}
		}

		//初始化权限接口实现类
		if (metaData.containsKey("APP_PERMISSION_PROXY")) {
			String permissionProxyName = metaData.getString("APP_PERMISSION_PROXY");
			L.i("adProxyName = " + permissionProxyName);
			PermissionCenter.initPlugin(permissionProxyName);
		}
		//初始化广告接口实现类
		if (metaData.containsKey("W43_APP_AD_PROXY")) {
			String adProxyName = metaData.getString("W43_APP_AD_PROXY");
			L.i("adProxyName = " + adProxyName);
			ADCenter.initPlugin(adProxyName);
		}
		//初始化广告视频接口实现类
		if (metaData.containsKey("W43_AD_VIDEO_PROXY")) {
			String adVideoProxyName = metaData.getString("W43_AD_VIDEO_PROXY");
			L.i("adVideoProxyName = " + adVideoProxyName);
			ADVideoCenter.initPlugin(adVideoProxyName);
		}
		//初始化开屏接口实现类
		if (metaData.containsKey("W43_APP_SPLASH_PROXY")) {
			String splashProxyName = metaData.getString("W43_APP_SPLASH_PROXY");
			L.i("splashProxyName = " + splashProxyName);
			SplashCenter.initPlugin(splashProxyName);
		}

		// Proxies get the attach event only after all plugins are registered, so they can rely on
		// the centers being initialised.
		for (IApplicationCallback lis : applicationCallbacks) {
			lis.onProxyAttachBaseContext(base, application);
		}
	}

	@Override
	public void onAppCreate(Application application) {
		this.application = application;
		Log.i("w43", "onAppCreate success");
		// AppInfo must be filled from developInfo before the debug mode is read on the following
		// lines.
		AppInfo.getInstance().init(application, developInfo);

		//初始化相关工具
		L.setInit(AppInfo.getInstance().getDebugMode());
		DeBugToast.setInit(AppInfo.getInstance().getDebugMode());
		ToastUtil.initToast(application);
		// Any uncaught exception on any thread from here on goes to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());


		//调用接口实例
		for (IApplicationCallback lis : applicationCallbacks) {
			lis.onProxyCreate(application);
		}

		//初始化广告
		ADCenter.onApplicationCreate();
		ADVideoCenter.onApplicationCreate();

	}

	@Override
	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		Log.i("w43", "onAppConfigurationChanged success");
		for (IApplicationCallback lis : applicationCallbacks) {
			lis.onProxyConfigurationChanged(newConfig, application);
		}
	}

	@Override
	public void onTerminate() {
		Log.i("w43", "onAppConfigurationChanged success");
		// Passes termination on to each proxy with the application saved in onAppCreate.
		for (IApplicationCallback lis : applicationCallbacks) {
			lis.onTerminate(application);
		}
	}

	@Override
	public void initSDK(Activity activity) {
		// Saves the game activity for the later dialogs and exit, and pushes it onto the stack
		// that finishAllActivity empties.
		mActivity = activity;
		addActivity(activity);
		AppInfo.getInstance().setActivity(activity);

		//接入方自己获取权限
		if (metaData.containsKey("APP_PERMISSION_PROXY")) {
			PermissionCenter.onPolicy();
		}else {
			applyPermission(mActivity);
		}

		//上传错误日志
		ErrorLogTool.getInstance().putError();
	}

	/**
	 * Entry for the permission plugin's path: runs the SDK's own request on the activity saved by
	 * initSDK or onCreate.
	 */
	public void sdkThirdApplyPermissionResult() {
		applyPermission(mActivity);
	}


	//申请权限
	private void applyPermission(final Activity  activity) {
		// This if guards the whole request chain: once init has succeeded, nothing is requested
		// and startUp is not reached again.
		if (!isLoadSdk)
		PermissionUtils.permission(activity,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission_group.STORAGE)
				.callback(new IFullCallback() {
					@SuppressLint("StaticFieldLeak")
					@Override
					public void onGranted(List<String> permissionsGranted) {
						// On grant, the crash, user and temp directories are created before
						// startUp, so the later file work finds them in place.
						L.i("onGranted:" + permissionsGranted.toString());
						//目录建立
						FileUtil.createOrExistsDir(PictureConfig.CRASH_PATH);
						FileUtil.createOrExistsDir(PictureConfig.USER_PATH);
						FileUtil.createOrExistsDir(PictureConfig.TEMP_PATH);
						//启动sdk
						startUp();
					}

					@Override
					public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
						// A denial only shows a toast; startUp still runs, so init goes ahead
						// without the permissions.
						L.i("权限拒绝！:" + permissionsDenied.toString());
						ToastUtil.showShortToast(AppInfo.getInstance().getAppName() + "-" + "需要电话、存储、相机权限，请先授权");
						startUp();
					}

					@Override
					public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
						// Raw permission results are forwarded to the registered activity
						// callbacks.
						onPermissionResult(activity, requestCode, permissions, grantResults);
					}
				})
				.theme(new IThemeCallback() {
					@Override
					public void onActivityCreate(final Activity activity) {
						// The permission helper's own activity is made fullscreen and unbounded by
						// layout limits.
						activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					}
				})
				.request();
	}

	//SDK启动
	private void startUp() {
		// Runs only when ValidatorUtil.isFastClick returns true; otherwise the call does nothing
		// and no loading dialog appears.
		if (ValidatorUtil.isFastClick()) {
			if (initModel == null) {
				initModel = new W43InitModel();
			}
			showLoading("初始化中...", false);
			//激活
			initModel.active(new IW43InitModel.OnActiveListener() {
				@Override
				public void onActiveCallback(boolean info, String msg) {
					hideLoading();
					if (info) {
						config();
					} else {
						ServerApi.getInstance().sdkOnInitResult(400, msg);
						ToastUtil.showLongToast(msg);
					}
				}
			});
		}
	}

	//配置初始化
	private void config() {
		showLoading("初始化中...", false);
		// config() reuses the initModel made by startUp, so it must only be called after
		// activation.
		initModel.config(new IW43InitModel.OnInitListener() {
			@Override
			public void onConfigCallback(int code, String msg) {
				hideLoading();
				// Official builds report init straight away and tell the ad centers init is
				// complete; otherwise the third-party SDKs are started. A non-200 code is shown as
				// a toast on both paths.
				if (GameInfo.getInstance().isOfficial()) {
					ServerApi.getInstance().sdkOnInitResult(code, msg);
					ADCenter.initComplete();
					ADVideoCenter.initComplete();

				} else {
					//sdk 初始化
					initThirdSDK();
				}
				if (code != 200) {
					ToastUtil.showLongToast(msg);
				}
			}
		});

	}

	//初始化三方sdk
	private void initThirdSDK() {
		// A failure in either third-party init is only logged; nothing reports an init result from
		// here in that case.
		try {
			UserCenter.getInstance().init();
			PayCenter.getInstance().init();
		} catch (Exception e) {
			L.i("e.printStackTrace" + ErrorLogTool.getStackTraceInfo(e));
		}
	}



	//登录
	@Override
	public void doLogin(Activity activity) {
		// Chooses the login screen: account login by default, registration when no saved accounts
		// exist, and fast login when any saved entry has quik_login true.
		if (GameInfo.getInstance().isOfficial()) {
			int type = W43Constant.LOGIN_TYPE_ACC;//登录方式
			//清理登录窗口
			if (userDialog != null) {
				userDialog.dismiss();
				userDialog = null;
			}

			//判断展示何种登录方式
			userDialog = new W43LoginDialog(activity);
			// Example: saved entries [{quik_login:false},{quik_login:true}] give FAST; an empty
			// array gives REGISTR; the loop does not stop early, but any single true gives the
			// same result.
			JSONArray allloginArray = SpHelperUtil.obtainAcctPwd();

			if (allloginArray.length() == 0) { //如果没有快速登录过
				type = W43Constant.LOGIN_TYPE_REGISTR;
			} else {
				try {
					for (int i = 0; i < allloginArray.length(); i++) {
						if (allloginArray.getJSONObject(i).optBoolean("quik_login")) { //如果登录过
							type = W43Constant.LOGIN_TYPE_FAST;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			userDialog.setType(type);
			userDialog.show();
		} else {
			// Non-official builds leave the whole login UI to the third-party user center.
			UserCenter.getInstance().login();
		}
	}

	/**
	 * thirdModel is created here on first use, and doPay's third-party path uses it later, so a
	 * third-party login must come before a third-party payment.
	 */
	public void sdkThirdOnLoginResult(final LoginControlInfo info) {
		if (thirdModel == null) {
			thirdModel = new W43ThirdModel();
		}
		// When cp equals "1377", thirdLoginCheck1377 must return 200 before thirdLogin runs; any
		// other code from the check is reported as the login result at once.
		if ("1377".equals(info.getCp())) {
			thirdModel.thirdLoginCheck1377(info, new IW43ThirdModel.OnThirdLoginListener() {
				@Override
				public void onThirdLoginCallback(int code, String msg, LoginControlInfo user) {
					hideLoading();
					if (code == 200) {
						thirdModel.thirdLogin(info, new IW43ThirdModel.OnThirdLoginListener() {
							@Override
							public void onThirdLoginCallback(int code, String msg, LoginControlInfo user) {
								hideLoading();
								sdkOnLoginResult(code, msg, user);
							}
						});
					} else {
						sdkOnLoginResult(code, msg, user);
					}
				}
			});
		} else {
			thirdModel.thirdLogin(info, new IW43ThirdModel.OnThirdLoginListener() {
				@Override
				public void onThirdLoginCallback(int code, String msg, LoginControlInfo user) {
					hideLoading();
					sdkOnLoginResult(code, msg, user);

				}
			});
		}
	}


	//充值
	@Override
	public void doPay(Activity activity, final PayInfoEntity payInfo) {
		// Needs the fast-click check to pass and ISLOGIN to be true; official builds open the pay
		// dialog, others first create an order on the server.
		if (ValidatorUtil.isFastClick()) {//按钮重复点击校验
			if (ISLOGIN) {
				if (GameInfo.getInstance().isOfficial()) {
					W43PayDialog payDialog = new W43PayDialog(activity, payInfo);
					payDialog.show();
				} else {
					//支付下单接口
					showLoading();
					thirdModel.thirdPayOrder(payInfo, new IW43ThirdModel.OnThirdPayOrderListener() {
						@Override
						public void onThirdPayOrderCallback(int code, String msg, String order_id) {
							hideLoading();
							// Only on code 200 is the server order id placed in payInfo.extra and
							// the payment handed to PayCenter; on any other code nothing more
							// happens after the loading dialog closes.
							if (code == 200) {
								payInfo.extra = order_id;
								PayCenter.getInstance().pay(payInfo);
							}
						}
					});
				}
			} else {
				ToastUtil.showLongToast("请登录后再操作! ");
			}
		}
	}

	//角色信息上传
	@Override
	public void subUserInfo(RoleTypeEntity type, final SubRoleEntity roleInfo) {
		//VIP活动屏隐藏
		ConfigInfo.getInstance().setVip_activity_foat_show(false);
		String vipActivityUrl = SpHelperUtil.getString("vip_activity_url_show", "");
		if (!TextUtils.isEmpty(vipActivityUrl) && type == RoleTypeEntity.LOGIN) { //登录状态下
			if (vipActivityUrl.equals(ConfigInfo.getInstance().getVip_activity_url())) {//是否为当前显示页面
				initModel.activityDisplay(vipActivityUrl, new IW43InitModel.OnActivityDisplayListener() {
					@Override
					public void onActivityDisplayCallback(boolean isShow) {
						if (isShow) {
							ConfigInfo.getInstance().setVip_activity_foat_show(true);
							new W43VipActivityDialog(AppInfo.getInstance().getActivity()).show();
						}
					}
				});
			}

		}

		if (roleModel == null) {
			roleModel = new W43RoleModel();
		}
		// Role data goes to both the SDK server model and the third-party user center, whatever
		// the VIP branch decided.
		roleModel.submitRoleInfo(type, roleInfo);
		UserCenter.getInstance().submitExtraData(type, roleInfo);
	}


	//退出登录
	@Override
	public void doLogout(Activity activity) {
		// Third-party builds log out of the channel first; both builds then run the local cleanup
		// through the two-argument overload.
		if (!GameInfo.getInstance().isOfficial()) {
			UserCenter.getInstance().logout();
		}
		doLogout(activity, "");
	}

	public void doLogout(Activity activity, String message) {
		// Always reports code 200; an empty message is replaced with the default success text,
		// which sdkOnLogoutResult then shows as a toast.
		sdkOnLogoutResult(200, TextUtils.isEmpty(message) ? "注销成功" : message);
	}


	//浮标的显示和隐藏
	@Override
	public void showFloat(Activity activity) {
		if (GameInfo.getInstance().isOfficial()) {
			// The official float is drawn by FloatManager; non-official builds ask the third-party
			// SDK to show its own.
			FloatManager.getInstance().showView(activity);
		} else {
			UserCenter.getInstance().showSdkFloatWindow();
		}
	}

	@Override
	public void hideFloat() {
		if (GameInfo.getInstance().isOfficial()) {
			FloatManager.getInstance().hideView();
		} else {
			UserCenter.getInstance().hideSdkFloatWindow();
		}
	}

	//绑定手机
	@Override
	public void doBindPhone(Activity activity, int mode) {
		if (GameInfo.getInstance().isOfficial()) {
			// The official dialog is built on mActivity, not on the activity argument.
			new W43BindingPhoneDialog(mActivity, mode).show();
		} else {
			UserCenter.getInstance().bindingPhone();
		}
	}


	//实名认证
	@Override
	public void doRealNameAuth(Activity activity) {
		if (GameInfo.getInstance().isOfficial()) {
			// Game-triggered real-name uses the REALNAME_CP mode; login-triggered real-name passes
			// REALNAME_LOGIN through the overload below.
			doRealNameAuth(activity, W43Constant.REALNAME_CP);
		} else {
			UserCenter.getInstance().realNameRegister();
		}
	}

	public void doRealNameAuth(Activity activity, int mode) {
		if (GameInfo.getInstance().isOfficial()) {
			// Any open dialog is dismissed first; a new one is created only for a user who is not
			// verified, so realNameDialog stays null for verified users.
			if (realNameDialog != null) {
				realNameDialog.dismiss();
				realNameDialog = null;
			}
			if (!LoginControlInfo.getInstance().isIdentity()) {
				realNameDialog = new W43RealNameDialog(activity, mode);
				realNameDialog.show();
			}
		} else {
			UserCenter.getInstance().realNameRegister();
		}
	}


	//退出SDK
	public void showExitDialog() {
		// Official builds ask for confirmation in the SDK's own dialog; others let the third-party
		// SDK handle exit.
		if (GameInfo.getInstance().isOfficial()) {
			exitSDKDialog();
		} else {
			UserCenter.getInstance().exit();
		}
	}

	/**
	 * 显示确认退出sdk对话框
	 */
	public void exitSDKDialog() {
		// Left button only closes the dialog; right button runs exitSDK, finishes mActivity and
		// ends the process.
		CommonDialog.CommonBuilder builder = new CommonDialog.CommonBuilder(mActivity);
		builder.setTitle("");
		builder.setContent("确定要退出游戏吗？");
		builder.setLeftcontent("取消").setRightcontent("确定");
		builder.setLeftListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (dialog != null) {
					dialog.dismiss();
				}

			}
		}).setRightListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				exitSDK();
				dialog.dismiss();
				mActivity.finish();
				//结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setRightColor(Color.TRANSPARENT);
		builder.create().show();

	}

	/**
	 * 退出sdk
	 */
	public void exitSDK() {

		L.i("sdk exit game");

		// Exit order: close the float, finish every stacked activity, report exit code 0 to the
		// game listener, then kill the process.
		FloatManager.getInstance().closeView(AppInfo.getInstance().getActivity());
		finishAllActivity();
		W43SDK.getInstance().listener.onExit(0, "退出成功");
		//结束进程之前可以把你程序的注销或者退出代码放在这段代码之前，
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	//显示插屏广告
	public void showInteractionAd(String codeid, String subaccount, final W43AdVideoCallback callback) {
		// Each interstitial event reaches the game callback as type 1 with the event name as its
		// label, so a single callback serves every event.
		ADVideoCenter.showInteractionAd(codeid, subaccount, new ADVideoProxyListener.InteractionListener() {
			@Override
			public void onInterstitialAdLoadFail(String codeid, String info) {
				callback.onAdVideoResult(1, codeid, "onInterstitialAdLoadFail", info);
			}

			@Override
			public void onInterstitialAdShow(String codeid, String info) {
				callback.onAdVideoResult(1, codeid, "onInterstitialAdShow", info);
			}

			@Override
			public void onInterstitialAdVideoStart(String codeid, String info) {
				callback.onAdVideoResult(1, codeid, "onInterstitialAdVideoStart", info);
			}

			@Override
			public void onInterstitialAdVideoEnd(String codeid, String info) {
				callback.onAdVideoResult(1, codeid, "onInterstitialAdVideoEnd", info);
			}

			@Override
			public void onInterstitialAdVideoError(String codeid, String info) {
				callback.onAdVideoResult(1, codeid, "onInterstitialAdVideoError", info);
			}

			@Override
			public void onInterstitialAdClose(String codeid, String info) {
				callback.onAdVideoResult(1, codeid, "onInterstitialAdClose", info);
			}

			@Override
			public void onInterstitialAdClicked(String codeid, String info) {
				callback.onAdVideoResult(1, codeid, "onInterstitialAdClicked", info);
			}

		});
	}


	//显示激励广告
	public void showRewardFullScreenVideoAd(String codeid, String subaccount, final W43AdVideoCallback callback) {
		// Reward video events use type 2, so the game can tell them apart from interstitial events
		// in the same callback.
		ADVideoCenter.showRewardFullScreenVideoAd(codeid, subaccount, new ADVideoProxyListener.FullScreenVideoAdInteractionListener() {
			@Override
			public void onRewardedVideoAdFailed(String codeid, String info) {
				callback.onAdVideoResult(2, codeid, "onRewardedVideoAdFailed", info);
			}

			@Override
			public void onRewardedVideoAdPlayStart(String codeid, String info) {
				callback.onAdVideoResult(2, codeid, "onRewardedVideoAdPlayStart", info);
			}

			@Override
			public void onRewardedVideoAdPlayEnd(String codeid, String info) {
				callback.onAdVideoResult(2, codeid, "onRewardedVideoAdPlayEnd", info);
			}

			@Override
			public void onRewardedVideoAdPlayFailed(String codeid, String info) {
				callback.onAdVideoResult(2, codeid, "onRewardedVideoAdPlayFailed", info);
			}

			@Override
			public void onRewardedVideoAdClosed(String codeid, String info) {
				callback.onAdVideoResult(2, codeid, "onRewardedVideoAdClosed", info);
			}

			@Override
			public void onRewardedVideoAdPlayClicked(String codeid, String info) {
				callback.onAdVideoResult(2, codeid, "onRewardedVideoAdPlayClicked", info);
			}

			@Override
			public void onReward(String codeid, String info) {
				callback.onAdVideoResult(2, codeid, "onReward", info);
			}
		});
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// Every new activity replaces mActivity and the AppInfo activity, so later dialogs and
		// toasts attach to the newest screen.
		mActivity = activity;
		AppInfo.getInstance().setActivity(mActivity);
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onCreate(savedInstanceState);
			}
		}

		// Ad centers get the lifecycle event after the activity callbacks, the same order as in
		// onResume, onPause, onStop and onDestroy.
		ADCenter.onCreate();
		ADVideoCenter.onCreate();
	}

	@Override
	public void onStart(Activity activity) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStart();
			}
		}
	}

	@Override
	public void onResume(Activity activity) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onResume();
			}
		}
		ADCenter.onResume();
		ADVideoCenter.onResume();
	}

	@Override
	public void onPause(Activity activity) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onPause();
			}
		}
		ADCenter.onPause();
		ADVideoCenter.onPause();
	}

	@Override
	public void onStop(Activity activity) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onStop();
			}
		}


		ADCenter.onStop();
		ADVideoCenter.onStop();
	}

	@Override
	public void onDestroy(Activity activity) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onDestroy();
			}
		}

		ADCenter.onDestroy();
		ADVideoCenter.onDestroy();


		//model销毁
		if (initModel != null) {
			initModel.onDestroyMode();
			initModel = null;
		}

		if (roleModel != null) {
			roleModel.onDestroyMode();
			roleModel = null;
		}

		if (componenModel != null) {
			componenModel.onDestroyMode();
			componenModel = null;
		}


		if (checkPayStatusModel != null) {
			checkPayStatusModel.onDestroyMode();
			checkPayStatusModel = null;
		}


		if (thirdModel != null) {
			thirdModel.onDestroyMode();
			thirdModel = null;
		}

		// Destroying the activity also wipes the current login info and closes the float window.
		LoginControlInfo.getInstance().clearAll();
		FloatManager.getInstance().closeView(AppInfo.getInstance().getActivity());
	}

	@Override
	public void onRestart(Activity activity) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRestart();
			}
		}
	}

	@Override
	public void onBackPressed(Activity activity) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onBackPressed();
			}
		}
	}

	@Override
	public void onNewIntent(Intent newIntent) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onNewIntent(newIntent);
			}
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	@Override
	public void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	//sdk 回调cp
	public void sdkOnInitResult(int code, String info) {
		// Only a 200 result marks the SDK as loaded; any code is still passed to the game
		// listener.
		if (code == 200) {
			isLoadSdk = true;
		}
		W43SDK.getInstance().listener.onInitResult(code, info);
	}

	/**
	 * Only a successful registration is reported, to the ad center and then through the normal
	 * login path; other codes produce no callback.
	 */
	public void sdkOnRegisterResult(int code, String info, LoginControlInfo loginControlInfo) {
		if (code == 200) {
			ADCenter.onRegister("mobile", true);
			sdkOnLoginResult(code, info, loginControlInfo);
		}
	}

	/**
	 * The bean is empty when no user info is given, but on code 200 loginControlInfo is read
	 * directly, so success must always come with a non-null value.
	 */
	public void sdkOnLoginResult(int code, String info, final LoginControlInfo loginControlInfo) {
		LoginBean bean;

		if (loginControlInfo == null) {
			bean = new LoginBean();
		} else {
			bean = new LoginBean(loginControlInfo.getUsername(), loginControlInfo.getToken());
		}

		if (code == 200) {

			// The activity display flag is fetched and stored asynchronously; the login result
			// below does not wait for it.
			initModel.activityDisplay(ConfigInfo.getInstance().getActivity_url(), new IW43InitModel.OnActivityDisplayListener() {
				@Override
				public void onActivityDisplayCallback(boolean isShow) {
					ConfigInfo.getInstance().setDisplay(isShow);
				}
			});

			ISLOGIN = true;
			showFloat(AppInfo.getInstance().getActivity());
			// New registrations reported through here, with action "register", are also told to
			// the ad center before the login event.
			if ("register".equals(loginControlInfo.getAction())) {
				ADCenter.onRegister("mobile", true);
			}

			ADCenter.onLogin(loginControlInfo.getUsername());

			//官方sdk
			if (GameInfo.getInstance().isOfficial()) {
				// The bind-phone check runs before the real-name decision and may open its own
				// dialog independently.
				bindPopupCheck(loginControlInfo);//绑定检测

				// Example: an unverified user with a mandatory policy whose real-name dialog
				// closes with isAdult false gets -1 and a null bean; a verified non-adult under a
				// mandatory policy gets the same at once; every other case gets the original code
				// and bean.
				if (!LoginControlInfo.getInstance().isIdentity()) {
					if (ConfigInfo.getInstance().getName_verify() != W43Constant.NAME_VERIFY_NEGLECT) { //如果不忽略认证
						doRealNameAuth(mActivity,W43Constant.REALNAME_LOGIN);
						// doRealNameAuth has just created realNameDialog because the same
						// unverified check passed, so the login result is held back until that
						// dialog closes.
						realNameDialog.setOnRealNameDismissListener(new W43RealNameDialog.OnRealNameDismissListener() {
							@Override
							public void onRealNameDismissListener(boolean isAdult) {
								if (ConfigInfo.getInstance().getName_verify() == W43Constant.NAME_VERIFY_MANDATORY && isAdult == false) { //强制认证，并且为青少年
									ToastUtil.showLongToast("未满18周岁不可登录");
									W43SDK.getInstance().listener.onLoginResult(-1, "未满18周岁不可登录", null);
								} else {
									W43SDK.getInstance().listener.onLoginResult(code, info, bean);
								}
							}
						});
					} else {
						W43SDK.getInstance().listener.onLoginResult(code, info, bean);
					}
				} else {//已认证
					if (ConfigInfo.getInstance().getName_verify() == W43Constant.NAME_VERIFY_MANDATORY && loginControlInfo.isIs_adult()==false) { //强制认证，并且为青少年
						ToastUtil.showLongToast("未满18周岁不可登录");
						W43SDK.getInstance().listener.onLoginResult(-1, "未满18周岁不可登录", null);
					} else {
						W43SDK.getInstance().listener.onLoginResult(code, info, bean);
					}
				}
			} else {
				W43SDK.getInstance().listener.onLoginResult(code, info, bean);
			}
		} else {
			W43SDK.getInstance().listener.onLoginResult(code, info, bean);
		}
	}

	/**
	 * Runs only when the bind popup is enabled and the phone is not bound; the server decides
	 * whether to prompt and whether the rule is days_after_register or amount.
	 */
	public void bindPopupCheck(final LoginControlInfo loginControlInfo) {
		if (ConfigInfo.getInstance().isCheck_bind_popup() && !loginControlInfo.isBind_phone()) { //如果开启了绑定检测
			initModel.bindPopupCheck(loginControlInfo.getToken(), new IW43InitModel.OnBindPopupCheckListener() {
				@Override
				public void onBindPopupCheckCallback(LoginControlInfo.BindPopup bindPopupBean) {
					if (bindPopupBean != null) {
						boolean popup = bindPopupBean.isPopup();//是否弹出
						String type = bindPopupBean.getType();//days_after_register 按注册后多少天弹出，amount 按充值金额弹出
						if (popup) { //如果需要弹出绑定
							int days = bindPopupBean.getDays();
							int section = bindPopupBean.getSection();
							// days_after_register  注册天数
							// amount  充值
							JSONArray array = SpHelperUtil.obtainAcctDaysSection();

							// Example: rule days_after_register, server days 3, stored days for
							// this account 1: the bind dialog opens and 3 is saved; stored 3 means
							// no prompt. The first matching account entry ends the method, and an
							// unknown type then prompts nothing.
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									try {
										JSONObject jo = array.getJSONObject(i);
										if (jo.optString("account").equals(loginControlInfo.getUsername())) {
											if ("days_after_register".equals(type) && jo.optInt("days", -1) != days) {
												ServerApi.getInstance().doBindPhone(AppInfo.getInstance().getActivity(), W43Constant.BINDINGPHONE_LOGIN);
												SpHelperUtil.saveAcctDaysSection(loginControlInfo.getUsername(), "days", days); //保存天数
											} else if ("amount".equals(type) && jo.optInt("section", -1) != section) {
												ServerApi.getInstance().doBindPhone(AppInfo.getInstance().getActivity(), W43Constant.BINDINGPHONE_LOGIN);
												SpHelperUtil.saveAcctDaysSection(loginControlInfo.getUsername(), "section", section); //保存充值金额
											}
											return;
										}
									} catch (JSONException e) {
										// An unreadable entry is skipped and the search continues
										// with the next one.
										e.printStackTrace();
									}
								}
							}
							// No saved entry for this account: prompt on either known rule and
							// save the current value, so the next login compares against it.
							if ("days_after_register".equals(type)) {
								ServerApi.getInstance().doBindPhone(AppInfo.getInstance().getActivity(), W43Constant.BINDINGPHONE_LOGIN);
								SpHelperUtil.saveAcctDaysSection(loginControlInfo.getUsername(), "days", days); //保存天数
							} else if ("amount".equals(type)) {
								ServerApi.getInstance().doBindPhone(AppInfo.getInstance().getActivity(), W43Constant.BINDINGPHONE_LOGIN);
								SpHelperUtil.saveAcctDaysSection(loginControlInfo.getUsername(), "section", section); //保存充值金额
							}
						}
					}
				}
			});
		}
	}

	public void sdkOnSwitchLoginResult(int code, String info) {
		// Switch-login results go to a separate callback on W43SDK, not to the main listener.
		W43SDK.getInstance().switchLoginCallback.onSwitchLoginResult(code, info);
	}

	public void sdkOnLogoutResult(int code, String info) {
		// Only a 200 logout clears local state: login flag, float, saved fast-login data, login
		// and role info; any code is still reported.
		if (code == 200) {
			if (!TextUtils.isEmpty(info)) {
				ToastUtil.showShortToast(info);
			}
			ISLOGIN = false;
			hideFloat();
			SpHelperUtil.cleanQuikLogin();
			LoginControlInfo.getInstance().clearAll();
			RoleInfo.getInstance().clearAll();
		}
		W43SDK.getInstance().listener.onLogoutResult(code, info);
	}

	public void sdkOnOrderResult(final String order_id, final String price) {
		if (checkPayStatusModel == null) {
			checkPayStatusModel = new W43CheckPayStatusModel();
		}

		// Payment status polling uses initModel, so it needs startUp to have run and onDestroy not
		// to have cleared it.
		checkPayStatusModel.checkPayResult(order_id, price, initModel);
		ADCenter.onCheckout();
	}

	public void sdkOnPayOrderStatusCallback(String orderId, float price) {
		// 广告上报
		ADCenter.onPay(orderId, price);
	}

	public void sdkOnRealNameResult(int code, String info, Boolean content) {
		// Only the code and info reach the game listener.
		W43SDK.getInstance().listener.onRealNameAuth(code, info);
	}

	//添加回调
	public void setActivityCallback(IActivityCallback callback) {
		// Duplicate callbacks, by equals, and null are ignored, so registering twice does not
		// double the lifecycle events.
		if (!activityCallbacks.contains(callback)) {
			if (callback != null)
				activityCallbacks.add(callback);
		}
	}

	//sdkReport
	public void sdkReport(Map<String, String> wm) {
		// The component model is created on first report and cleared in onDestroy.
		if (componenModel == null) {
			componenModel = new W43ComponenModel();
		}
		componenModel.sdkReport(wm);
	}

	public void showLoading() {
		showLoading("加载中...", false);
	}

	//加载框的显示
	public void showLoading(String message, boolean enableCancel) {
		// A dialog that is already showing is reused as it is, so its message and cancel flag stay
		// as first set until hideLoading runs.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(AppInfo.getInstance().getActivity(), message, enableCancel);
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			// Setting it to null makes the next showLoading build a new dialog on the current
			// activity and message.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * activity 入栈
	 * Activity 在启动时需要添加到栈中，可以在base activity
	 * 的 onCreat()方法中添加，该方法必须立即被调用
	 *
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// The stack is created on first use; the same activity can be added more than once.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 销毁所有activity
	 */
	public void finishAllActivity() {
		// Finishes the activities in insertion order, skips null entries, then empties the stack
		// so a later exit finds nothing left to finish.
		int size;
		if (activityStack != null) {
			size = activityStack.size();
			for (int i = 0; i < size; i++) {
				if (null != activityStack.get(i)) {
					activityStack.get(i).finish();
				}
			}
			activityStack.clear();
		}
	}

	/**
	 * activity出栈
	 * 主要是 在 base activity
	 * 的 onDestroy()方法中移除，该方法必须立即被调用
	 *
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		// Removes the activity and finishes it if it is not already finishing; any exception, such
		// as the stack not yet existing, is swallowed and nothing happens.
		try {
			activityStack.remove(activity);
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		} catch (Exception e) {
		}
	}

}
