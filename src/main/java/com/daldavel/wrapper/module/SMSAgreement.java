/*
 * Runs a start-up consent flow on top of a MainActivity: an optional privacy-policy dialog, then
 * an optional SMS-marketing dialog, each backed by a private one-byte file. popDialog records the
 * activity and two flags in static fields that every listener and helper reads, so it must be
 * called before anything else here. The policy step runs first and leads into the SMS step, and
 * declining the policy finishes the activity. Several paths end in sendSMSAgreement, which posts
 * an SMS answer with device details to a server on a background thread.
 */
package com.daldavel.wrapper.module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.daldavel.game.MainActivity;
import com.daldavel.hub.R;
import com.daldavel.wrapper.WrapperUtility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SMSAgreement {

	/**
	 * Set by popDialog and read by every listener, file helper and dialog builder here, so nothing
	 * else works before popDialog has run.
	 */
	static MainActivity activity;
	
	/**
	 * Both flags come from popDialog; willPopSMSDialog is read again after the policy is accepted,
	 * to decide whether the SMS step follows.
	 */
	static boolean willPopPolicyDialog;
	static boolean willPopSMSDialog;
	
	/**
	 * Latest dialog builder, replaced on each PopMesseageDialog call and read later on the UI
	 * thread when the dialog is shown.
	 */
	static AlertDialog.Builder smsAgreementDialog = null;
	
	/**
	 * The policy file's presence alone means accepted, since its contents are never read; the SMS
	 * file's single byte is 1 for agree and 0 for decline.
	 */
	static final String PolicyFileName = "Policy.dat";
	static final String SMSAgreementFileName = "SmsAgreement.dat";
	
	public SMSAgreement() {}
	
	/**
	 * On yes, stores 1 in the policy file through makeFile, which writes asynchronously, then
	 * moves to the SMS step if requested. Otherwise it only logs, and no agreement is posted. On
	 * no, it closes the dialog and finishes the activity.
	 */
	private static DialogInterface.OnClickListener ClickDownloadCheckDialog = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				SMSAgreement.makeFile(SMSAgreement.PolicyFileName, 1);
				if (willPopSMSDialog) SMSAgreement.checkAndPopSMSDialog();
				else {
					Log.d("SMS", "Policy : " + willPopSMSDialog);
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				SMSAgreement.activity.finish();
				break;
			}
		}
	};
	
	/**
	 * Used as the policy dialog's negative button, so declining the policy finishes the activity.
	 */
	private static DialogInterface.OnClickListener ClickFinish = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			SMSAgreement.activity.finish();
		}
	};
	
	/**
	 * Registered only on the positive button. The post runs on a new thread because
	 * sendSMSAgreement does blocking network I/O, and storing 1 keeps the dialog from showing on
	 * later launches.
	 */
	private static DialogInterface.OnClickListener ClickSMSAskAgree = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				new Thread() {
					public void run() {
						SMSAgreement.sendSMSAgreement(SMSAgreement.activity, true, "");
					}
				}.start();
				SMSAgreement.makeFile(SMSAgreement.SMSAgreementFileName, 1);
				dialog.dismiss();
				break;
			}
		}
	};
	
	/**
	 * Mirror of ClickSMSAskAgree for the negative button: posts false and stores 0, which
	 * checkAndPopSMSDialog later reads back as not agreed.
	 */
	private static DialogInterface.OnClickListener ClickSMSAskDisAgree = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				new Thread() {
					public void run() {
						SMSAgreement.sendSMSAgreement(SMSAgreement.activity, false, "");
					}
				}.start();
				SMSAgreement.makeFile(SMSAgreement.SMSAgreementFileName, 0);
				dialog.dismiss();
				break;
			}
		}
	};
	
	private static void PopMesseageDestroy() {
		if (smsAgreementDialog != null) {
			smsAgreementDialog = null;
		}
	}
	
	/**
	 * The dialog cannot be cancelled and its key listener consumes every key, so only the buttons
	 * close it. A null negative label leaves a single button. create and show are posted with
	 * runOnUiThread, so the dialog is shown on the UI thread whichever thread calls this.
	 */
	private static void PopMesseageDialog(String title, String message, String position,
			DialogInterface.OnClickListener ClickPosition, String negative,
			DialogInterface.OnClickListener ClickNegative) {
		PopMesseageDestroy();
		smsAgreementDialog = new AlertDialog.Builder(activity);
		smsAgreementDialog
				.setTitle(title)
				.setMessage(message)
				.setIcon(R.drawable.icon)
				.setCancelable(false)
				.setPositiveButton(position, ClickPosition)
				.setOnKeyListener(DialogKeyListener);
		if (negative != null)
			smsAgreementDialog.setNegativeButton(negative, ClickNegative);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				smsAgreementDialog.create();
				smsAgreementDialog.show();
			}
		});
		return;
	}
	
	/**
	 * Tries the policy step first if requested, else the SMS step. With both flags false no dialog
	 * appears and agreement true is posted at once. Example: popDialog(a, false, true) skips the
	 * policy and either shows the SMS dialog or reposts the stored answer.
	 */
	public static void popDialog(MainActivity c, boolean popPolicy, boolean popSMS) {
		activity = c;
		
		willPopPolicyDialog = popPolicy;
		willPopSMSDialog = popSMS;
		
		if (willPopPolicyDialog) SMSAgreement.checkAndPopPolicyDialog();
		else if (willPopSMSDialog) SMSAgreement.checkAndPopSMSDialog();
		
		if (!willPopPolicyDialog && !willPopSMSDialog) {
			new Thread() {
				public void run() {
					SMSAgreement.sendSMSAgreement(SMSAgreement.activity, true, "");
				}
			}.start();
		}
	}
	
	/**
	 * Success of openFileInput counts as prior acceptance. The flow then moves on to the SMS step,
	 * or posts true when no SMS dialog is wanted. FileNotFoundException is the signal to show the
	 * policy dialog.
	 */
	private static void checkAndPopPolicyDialog() {
		FileInputStream policyFile;
		
		try {
			policyFile = activity.openFileInput(PolicyFileName);
			
			if (willPopSMSDialog) SMSAgreement.checkAndPopSMSDialog();
			else {
				new Thread() {
					public void run() {
						SMSAgreement.sendSMSAgreement(SMSAgreement.activity, true, "");
					}
				}.start();
			}
			
			policyFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("SMS", "File not found : " + PolicyFileName);
			popPolicyDialog();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads the first byte of the SMS file: 1 means agreed, while 0, or -1 for an empty file, both
	 * give false. The stored answer is posted again on each call. A missing file shows the SMS
	 * dialog instead, and the post then comes from that dialog's button listener.
	 */
	static void checkAndPopSMSDialog() {
		FileInputStream smsFile;
		
		try {
			smsFile = activity.openFileInput(SMSAgreementFileName);
			final boolean agreed = smsFile.read() == 1;

			new Thread() {
				public void run() {
					SMSAgreement.sendSMSAgreement(SMSAgreement.activity, agreed, "");
				}
			}.start();
			
			smsFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("SMS", "File not found : " + SMSAgreementFileName);
			
			popSmsDialog();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// swallows every key so the dialog cannot be dismissed with the back key
	private static DialogInterface.OnKeyListener DialogKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		}
	};
	
	/**
	 * Shows the policy consent text with yes and no buttons, wired to ClickDownloadCheckDialog and
	 * ClickFinish.
	 */
	private static void popPolicyDialog() {
		String tittle          = "개인정보의 수집 및 이용동의";
		String message         = "주식회사 예제게임즈(이하 “회사”라 합니다)는 고객의 원활한 게임 이용과 회사의 더 나은 게임서비스를 위하여 다음과 같이 고객의 개인정보를 수집, 이용함에 있어서 정보통신망 이용촉진 및 정보보호 등에 관한 법률, 개인정보보호법 등 관련 법령에 따라 아래와 같이 개인정보 수집 및 이용에 관하여 동의를 받고 있습니다. 아래 내용을 잘 읽어 보시고 동의 여부를 체크해 주시기 바랍니다. \n\n" +
									  "<< 개인정보의 수집 및 이용동의 >>\n\n"+
									  "주식회사 예제게임즈(이하 “회사”라 합니다)는 고객의 원활한 게임 이용과 회사의 더 나은 게임서비스를 위하여 다음과 같이 고객의 개인정보를 수집, 이용함에 있어서 정보통신망 이용촉진 및 정보보호 등에 관한 법률, 개인정보보호법 등 관련 법령에 따라 아래와 같이 개인정보 수집 및 이용에 관하여 동의를 받고 있습니다. "+
									  "아래 내용을 잘 읽어 보시고 동의 여부를 체크해 주시기 바랍니다. \n\n" +
									  "1. 수집하는 개인정보의 항목\n\n"+
									  "(1) 회사는 다음과 같은 개인정보를 수집할 수 있습니다.\n"+
									  "휴대전화번호, 통신사 정보, 단말기 정보(모델명, OS 종류 및 버전, 기기고유번호 등), 게임 이용 및 접속 기록, 인증기록, 결제기록, 게임버전\n\n" +
									  "(2) 회사는 고객이 예제게임즈 허브 가입 시 추가적으로 다음과 같은 개인정보를 수집할 수 있습니다.\n "+
									  "- 필수정보 : 허브 아이디(이메일), 비밀번호\n"+
									  "- 선택정보 : 성별, 연령(생년월일), 국가(지역), 혈액형\n" +
									  "※ 선택정보는 고객이 입력하지 않아도 게임 및 서비스 이용에 제한이 없습니다. \n\n" +
									  "2. 개인정보의 수집, 이용목적\n\n" +
									  "회사의 개인정보를 수집, 이용목적은 다음과 같습니다.\n\n " +
									  "(1) 서비스 제공계약의 이행 및 요금정산\n" +
									  "컨텐츠 제공 및 컨텐츠 이용요금 정산, 거래내역 기록 보존, 본인확인, 고객 편의를 위한 자동 로그인 기능 제공\n\n " +
									  "(2) 고객관리 및 부정이용 방지\n" +
									  "고객 서비스를 위한 이용기록 보존, 분쟁처리를 위한 기록 보존, 불법복제물 이용 차단 및 부정이용 방지, 공지사항 전달, 접속기록 보존, 불만접수 및 처리 등 민원사항 관리\n\n"+
									  "(3) 신규 서비스 개발을 위한 이용통계 자료 작성 및 마케팅, 광고의 활용\n" +
									  "신규 서비스 개발 및 마케팅, 광고 게재를 위한 통계학적 서비스 이용 현황, 이벤트 진행 및 참여기회 제공\n\n" +
									  "3. 개인정보의 보유 및 이용기간\n\n"+
									  "회사는 수집한 개인정보의 이용목적이 달성된 후에는 즉시 개인정보를 파기합니다. 단 아래와 같이 관계법령에 의하여 보존할 필요가 있는 기록과 관련된 개인정보는 관련 법령에서 정한 기간 동안 보관 후 파기됩니다.\n\n" +
									  "(1) 전자상거래 등에서의 소비자 보호에 관한 법률\n" +
									  "- 계약 또는 청약철회 등에 관한 기록 : 5년\n" +
									  "- 대금결제 및 재화 등의 공급에 관한 기록 : 5년\n" +
									  "- 소비자의 불만 또는 분쟁처리에 관한 기록 : 3년\n\n"+
									  "(2) 통신비밀보호법\n" +
									  "- 통신사실 확인자료 : 3개월\n\n" +
									  "(3) 정보통신망 이용촉진 및 정보보호 등에 관한 법률\n" +
									  "- 본인확인에 관한 기록 : 6개월\n\n" +
									  " 회사는 고객의 개인정보 보호를 위하여 필요한 조치를 성실히 취할 것이며 회사의 개인정보 취급과 관련된 구체적인 사항은 회사 홈페이지(www.examplegames.example) 개인정보 취급방침에서 확인하실 수 있습니다. \n\n"+
									  "이상 회사의 개인정보 이용 및 수집에 동의하시겠습니까?";
		
		PopMesseageDialog(tittle, message,
						  "예", ClickDownloadCheckDialog,
						  "아니오", ClickFinish);
	}
	
	/**
	 * Shows the SMS question; the positive button is handled as agreement and the negative one as
	 * decline, and each answer is both posted and stored.
	 */
	private static void popSmsDialog() {
		String tittle          = "SMS 수신동의";
		String message         = "SMS 수신에 동의를 하시는 경우 예제게임즈의 새로운 소식 및 이벤트에 대한 정보를 SMS로 제공해 드립니다. SMS 수신에 동의하시겠습니까?";
		String positionButton  = "동의";
		String negativeBurron  = "다음에";
		
		PopMesseageDialog(tittle, message,
						  positionButton, ClickSMSAskAgree,
						  negativeBurron, ClickSMSAskDisAgree);
	}
	
	/**
	 * Writes answer as one byte through OutputStream.write(int), on a new thread, so the call
	 * returns before the file exists. MODE_PRIVATE replaces any earlier contents. Errors are only
	 * printed, and the finally block closes the stream again in case write threw before the first
	 * close.
	 */
	static void makeFile(final String filename, final int answer) {
		new Thread() {
			public void run() {

				FileOutputStream temp = null;
				
				try {
					temp = activity.openFileOutput(filename,
					Context.MODE_PRIVATE);
					
					temp.write(answer);
					
					temp.close();
					Log.d("SMS", "makeFile(final String filename : "+ filename +")");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (temp != null) temp.close();
					} catch (Exception err) {}
				}
			}
		}.start();
	}
	
	/**
	 * Returns true only when the server's reply starts with OK. No network, any exception while
	 * building the payload, or any request error gives false. Every caller here runs it on a new
	 * thread and ignores the result.
	 */
	static boolean sendSMSAgreement(MainActivity activity, boolean isSMSAgreement, String marketAppID) {
		Log.d("SMS", "sendSMSAgreement(MainActivity activity, boolean isSMSAgreement : "+ isSMSAgreement +", String marketAppID :"+ marketAppID +")");
		
		boolean result = false;
		JSONObject jsonSMS = new JSONObject();
		
		String sendAPI = "https://s.examplegames.example/common/download_check/v20110419.c2s";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		String verify;
		String tokenKey;
		String jsonString;
		String data;
		
		// check network connection
        ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With no active network, or one that is not connected, it returns false without building
		// anything.
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if(info == null) {
			return false;
		} else if (info.isConnected() == false) {
			return false;
		}
		
		try {
			jsonSMS.put("com2usappid", MainActivity.getCustomPackageName());
			String deviceID = manager.getDeviceId(); 
			// A null device id is replaced by a fixed placeholder, so the key is always present
			// and feeds the token below.
			jsonSMS.put("deviceid", deviceID == null ? "NULLERROR" : deviceID);
			// Sent as the string "1" or "0", not as a JSON boolean.
			jsonSMS.put("sms", String.valueOf(isSMSAgreement == true ? 1 : 0));
			String mdn = manager.getLine1Number();
			
			// bring Korean phone numbers into the "+82-..." form
			if (mdn != null && !mdn.equals("")) {
				// Examples: +821012345678 (13 chars) becomes +82-1012345678, and 01012345678 (11
				// chars) drops its leading 0 and also becomes +82-1012345678. Other lengths or
				// prefixes pass through unchanged.
				if (mdn.substring(0, 3).equals("+82") && mdn.length()>=12 && mdn.length()<=13) {
					mdn = mdn.substring(0, 3) + "-" + mdn.substring(3);
				}
				else if(mdn.substring(0, 2).equals("01") && mdn.length()>=10 && mdn.length()<=11) {
					mdn = "+82" + "-" + mdn.substring(1);
				}
			}
			else {
				mdn = "";
			}
			
			jsonSMS.put("mdn", mdn);
			String telocode = manager.getSimOperator();
			// A null operator code is sent as "0".
			jsonSMS.put("carrier", telocode == null ? "0" : telocode);
			jsonSMS.put("devicename", Build.MODEL);
			jsonSMS.put("osversion", Build.VERSION.RELEASE);
			jsonSMS.put("marketappid", marketAppID);
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			jsonSMS.put("appversion", packageInfo.versionName);
			String deviceLocation = Locale.getDefault().getCountry().toUpperCase();
			// An empty country falls back to "US".
			jsonSMS.put("device_locale", deviceLocation == null || deviceLocation.length() == 0 ? "US" : deviceLocation);
			String simLocation = manager.getSimCountryIso().toUpperCase();
			jsonSMS.put("usim_locale", simLocation);
			jsonSMS.put("ip", "");
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Local time in the device's default time zone; the same string is part of the token
			// input.
			jsonSMS.put("datelocal", format.format(new Date(System.currentTimeMillis())));
			jsonString = jsonSMS.toString();
			// Token input is app id, device id and timestamp joined with no separator, read back
			// from the JSON so it matches the sent values, placeholder included.
			data = jsonSMS.getString("com2usappid") + jsonSMS.getString("deviceid") + jsonSMS.getString("datelocal");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// verify hashes the plain JSON text before Base64 replaces jsonString, and tokenKey hashes
		// the joined string. Both are SHA-1 in hex and use the platform default charset.
		verify = WrapperUtility.getHashHex(jsonString.getBytes(), "SHA-1");
		tokenKey = WrapperUtility.getHashHex(data.getBytes(), "SHA-1");

		jsonString = WrapperUtility.encodeBase64(jsonString);
		// A null from encodeBase64 skips the request, so the method returns false.
		if (jsonString == null) {
			result = false;
		} else {
			nameValuePairs.add(new BasicNameValuePair("data", jsonString));
			
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs);
				HttpClient client = new DefaultHttpClient();
				// Notice.serverUrl is given a configuration key and sendAPI, and the address it
				// returns is the one posted to.
				HttpPost https = new HttpPost(Notice.serverUrl("download.server", sendAPI));

				// header
				https.setHeader("Content-type",
						"application/x-www-form-urlencoded");

				// token infomation
				https.addHeader("C2S-Data-Verify", verify);
				https.addHeader("C2S-Data-Key", tokenKey);
				https.setEntity(entity);

				HttpResponse response = client.execute(https);
				
				String check = EntityUtils.toString(response.getEntity());
				// Only a body starting with OK counts as success. A body shorter than two
				// characters throws inside the try, and result stays false.
				if(check.substring(0,2).equals("OK")) result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
