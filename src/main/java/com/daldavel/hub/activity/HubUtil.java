/*
 * Helpers that read a raw text resource into one string and describe the running device. The
 * device helpers report the platform version, the model and the country of the configuration
 * locale.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class HubUtil {

	public static String getStringFromRawTxt(Context context, int id) {
		InputStream is = context.getResources().openRawResource(id);
		StringBuffer strBuffer = new StringBuffer();
		BufferedReader reader = null;

		// readLine drops line terminators, so a resource holding "a\nb" comes back as "ab". On a
		// read failure the stack trace is printed and whatever was read so far is returned.
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;

				strBuffer.append(line);
			}

			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return strBuffer.toString();
	}
	
	/**
	 * Named releases cover only API levels 1 to 11; later levels give the numeric form, e.g. API
	 * 19 yields "Android SDK_INT 19".
	 */
	public static String GetPlatform() {
		String msg = "Android ";
		switch (android.os.Build.VERSION.SDK_INT) 
		{
			case android.os.Build.VERSION_CODES.BASE:
				msg += "1.0";
				break;
			case android.os.Build.VERSION_CODES.BASE_1_1:
				msg += "1.1";
				break;
			case android.os.Build.VERSION_CODES.CUPCAKE:
				msg += "1.5";
				break;
			case android.os.Build.VERSION_CODES.DONUT:
				msg += "1.6";
				break;
			case android.os.Build.VERSION_CODES.ECLAIR:
				msg += "2.0";
				break;
			case android.os.Build.VERSION_CODES.ECLAIR_0_1:
				msg += "2.0.1";
				break;
			case android.os.Build.VERSION_CODES.ECLAIR_MR1:
				msg += "2.1";
				break;
			case android.os.Build.VERSION_CODES.FROYO:
				msg += "2.2";
				break;
			case android.os.Build.VERSION_CODES.GINGERBREAD:
				msg += "2.3";
				break;
			case android.os.Build.VERSION_CODES.GINGERBREAD_MR1:
				msg += "2.3.3";
				break;
			case android.os.Build.VERSION_CODES.HONEYCOMB:
				msg += "3.0";
				break;				
			default:
				msg += "SDK_INT " + android.os.Build.VERSION.SDK_INT;
				break;
		}
		return msg;
	}
	
	public static String getDeviceCountryCode(Activity activity) throws IOException{
		Locale l = activity.getResources().getConfiguration().locale;
		l.getDisplayCountry();
		// This is the country code of the configuration locale, e.g. "KR"; a locale without a
		// country gives an empty string.
		String country = l.getCountry();
		l.getLanguage();
		l.getISO3Country();
		return country;
	}
	
	public static String GetDevice() {
		return android.os.Build.MODEL;
	}
	
}
