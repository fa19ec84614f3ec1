/*
 * Collects an email address, prefilled from the "email" intent extra when present, and sends an
 * invitation to it. clickInvite checks the address with HubException.getErrorCodeWithEmail. Any
 * code other than "00000" is thrown and caught, so InviteErrorTask shows its message and nothing
 * is sent. Otherwise InviteProgressTask runs and InviteWorker sends the invite on a new thread.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;

public class ActivitySearchFriendsInvite extends Activity {
	
	TextView emailTextView;

	public void onCreateActivitySearchFriendsInvite(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(Resource.R("R.layout.hub_activity_search_friends_invite"));

        String email = getIntent().getStringExtra("email");
        
        emailTextView = (TextView) findViewById(Resource.R("R.id.editText_email"));
        
        if (email != null)
        	emailTextView.setText(email);
        

        // Runs ShowInviteKeyboardTask on the UI thread after 1000 ms.
        getWindow().getDecorView().postDelayed(new ShowInviteKeyboardTask(this), 1000);
        
        emailTextView.setOnEditorActionListener(new InviteEditorActionListener(this));
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		onCreateActivitySearchFriendsInvite(savedInstanceState);
	}
	
	@Override
    public Dialog onCreateDialog(int id)
    {
        return super.onCreateDialog(id);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void clickInvite(View v) {
		String email = emailTextView.getText().toString();
		
		try {
			// For example, a code of "00000" skips the throw and the invite proceeds; any other
			// code ends in the catch block and the method returns before the worker starts.
			String ret = HubException.getErrorCodeWithEmail(email);
			if (!ret.equals("00000")) {
				throw new HubException(ret);
			}
		} catch (HubException e) {
			e.getErrorCode();
			String msg = e.getErrorMessage();
			runOnUiThread(new InviteErrorTask(this, msg));
			return;
		}
		
		// Posted from the UI-thread click, so the progress task runs before InviteWorker starts.
		runOnUiThread(new InviteProgressTask(this));
		new Thread(new InviteWorker(this, email)).start();		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
    public void onResume() {
	     super.onResume();
	}
	
	@Override
	public void onStart() {
		onStartActivitySearchFriendsInvite();
	}

	/**
	 * onStart delegates here, so this is where super.onStart runs.
	 */
	protected void onStartActivitySearchFriendsInvite() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
