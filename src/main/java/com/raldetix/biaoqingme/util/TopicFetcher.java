/*
 * Background task that requests predefined topic names for the device language and reads them from
 * the data array of a JSON reply. Only on success does it post a task to the main thread that
 * starts DanmakuPreparationActivity with the part, the titles and the cached flag. Network and
 * parse failures end the task without opening anything.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.raldetix.biaoqingme.DanmakuPreparationActivity;
import com.raldetix.biaoqingme.data.ShareablePart;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFetcher
        implements Runnable
{
    /**
     * Posted to the main looper so the activity starts from the UI thread; it reads the outer
     * fields show and cached when it runs.
     */
    private class TopicLauncher
            implements Runnable
    {

        String titles[];

        @Override
        public void run()
        {
            Intent intent = new Intent(context, DanmakuPreparationActivity.class);
            intent.putExtra("mshow", show);
            intent.putExtra("titles", titles);
            intent.putExtra("cached", cached);
            context.startActivity(intent);
        }

        public TopicLauncher(String titles[])
        {
            this.titles = titles;
        }
    }


    private ShareablePart show;
    private Context context;
    /**
     * Set only in the constructor, to false, and passed along unchanged as the cached extra.
     */
    private boolean cached;

    public TopicFetcher(Context context, ShareablePart show)
    {
        cached = false;
        this.context = context;
        this.show = show;
    }

    @Override
    public void run()
    {
        InputStream inputstream = null;
        String titles[] = null;
        List<String> list = new ArrayList<String>();
        try
        {
            // The ISO language code, such as en or zh, is sent as the country parameter.
            String language = Locale.getDefault().getLanguage();
            HttpURLConnection httpurlconnection = (HttpURLConnection)(new URL("http://api.stickers.example:8082/SOMWeb/app/getPreDefinedTopicAction.action?country="
                    + language)).openConnection();
            // Connecting may wait up to 15 seconds and each read up to 10 seconds; a timeout
            // raises an IOException, which ends the task with no titles.
            httpurlconnection.setReadTimeout(10000);
            httpurlconnection.setConnectTimeout(15000);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.connect();
            Log.d("Connected", "The response is: " + httpurlconnection.getResponseCode());
            inputstream = httpurlconnection.getInputStream();
            String response = FileUtils.readToString(inputstream);
            // Each element of data must have a topicName string; one missing key throws
            // JSONException and discards every title read so far.
            JSONArray jsonarray = new JSONObject(response).getJSONArray("data");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                list.add(jsonarray.getJSONObject(i).getString("topicName"));
            }
            titles = list.toArray(new String[0]);
        }
        catch(IOException ioexception)
        {
            // no topics are shown when the request fails
        }
        catch(JSONException jsonexception)
        {
            // no topics are shown when the response is malformed
        }
        finally
        {
            if(inputstream != null)
                try
                {
                    inputstream.close();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
        }
        // An empty data array still yields a non-null, empty titles array, so the screen opens
        // with no titles.
        if(titles != null){
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new TopicLauncher(titles));
        }
    }
}
