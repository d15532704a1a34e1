/*
 * Asks the shop server on a background thread whether new emoticon packs exist and, if so, shows
 * the shop's "new" badge in MainActivity. doInBackground posts a form to the URL given as the
 * first execute argument and returns the body text, or an empty string on any error. onPostExecute
 * then parses that text on the UI thread. The last-request time sent to the server comes from a
 * private preferences file and is seeded on first use.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.MainActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.util.DownloadStatus;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问商店Task
 *
 */
public class VisitShopTask extends AsyncTask<String, Void, String> {

    private MainActivity activity;

    public VisitShopTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first string passed to execute is used, as the URL.
        return requestVisitInfo(params);
    }

    @Override
    protected void onPostExecute(String response) {
        showNewBadge(response);
    }

    /**
     * 请求商店访问信息，返回响应内容
     */
    protected String requestVisitInfo(String... urls) {
        StringBuilder response = new StringBuilder();

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(urls[0]);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("visitType", "01"));
            nvps.add(new BasicNameValuePair("platform", "02"));
            SharedPreferences sp = activity.getSharedPreferences("visit_shop_time", Context.MODE_PRIVATE);
            // On first run a fixed initial time is both sent and stored, so later runs read it
            // back from visit_shop_time; this task writes the key only when it is absent.
            if (sp.getString("visit_shop_time", null) == null) {
                nvps.add(new BasicNameValuePair("lastReqTime", "20140101000000"));  // 初始化访问时间
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("visit_shop_time", "20140101000000");
                editor.commit();
            } else {
                nvps.add(new BasicNameValuePair("lastReqTime", sp.getString("visit_shop_time", null)));
            }
            // The form also carries the app's version code and the testing flag from Application.
            nvps.add(new BasicNameValuePair("version", String.valueOf(DownloadStatus.getVersionCode(activity))));
            nvps.add(new BasicNameValuePair("testing", Application.testingFlag));

            // Form fields are URL-encoded as UTF-8.
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            // A response without an entity leaves the builder empty, which showNewBadge handles
            // like a failed request.
            if (null != httpEntity) {
                InputStream is = httpEntity.getContent();
                response.append(FileUtils.readToStringQuietly(is));
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns an empty string on any failure and never null, so onPostExecute can always pass
        // it to JSONObject.
        return response.toString();
    }

    /**
     * 有新的表情包时显示提示
     */
    protected void showNewBadge(String response) {
        try {
            // An empty or non-JSON response throws JSONException here, and the badge stays hidden.
            JSONObject json = new JSONObject(response);
            String responseCode = json.get("status").toString();
            // Only status "0000" is treated as success; any other status leaves the view
            // unchanged.
            if ("0000".equals(responseCode)) {
                JSONObject data = json.getJSONObject("data");
                String newEmojiNum = data.get("totalNum").toString();
                // totalNum is read with toString, so both 0 and "0" mean no new packs. For
                // example, totalNum 3 makes the badge visible and loads the animated icon from the
                // app's assets.
                if (!"0".equals(newEmojiNum)) {  // 有新的表情时显示
                    ImageView imgShopNew = (ImageView) activity.findViewById(R.id.img_shop_new);
                    imgShopNew.setVisibility(ImageView.VISIBLE);
                    Application.getImageLoader().load(imgShopNew,
                            "file:///android_asset/general/ic_shop_new.gif");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
