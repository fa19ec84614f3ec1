/*
 * Static helpers for the hub's modal UI: a shared loading dialog rebuilt whenever the caller's
 * Context changes, one tracked ProgressDialog at a time, and a centered custom toast. The static
 * fields hold the only references, so calls from every screen share them.
 */
package com.daldavel.hub.internal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldavel.hub.api.resource.Resource;

@SuppressWarnings("unused")
public class UIAssistance {
	private static Dialog		dialog;
	/** the screen the dialog was made for */
	private static Context		dialogContext;
	/** dialog Progress */
	private static ProgressDialog	progressDialog	= null;

	static {

		dialog = null;
    }
	
	/**
	 * Needs an earlier openDialog, since dialog is null until then.
	 */
	public static void closeDialog() {
		dialog.dismiss();
	}

	/**
	 * Does nothing when no progress dialog is tracked, and forgets the reference after dismissing
	 * it.
	 */
	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog	= null;
		}
	}

	public static void openDialog(Context context) {

		// a dialog made for another screen (perhaps finished by now) is not shown over this one
		if (dialog == null || dialogContext != context) {
			dialogContext = context;
			dialog = new Dialog(context, Resource.R("R.style.HubLoading"));
			dialog.setOnCancelListener(new NoOpCancelListener());
			dialog.setCancelable(true);

			dialog.setContentView(Resource.R("R.layout.hub_native_loader"));
			ProgressBar spinner = (ProgressBar) dialog.findViewById(Resource.R("R.id.hub_progress"));
			spinner.setIndeterminate(true);
			spinner.setIndeterminateDrawable(context.getResources().getDrawable(Resource.R("R.drawable.hub_native_loader_progress")));
		}
		dialog.show();
	}


	/**
	 * Dismisses any tracked dialog first, forgetting it if dismissal throws
	 * IllegalArgumentException. It then tracks and returns the given dialog without showing it, so
	 * the caller must show it.
	 */
	public static ProgressDialog showProgressDialog(ProgressDialog progDialog) {
		if(progressDialog != null){
			try{
				progressDialog.dismiss();
			}
			catch (IllegalArgumentException e) {
				progressDialog = null;
			}			
		}

		progDialog.setOnKeyListener(new SearchKeyFilter());
		progressDialog = progDialog;
		return progressDialog;
	}

	public static void showToast(Context context, String message) {
		Toast toast = new Toast(context);
		LayoutInflater vi = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View view = vi.inflate(Resource.R("R.layout.hub_toast_custom"), null);
		TextView text = (TextView)view.findViewById(Resource.R("R.id.hub_toast_text"));

		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.cancel();
		text.setText(message);
		toast.show();
	}
}
