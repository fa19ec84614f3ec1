/*
 * Builds a custom toast from hub layout resources looked up by name through Resource.R and shows
 * it at the top centre for the long duration. The work is posted to HubConstant.mainActivity's UI
 * thread.
 */
package com.daldavel.hub.api.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.hub.activity.HubConstant;
import com.daldavel.hub.api.resource.Resource;

/**
 * 허브가 닫혀 있을 때 게임 화면 위에 잠깐 띄우는 알림 (로그인 환영 배너).
 */
public class Notification {

	/** 작업 스레드에서 불려도 되도록 게임 액티비티의 UI 스레드에서 띄운다. */
	public static void playWelcome(final String nickname, final Bitmap avatar) {
		// Read on the calling thread before posting, so mainActivity must already be set.
		final Activity activity = HubConstant.mainActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// These names must exist under com.daldavel.hub.R, because Resource.R returns 0
				// for any name it cannot resolve.
				View view = activity.getLayoutInflater().inflate(Resource.R("R.layout.hub_notification_welcome"), null);
				TextView text = (TextView) view.findViewById(Resource.R("R.id.hub_welcome_text"));
				ImageView avatarView = (ImageView) view.findViewById(Resource.R("R.id.hub_welcome_avatar"));
				// The welcome string is used as a format with the nickname as its single argument.
				text.setText(activity.getString(Resource.R("R.string.HUB_WELCOME_MESSAGE"), nickname));
				// Without an avatar, the image view keeps whatever the layout gives it.
				if (avatar != null)
					avatarView.setImageBitmap(avatar);
				Toast toast = new Toast(activity);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		});
	}
}
