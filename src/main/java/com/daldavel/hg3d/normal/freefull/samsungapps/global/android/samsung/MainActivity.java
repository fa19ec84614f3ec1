/*
 * Configures the shared game activity for this build and adds a license check through the Zirconia
 * library. After the base onCreate, InitializeSecurityModule registers this activity as listener
 * and starts the check. On an invalid result the listener builds a message in Msg, logs the error
 * code and posts showDialog(-1) to the UI thread. onCreateDialog answers id -1 with a
 * non-cancelable alert that shows Msg and whose OK button finishes the activity; every other id
 * goes to the base class.
 */
package com.daldavel.hg3d.normal.freefull.samsungapps.global.android.samsung;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.daldavel.hub.R;
import com.samsung.zirconia.LicenseCheckListener;
import com.samsung.zirconia.Zirconia;

public class MainActivity extends com.daldavel.game.MainActivity implements LicenseCheckListener {

	//============================
	Zirconia zirconia;
	/**
	 * Text for the license dialog. It is set in licenseCheckedAsInvalid before showDialog(-1) is
	 * posted, so the dialog reads it after it has been filled.
	 */
	String Msg;
	
	//============================
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		activity = this;
		isKor = false;
		moreGamesURL = "http://m.publisher.example/ko/main/android/samsung";
		customPackageName = null;
		flurryKey = "YOUR_FLURRY_API_KEY";
		willPopSMSDialog = false;
		enablePushNotification = true;
		
		isUsingPushTestServer = false;
		isUsingHubTestServer = false;
		isUsingNoticeTestServer = false;
		
		super.onCreate(savedInstanceState);
		InitializeSecurityModule();
    }
    
    /**
     * Runs after super.onCreate. The listener is bound before checkLicense so that the result
     * callbacks reach this activity.
     */
    private void InitializeSecurityModule() {
    	// DRM Checking
		zirconia = new Zirconia(this);  
		//Create instance of Zirconia  
		zirconia.setLicenseCheckListener(this);  
		//Bind LicenseCheckListener to Zirconia  
		zirconia.checkLicense(false, false);  
		//Request license checking to Zirconia  
    }
    //Check the Zirconia Error Code  
	@Override  
	public void licenseCheckedAsInvalid() {  
		// isKor picks the Korean or the English message, and both append the numeric error code
		// from getError.
		if (isKor == true) {
			Msg = "인증 실패 (" + zirconia.getError() + ")";
		} else {
			Msg = "License is invalid (" + zirconia.getError() + ")";
		}
		Log.e("Zirconia", "License is invalid");                 
	    // Each known error constant is logged by name and value, and unknown codes log "default";
	    // this is logging only, because the dialog below is shown in every case.
	    switch (zirconia.getError())    {           
	    	case Zirconia.EZIRCONIA_NOT_PURCHASED:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_NOT_PURCHASED (" + Zirconia.EZIRCONIA_NOT_PURCHASED + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_CANNOT_CHECKD:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_CANNOT_CHECKD (" + Zirconia.EZIRCONIA_CANNOT_CHECKD + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_CLIENT_MISMATCH:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_CLIENT_MISMATCH (" + Zirconia.EZIRCONIA_CLIENT_MISMATCH + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_VERSION_MISMATCH:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_VERSION_MISMATCH (" + Zirconia.EZIRCONIA_VERSION_MISMATCH + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_SERVER_MISMATCH:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_SERVER_MISMATCH (" + Zirconia.EZIRCONIA_SERVER_MISMATCH + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_APPLICATION_MODIFIED:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_APPLICATION_MODIFIED (" + Zirconia.EZIRCONIA_APPLICATION_MODIFIED + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_KEY_CREATION_FAILED:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_KEY_CREATION_FAILED (" + Zirconia.EZIRCONIA_KEY_CREATION_FAILED + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_LICENSE_MISMATCH:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_LICENSE_MISMATCH (" + Zirconia.EZIRCONIA_LICENSE_MISMATCH + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_INVALID_VALUE:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_INVALID_VALUE (" + Zirconia.EZIRCONIA_INVALID_VALUE + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_SEND_FAILED:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_SEND_FAILED (" + Zirconia.EZIRCONIA_SEND_FAILED + ")");              
	    		break;  
	    	case Zirconia.EZIRCONIA_RECEIVE_FAILED:              
	    		Log.e("Zirconia", "Zirconia.EZIRCONIA_RECEIVE_FAILED (" + Zirconia.EZIRCONIA_RECEIVE_FAILED + ")");              
	    		break;  
	    	default:              
	    		Log.e("Zirconia", "default");              
	    		break;          
	    }                  
	    // Dialogs have to be created on the UI thread, so showDialog is posted rather than called
	    // directly from the callback.
	    runOnUiThread(new Runnable() {        
	        public void run() {           
	        	// The id -1 matches the DRM case in onCreateDialog.
	        	showDialog(-1);   
	        }
	    });  
	}  
	
	///////////////////////////////////////////////////
	//
	//Check the Zirconia Error Code
	public void licenseCheckedAsValid() {  
		// A valid license only logs; it shows no dialog and changes no state.
		Log.d("Zirconia", "License is valid");                  
	    switch (zirconia.getError())   {           
	    	case Zirconia.EZIRCONIA_SUCCESS:              
	    		Log.d("Zirconia", "Zirconia.EZIRCONIA_SUCCESS (" + Zirconia.EZIRCONIA_SUCCESS + ")");              
	    		break;  
	    	default:              
	    		Log.d("Zirconia", "default");              
	    		break;          
	    
	    }  
	}  
	
	///////////////////////////////////////////////////
	protected Dialog onCreateDialog(int id) {
		boolean bDontCallBase = false;
		Dialog dialog = null;
		
		switch (id)    {    
			case -1: //DRM:     
				// setCancelable(false) and the key listener below together keep the dialog open
				// until OK is pressed.
				dialog = new AlertDialog.Builder(this)
							.setIcon(R.drawable.icon)             
							.setTitle("DRM")             
							.setMessage(Msg)             
							.setCancelable(false)             
							.setPositiveButton("OK", new Dialog.OnClickListener()  {                   
								public void onClick(DialogInterface dialog, int whichButton) {             
									// Closes the activity, so an invalid license ends this screen.
									finish();         
								}             
							})             
							.setOnKeyListener(new DialogInterface.OnKeyListener() {            
								// Returning true consumes every key event, the back key included.
								public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {                   
									//Always ignore back button (if you need, can handle as need)                   
									return true;             
								}         
							})         
							.create();    
				// Marks the id as handled so the base class does not also build a dialog for -1.
				bDontCallBase = true;
				break;     
			default:    
				break;
		}
		
		// Any id other than -1 falls through to the base onCreateDialog.
		if(bDontCallBase == true) { return dialog; }
		return super.onCreateDialog(id);
}
}
