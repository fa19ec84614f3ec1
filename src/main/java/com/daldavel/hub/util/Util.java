/*
 * Stateless static helpers that work independently of each other. They cover file reading and
 * deletion, conversion between bitmaps, byte arrays and PNG data, lowercase MD5 hex digests,
 * Base64 without line breaks, and permission and storage checks. Others strip drawables from a
 * view tree, cut rounded corners with an optional white border, and split strings on delimiter
 * characters. The country code call only forwards to HubUtil.
 */
package com.daldavel.hub.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.daldavel.hub.activity.HubUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class Util {

	/** 파일이 없거나 이미지가 아니면 null */
	public static Bitmap decodeFile(File f) {
		// BitmapFactory also returns null when the file exists but cannot be decoded, so callers
		// get null for both cases.
		if (!f.exists())
			return null;
		return BitmapFactory.decodeFile(f.getPath());
	}

	/** 폴더 안의 파일들을 지운다 (폴더는 남긴다) */
	public static void deleteFiles(File dir) {
		// listFiles returns null when dir is not a directory or cannot be read, which makes the
		// call a no-op.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			// Subfolders and their contents are left in place; only plain files at the top level
			// are removed.
			if (f.isFile())
				f.delete();
		}
	}

	/** 폴더를 통째로 지운다 */
	public static void deleteFolder(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory())
					deleteFolder(f);
				else
					f.delete();
			}
		}
		dir.delete();
	}

	public static String encodeBase64(byte[] data) {
		// NO_WRAP keeps the whole encoding on one line with no line breaks inserted every 76
		// characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static Bitmap getBitmapFromByteArr(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] getByteArrFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** 파일이 없으면 빈 배열 */
	public static byte[] getByteArrayFromFile(File f) throws IOException {
		// A missing file gives an empty array rather than an exception, but a file that exists and
		// cannot be opened still throws IOException.
		if (!f.exists())
			return new byte[0];
		FileInputStream in = new FileInputStream(f);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream; with a 4096-byte buffer it never returns 0, so the
			// loop ends only at the end of the file.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
	}

	public static String getDeviceCountryCode(Activity activity) throws IOException {
		return HubUtil.getDeviceCountryCode(activity);
	}

	/** MD5 hex (소문자 32자) */
	public static String getMD5Hash(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// An empty string signals that MD5 is unavailable, so callers cannot tell it apart
			// from a real digest by length alone without checking.
			return "";
		}
	}

	public static String getMD5Hash(String data) {
		// getBytes uses the platform default charset, so the same text hashes differently if that
		// charset differs.
		return getMD5Hash(data.getBytes());
	}

	public static boolean isEqualOfBitmap(Bitmap a, Bitmap b) {
		// The same reference, including both null, is equal; exactly one null is unequal;
		// otherwise pixel content is compared with sameAs.
		return a == b || (a != null && b != null && a.sameAs(b));
	}

	/** 권한이 없으면 true */
	public static boolean noPermission(String permission, Context context) {
		// The result is inverted: true means the permission is not granted.
		return context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
	}

	/** 뷰 트리의 배경과 이미지를 떼어 낸다 */
	public static void recursiveRecycle(View view) {
		if (view == null)
			return;
		view.setBackgroundDrawable(null);
		// Children are cleared before the group itself, so every descendant loses its background
		// and image.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));
			// AdapterView does not support removeAllViews and throws if it is called, so its
			// children are only stripped, not detached.
			if (!(view instanceof android.widget.AdapterView))
				group.removeAllViews();
		}
		if (view instanceof android.widget.ImageView)
			((android.widget.ImageView) view).setImageDrawable(null);
	}

	public static boolean sdcardReady(Activity activity) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 모서리를 둥글게 깎고 border 만큼 흰 테두리를 남긴다 */
	public static Bitmap setRoundedCornerBitmap(Bitmap bitmap, float radius, int border) {
		if (bitmap == null)
			return null;
		// The output has the source's size, with ARGB_8888 so corners outside the rounded
		// rectangle stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF outer = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// With border 0 nothing white is drawn and only the rounded image remains.
		if (border > 0) {
			paint.setColor(Color.WHITE);
			canvas.drawRoundRect(outer, radius, radius, paint);
		}
		// The image area is inset by border on every side; for a 100x100 bitmap with border 4 this
		// is (4,4)-(96,96), leaving a 4-pixel white ring.
		Rect inner = new Rect(border, border, bitmap.getWidth() - border, bitmap.getHeight() - border);
		Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas maskCanvas = new Canvas(mask);
		Paint maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		// The rounded rectangle drawn on the mask marks where image pixels may appear.
		maskCanvas.drawRoundRect(new RectF(inner), radius, radius, maskPaint);
		// SRC_IN keeps the source bitmap's pixels only where the mask already has alpha, so the
		// image takes the rounded shape.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		maskCanvas.drawBitmap(bitmap, inner, inner, maskPaint);
		// The masked image is composited over the white rounded rectangle, which shows only in the
		// border ring.
		canvas.drawBitmap(mask, 0, 0, null);
		mask.recycle();
		return output;
	}

	public static ArrayList<String> stringToArrayListByToken(String str, String token) {
		ArrayList<String> list = new ArrayList<String>();
		// StringTokenizer treats each character of token as its own delimiter and skips empty
		// tokens, so "a,,b" with "," gives [a, b].
		StringTokenizer st = new StringTokenizer(str, token);
		while (st.hasMoreTokens())
			list.add(st.nextToken());
		return list;
	}
}
