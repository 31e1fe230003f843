/*
 * Application subclass that, on creation, stores itself in the static instance field and hands
 * itself to EventBus, so static code such as NAPI can reach a Context. onCreate logs and calls
 * DexBridge first, then runs the static body, which starts with the superclass onCreate.
 */
package com.priradex.ane;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.priradex.ane.fun.EventBus;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.LinkedHashMap;

public class GameApplication extends MultiDexApplication {
	public static GameApplication instance = null;
	public static String oaid = "";
	/**
	 * Keeps insertion order; putting an existing key replaces its value but keeps its first
	 * position.
	 */
	private static LinkedHashMap<String, String> buglyExtraData = new LinkedHashMap<>();

	public static void safedk_GameApplication_onCreate_660195d2e7b76ec9db8e11a6512bb7c7(GameApplication app) {
		app.callSuperOnCreate();

		GameApplication.instance = app;
		EventBus.getInstance().init(app);
		EventBus.getInstance().onAppCreate(app);

		Log.v("ANE", "GameApplication on create");
	}

	public static void addBuglyExtra(String key, String val) {
		GameApplication.buglyExtraData.put(key, val);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		Logger.d("SafeDK|SafeDK: App> Lcom/priradex/ane/GameApplication;->onCreate()V");
		DexBridge.appClassOnCreateBefore(this);
		safedk_GameApplication_onCreate_660195d2e7b76ec9db8e11a6512bb7c7(this);
	}
	
	/**
	 * The static body cannot call super.onCreate on its argument, so it reaches the superclass
	 * method through this instance method.
	 */
	private void callSuperOnCreate() {
		super.onCreate();
	}
}
