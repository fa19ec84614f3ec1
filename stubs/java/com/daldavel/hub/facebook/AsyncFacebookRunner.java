/*
 * Stand-in for the outside Facebook sign-in library's AsyncFacebookRunner. Requests run on a
 * thread. The one request the hub sends, the FQL friends query, is answered from a small data
 * file (system property facebook.friends, default stubs/facebook/friends.json): a JSON array of
 * {name, uid, pic_square}, ordered by name as the query asks; a file holding a JSON object is
 * an error answer of the service (e.g. {"error_code":190,...}) and is handed on as it is, as the
 * service's answers are. Other requests report an error.
 */
package com.daldavel.hub.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(final String graphPath, final Bundle parameters, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("no session"), null);
					return;
				}
				String query = parameters.getString("query");
				if (!"fql.query".equals(parameters.getString("method")) || query == null || !query.contains("from friend")) {
					listener.onFacebookError(new FacebookError("unsupported request"), null);
					return;
				}
				try {
					String path = System.getProperty("facebook.friends", "stubs/facebook/friends.json");
					String answer = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
					if (answer.trim().startsWith("{")) {
						listener.onComplete(answer, null);
						return;
					}
					JSONArray all = new JSONArray(answer);
					ArrayList<JSONObject> friends = new ArrayList<JSONObject>();
					for (int i = 0; i < all.length(); i++) {
						JSONObject f = all.getJSONObject(i);
						friends.add(new JSONObject().put("name", f.getString("name")).put("uid", f.getString("uid")).put("pic_square", f.optString("pic_square", "")));
					}
					Collections.sort(friends, new Comparator<JSONObject>() {
						public int compare(JSONObject a, JSONObject b) {
							return a.optString("name").compareTo(b.optString("name"));
						}
					});
					listener.onComplete(new JSONArray(friends).toString(), null);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				} catch (Exception e) {
					listener.onFacebookError(new FacebookError(e.toString()), null);
				}
			}
		}).start();
	}
}
