/*
 * Background tasks that talk to the server through ServerUrls. One checks for a newer app version
 * and offers an update dialog; the other downloads tag assignments for emoticons and stores them
 * in the local database. Each task fetches in doInBackground and handles the text on the UI thread
 * in onPostExecute. A status of "0000" signals success.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.dialog.UpdateVersionDialog;
import com.raldetix.biaoqingme.util.DatabaseHolder;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerTasks {

	/**
	 * Told whether an update dialog was shown; never called when the server response is empty.
	 */
	public static interface UpdateCallback {
		public void onResult(boolean exist);
	}

	public static class UpdateCheckTask extends AsyncTask<String, Void, String> {

		public static class VersionInfo {
			public String status;
			public String appUrl;
			public String version;
			public String description;
		}

		/**
		 * Always returns an object. Its fields stay null for an empty or unparsable response, and
		 * the data fields are filled only for status "0000".
		 */
		public static VersionInfo parseVersionInfo(String response) {
			VersionInfo versionInfo = new VersionInfo();

			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject jsonResponse = new JSONObject(response);
					versionInfo.status = jsonResponse.getString("status");
					if ("0000".equals(versionInfo.status)) {
						JSONObject data = jsonResponse.getJSONObject("data");
						versionInfo.appUrl = data.getString("appUrl");
						versionInfo.version = data.getString("version");
						versionInfo.description = data.getString("description");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return versionInfo;
		}

		private Context context;
		private UpdateCallback callback;
		private String channel;
		
		/**
		 * The channel comes from the app's manifest meta-data and stays null if the package lookup
		 * fails; it is sent as the market in the version query.
		 */
		public UpdateCheckTask(Context context, UpdateCallback callback) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			this.context = context;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(String... params) {
			return requestVersion(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleVersionResult(result);
		}

		/**
		 * Ignores params, since the request depends only on the channel.
		 */
		protected String requestVersion(String... params) {
			return ServerUrls.fetchAppVersion(channel);
		}

		protected void handleVersionResult(String result) {
			boolean updateAvailable = false;
			if (!TextUtils.isEmpty(result)) {
				VersionInfo versionInfo = parseVersionInfo(result);

				if ("0000".equals(versionInfo.status)) {
					try {
						String current = context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionName;
						// The dialog is shown and the result set to true only when the server
						// version is newer and comes with a download URL.
						if (isNewerVersion(current, versionInfo.version)) {
							if (!TextUtils.isEmpty(versionInfo.appUrl)) {
								UpdateVersionDialog dialog = new UpdateVersionDialog(
										context, versionInfo.version,
										versionInfo.description,
										versionInfo.appUrl);
								dialog.show();
								updateAvailable = true;
							}
						}
					} catch (Exception e) {
						// Failures in the version lookup or comparison land here and leave the
						// result false. Examples are non-numeric parts, or a current version with
						// fewer parts than the server's.
						e.printStackTrace();
					}
				}

				if (callback != null) {
					callback.onResult(updateAvailable);
				}
			}
		}

		/**
		 * Compares dotted versions part by part as integers, and only when latest has exactly
		 * three parts. For current 1.2.3 and latest 1.2.10, the parts compare 1=1, 2=2, then 10>3,
		 * giving true. Latest 1.1.9 gives 1<2 at the second part, giving false.
		 */
		private boolean isNewerVersion(String current, String latest) {
			if (current.equals(latest)) {
				return false;
			}

			String[] currentParts = current.split("\\.");
			String[] latestParts = latest.split("\\.");
			if (latestParts.length != 3) {
				return false;
			}

			for (int i = 0; i < latestParts.length; i++) {
				if (Integer.parseInt(latestParts[i]) > Integer.parseInt(currentParts[i])) {
					return true;
				} else if (Integer.parseInt(latestParts[i]) == Integer
						.parseInt(currentParts[i])) {
					continue;
				} else {
					return false;
				}
			}

			// Reached when all three parts are numerically equal but the strings differ, such as
			// 1.02.3 against 1.2.3, which counts as not newer.
			return false;
		}

	}

	public static class TagSyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return requestTags(params);
		}

		@Override
		protected void onPostExecute(String result) {
			saveTags(result);
		}

		/**
		 * params[0] is the category; an empty one skips the request and returns null, which
		 * saveTags ignores.
		 */
		protected String requestTags(String... params) {
			String response = null;
			if (!TextUtils.isEmpty(params[0])) {
				String param = "";
				try {
					// The category is encoded here before it is sent; if encoding fails, it is
					// sent as an empty string.
					param = URLEncoder.encode(params[0], "UTF-8");
					Log.i("mylog", param);
				} catch (Exception e) {
					e.printStackTrace();
				}
				response = ServerUrls.fetchPopup(param);
			}
			return response;
		}

		/**
		 * Stores each returned tag in ShowTag, keyed by appCategory and emotionName joined by a
		 * colon. For example, category a1 and name smile give the Id a1:smile.
		 */
		protected void saveTags(String result) {
			if (!TextUtils.isEmpty(result)) {
				Log.i("mylog", "result : " + result);
				try {
					SQLiteDatabase db = DatabaseHolder.helper
							.getWritableDatabase();
					JSONObject jsonObject = new JSONObject(result);
					if ("0000".equals(jsonObject.getString("status"))) {
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); ++i) {
							JSONObject object = data.getJSONObject(i);
							ContentValues cv = new ContentValues();
							cv.put("Id", object.getString("appCategory") + ":"
									+ object.getString("emotionName"));
							cv.put("Tag", object.getString("categoryName"));
							cv.put("TagId", object.getString("categoryId"));
							// replace inserts the row, or on a constraint conflict replaces the
							// existing one.
							db.replace("ShowTag", null, cv);

							// The package time is touched once per entry, so a category with
							// several tags is touched several times.
							FaceDataAccess.touchPackageTime(db, object.getString("appCategory"));
						}
					}
				} catch (JSONException e) {
					// A parse error part-way through keeps the rows already written.
					e.printStackTrace();
				}
			}
		}
	}
}
