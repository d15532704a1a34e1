/*
 * Fetches the home banner from a server on a background thread and shows it at the top of
 * MainActivity. doInBackground posts a form to the URL given as the first parameter and returns
 * the body text. onPostExecute parses that text on the UI thread and passes the banner's visit URL
 * to the activity. Unless a preference already holds a key for the banner id, it then loads the
 * image into the banner and its placeholder through BitmapCache, with BannerShowRunnable and
 * BannerPlaceholderRunnable as callbacks. When the qihu_change resource is true, the constructor
 * first sets both views to a fixed drawable.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.raldetix.biaoqingme.MainActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.loader.BitmapCache;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerLoadTask extends AsyncTask<String, Void, String> {
    
    private boolean qihuEnabled;
    /**
     * Package-visible so that the banner runnables can reach the activity.
     */
    MainActivity activity;
    
    /**
     * The constructor touches views, so the task has to be created on the UI thread.
     */
    public BannerLoadTask(MainActivity activity) {
        this.activity = activity;
        
        Resources res = activity.getResources();
        qihuEnabled = res.getBoolean(R.bool.qihu_change);
        // With the flag on, the real banner is shown and the placeholder hidden, both using the
        // same drawable.
        if (qihuEnabled) {
            // 360渠道
            com.qihoo.gamead.a_2.a(activity);
            activity.findViewById(R.id.app_top_banner).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.img_top_banner).setBackgroundResource(R.drawable.icon_360_banner);
            activity.findViewById(R.id.app_top_banner_placeholder).setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.img_top_banner_placeholder).setBackgroundResource(R.drawable.icon_360_banner);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return requestBanner(params);
    }
    
    @Override
    protected void onPostExecute(String result) {
        onBannerLoaded(result);
    }
    
    /**
     * Any failure, including a network error, is printed and leaves the builder empty, so the
     * caller gets an empty string rather than null.
     */
    protected String requestBanner(String... params) {
        StringBuilder sb = new StringBuilder();
        try {
            HttpClient client = new DefaultHttpClient();
            // Parameter 0 is the target URL; any further parameters are ignored.
            HttpPost request = new HttpPost(params[0]);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // In the form, visitType is the device language code, while platform and loadPlace are
            // fixed codes.
            pairs.add(new BasicNameValuePair("visitType", FileUtils.getLanguageCode()));
            pairs.add(new BasicNameValuePair("platform", "02"));
            pairs.add(new BasicNameValuePair("loadPlace", "01"));
            request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            // A response with no entity also yields an empty string.
            if (entity != null) {
                InputStream stream = entity.getContent();
                sb.append(FileUtils.readToStringQuietly(stream));
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
    
    /**
     * An empty or non-JSON result throws JSONException, which is printed and leaves the views
     * unchanged.
     */
    protected void onBannerLoaded(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // "0000" is the success status, and only the first entry of data is used.
            if ("0000".equals(jobj.get("status").toString())) {
                JSONArray array = jobj.getJSONArray("data");
                int count = array.length();
                if (count > 0) {
                    JSONObject object = array.getJSONObject(0);
                    String id = object.get("id").toString();
                    String visitUrl = object.get("visitUrl").toString();
                    activity.setBannerId(visitUrl);
                    String path = object.get("photoPath").toString();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    // A stored key for this id means the banner is skipped: the tag is cleared and
                    // no image is loaded.
                    String key = prefs.getString("home_banner_key_" + id, null);
                    ImageView bannerTop = (ImageView) activity.findViewById(R.id.img_top_banner);
                    if (key == null) {
                        String fileName = FileUtils.getBaseName(path);
                        // The tag holds the image path while loading and is null when the banner
                        // is skipped.
                        bannerTop.setTag(path);
                        // Both views load the same file under the same cache name, and each gets
                        // its own runnable carrying the banner id.
                        BitmapCache.load(fileName, bannerTop, path, new BannerShowRunnable(this, id));
                        BitmapCache.load(fileName, (ImageView) activity.findViewById(R.id.img_top_banner_placeholder), path, new BannerPlaceholderRunnable(this, id));
                    } else {
                        bannerTop.setTag(null);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
