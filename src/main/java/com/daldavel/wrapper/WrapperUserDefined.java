/*
 * Static helpers that native code can call to open store or web pages, log Flurry events, read the
 * device model and toggle touch input. The navigation calls depend on setActivity having stored
 * the MainActivity first.
 */
package com.daldavel.wrapper;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.daldavel.game.MainActivity;
import com.daldavel.hub.R;
import com.daldavel.wrapper.module.FlurryHandler;

public class WrapperUserDefined {
	
	private static WrapperUserDefined wrapperUserDefined = null;
	private static MainActivity activity;
	
	static {
		wrapperUserDefined = new WrapperUserDefined();
		activity = null;
	}
	
	public void setActivity(MainActivity activity) {
		WrapperUserDefined.activity = activity;
	}
	
	public static WrapperUserDefined getInstance() {
		return wrapperUserDefined;
	}
	
	/**
	 * Placeholder hook that only prints a fixed line to standard output.
	 */
	public static void YOUR_CUSTOM_FUNCTION() {
		System.out.println("THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!");
	}

	/**
	 * Opens a store page through an ACTION_VIEW intent on the stored activity.
	 */
	public static void GotoGetFullVersion() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.daldavel.HG"));
		activity.startActivity(i);
	}
	
	/**
	 * The target address comes from a string resource, so it can be changed without editing code.
	 */
	public static void GotoMoreGames() {
		String DaldaVel_URL = activity.getResources().getString(R.string.DaldaVel_URL);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(DaldaVel_URL));
		activity.startActivity(i);
	}
	
	public static void FlurryEvent(String eventName, String keyName, String value) {
		FlurryHandler.FLURRY_LOG_PARAM(eventName, keyName, value);
	}
	
	/**
	 * Returned as Object, not String, though the value is Build.MODEL.
	 */
	public static Object GetDeviceModel() {
		return Build.MODEL;
	}
	
	/**
	 * Forwards the on or off switch to the shared event handler.
	 */
	public static void SetTouchListener(boolean on) {
		WrapperEventHandler eventHandler = WrapperEventHandler.getInstance();
		eventHandler.setTouchListener(on);
	}
	
}
