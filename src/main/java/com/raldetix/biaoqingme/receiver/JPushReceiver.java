/*
 * Turns each JPush custom-message broadcast into a custom-layout notification posted under one
 * fixed id. The message text and the JSON extras fill the normal view and, from API 16, the big
 * view. The extras also supply the title, the hot badge and the tap intent. Image URLs start
 * AsyncTasks that download and decode bitmaps off the main thread. Each task then sets its bitmap
 * into the remote views and re-posts the same notification silently. The tasks share the
 * notification, notificationManager and notificationId fields, and act only once onReceive has set
 * them.
 */
package com.raldetix.biaoqingme.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.raldetix.biaoqingme.DeepLinkRouter;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.util.ImageDownloader;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JPushReceiver extends BroadcastReceiver {

    /**
     * One id for every post means a new message replaces the previous one, and image tasks update
     * that same entry.
     */
    private int notificationId = 1000;
    private Notification notification;
    private NotificationManager notificationManager;
    // bigContentView only exists from API 16 on
    private boolean supportsBigView = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;


    /**
     * Extra key under which the JPush message id reaches the activity opened by a tap.
     */
    public static String notificationIdKey = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Broadcasts with any other action are ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The notification is built once per receiver instance. Later messages reuse it, so a
            // tap intent or visible hot badge from an earlier message stays unless overwritten.
            if (notification == null) {
                notification = new Notification();
                notification.icon = R.drawable.ic_emoji;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // DEFAULT_ALL makes the first post alert; the image tasks clear it before
                // re-posting.
                notification.defaults = Notification.DEFAULT_ALL;
                notification.contentView = new RemoteViews(context.getApplicationContext().getPackageName(),
                        R.layout.notification_custom_message_layout);
                if (supportsBigView) {
                    notification.bigContentView = new RemoteViews(context.getApplicationContext().getPackageName(),
                            R.layout.notification_big_message_layout);
                }
            }
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
            }
            // Text and the tap intent must be filled before notify, while images arrive later
            // through their own re-posts.
            updateContent(bundle, context);
            notificationManager.notify(notificationId, notification);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateContent(Bundle bundle, Context context) {
        // The extras arrive as a JSON string; when it is empty, only the message text is applied.
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        notification.contentView.setTextViewText(R.id.message_text_tv, message);
        if (supportsBigView) {
            notification.bigContentView.setTextViewText(R.id.message_text_tv, message);
        }

        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                String[] smallIcons;
                // isNull is true both for a missing key and for a JSON null.
                if (!json.isNull("imageUrl")) {
                    new IconImageTask().execute(json.getString("imageUrl"));
                }

                if (!json.isNull("smallImageUrl")) {
                    // small images: first entry is the common prefix, the rest are suffixes
                    smallIcons = json.getString("smallImageUrl").split("\\;");
                    if (supportsBigView && smallIcons.length >= 2) {
                        // The cases have no breaks, so length 4 falls through to start all three
                        // tasks. A length above 4 matches no case and starts none.
                        switch (smallIcons.length) {
                            case 4:
                                new SmallImageTask(R.id.small_three_iv).execute(smallIcons[0] + smallIcons[3]);
                            case 3:
                                new SmallImageTask(R.id.small_two_iv).execute(smallIcons[0] + smallIcons[2]);
                            case 2:
                                new SmallImageTask(R.id.small_one_iv).execute(smallIcons[0] + smallIcons[1]);
                        }
                    }
                }

                if (!json.isNull("url")) {
                    Intent intent = DeepLinkRouter.buildIntent(json.getString("url"), context, true);
                    // A link that points to no screen leaves the notification without a tap.
                    if (null != intent) {
                        intent.putExtra(notificationIdKey, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent
                        // is cancelled, so the new extras take effect.
                        notification.contentIntent =
                                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    }
                }

                if (!json.isNull("title")) {
                    String title = json.getString("title");
                    notification.contentView.setTextViewText(R.id.message_title_tv, title);
                    if (supportsBigView) {
                        notification.bigContentView.setTextViewText(R.id.message_title_tv, title);
                    }
                }

                if (!json.isNull("isHot")) {
                    // Only the value "1" shows the badge, and getString turns a numeric 1 into
                    // "1".
                    if ("1".equals(json.getString("isHot"))) {
                        notification.contentView.setViewVisibility(R.id.is_hot_iv, View.VISIBLE);
                        if (supportsBigView) {
                            notification.bigContentView.setViewVisibility(R.id.is_hot_iv, View.VISIBLE);
                        }
                    }
                }

            } catch (JSONException e) {
                // A parse failure is only logged; the message text already set remains, and later
                // fields are not applied.
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one thumbnail and places it into the given image view of the big layout only.
     */
    private class SmallImageTask extends AsyncTask<String, Void, Bitmap> {

        private int iconId;

        public SmallImageTask(int iconId) {
            this.iconId = iconId;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        protected Bitmap downloadBitmap(String... params) {
            Bitmap bitmap = null;
            // An empty URL skips the download and yields null, which onBitmapLoaded then ignores.
            if (!TextUtils.isEmpty(params[0])) {
                byte[] data = ImageDownloader.download(params[0]);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // A null bitmap or unset notification state leaves the posted notification unchanged.
            if (bitmap != null && notification != null && notificationManager != null) {
                if (supportsBigView) {
                    notification.bigContentView.setBitmap(iconId, "setImageBitmap", bitmap);
                }
                // Clearing the defaults makes the re-post update the entry without sound,
                // vibration or lights.
                notification.defaults = 0;
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * Downloads the main icon and places it into both the normal and the big layout.
     */
    private class IconImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        protected Bitmap downloadBitmap(String... params) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(params[0])) {
                byte[] data = ImageDownloader.download(params[0]);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null && notification != null && notificationManager != null) {
                // setBitmap records a call to setImageBitmap on that view, applied when the
                // notification is rendered.
                notification.contentView.setBitmap(R.id.message_icon_iv, "setImageBitmap", bitmap);
                if (supportsBigView) {
                    notification.bigContentView.setBitmap(R.id.message_icon_iv, "setImageBitmap", bitmap);
                }
                notification.defaults = 0;
                notificationManager.notify(notificationId, notification);
            }
        }
    }

}
