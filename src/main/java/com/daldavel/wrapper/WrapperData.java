/*
 * One process-wide instance holding the package name, APK file path, a running flag and the
 * AssetManager. Each field stays null or false until its setter runs. Nothing synchronizes them,
 * so readers see whatever value was last set.
 */
package com.daldavel.wrapper;

import android.content.res.AssetManager;

// 앱 전체에서 공유하는 상태 (Singleton)
public class WrapperData {

	// 게임 리소스가 들어있는 assets 폴더와 리소스 파일 이름 뒤에 붙는 확장자
	public static final String GAME_ASSETS_PATH = "game";
	public static final String RES_NAME_APPEND = ".png";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static WrapperData wrapperData = new WrapperData();

	private String packageName = null;
	private String apkFilePath = null;
	private boolean isAppRunning = false;
	/**
	 * Null until setAssetManager runs, so readers must cope with null before setup.
	 */
	private AssetManager assetManager = null;

	private WrapperData() {
	}

	public static WrapperData getInstance() {
		return wrapperData;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setAppRunning(boolean isAppRunning) {
		this.isAppRunning = isAppRunning;
	}

	public boolean isAppRunning() {
		return isAppRunning;
	}

	public void setApkFilePath(String apkFilePath) {
		this.apkFilePath = apkFilePath;
	}

	public String getApkFilePath() {
		return apkFilePath;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}
}
