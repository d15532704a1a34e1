/*
 * Drives the app through activity lifecycles by hand. open builds an activity and pushes its
 * controller, settle idles the main looper and reacts to whatever the front activity started or
 * finished, and snap draws the front window to a PNG. front, dialog and snap all read the top of
 * screens, so open must have run once before any of them.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.raldetix.biaoqingme.service.FloatViewService;
import com.raldetix.biaoqingme.util.DatabaseHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/**
 * The start test and the start command: a fresh install started from its launcher, with the
 * stand-in server, walks from the splash to the home screen; then the views named in the system
 * property walk (comma-separated id names) are clicked one after another on the screen in front.
 * Each activity started is built and followed; a picture of each screen shown is saved under
 * target/screens/. Run: mvn -B test -Dtest=AppStart -Dwalk=no_update_tv,i_know_tv,enter_emoticons_shop
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    /**
     * Controllers of live activities, newest on top. A screen stays here, stopped, while another
     * covers it, and it is popped only when it finishes.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * The request code each activity was opened with. A negative code, such as the launcher
     * start's -1, means no result is handed back when that activity finishes.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * Simple class names in the order screens came to the front, returns included, which is why
     * the expected list names MainActivity twice.
     */
    private final List<String> shown = new ArrayList<>();
    private final File pictures = new File("target/screens");
    private Application app;

    @Before
    public void freshAppAndServer() throws Exception {
        StandInServer.shared();
        app = FreshApp.start();
        // screens that bind the floating-button service get the service the app started
        FloatViewService floatService = Robolectric.buildService(FloatViewService.class).create().get();
        // Any bindService call for FloatViewService now gets this created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), floatService.onBind(null));
    }

    @Test
    public void freshInstallReachesHomeWithItsDatabase() throws Exception {
        File[] old = pictures.listFiles();
        // Old pictures are removed first, because snap numbers each new file from the count
        // already in the folder.
        for (File file : old == null ? new File[0] : old) file.delete();

        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle("launcher");
        WelcomeActivity welcome = (WelcomeActivity) front();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle("page" + page);
        }
        click(find(pager, WelcomeSkipClickListener.class), "skip");

        assertEquals(Arrays.asList("SplashActivity", "MainActivity", "WelcomeActivity", "MainActivity"), shown);
        assertTrue(front().findViewById(R.id.enter_sticker_shop).isShown());
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        assertEquals(6, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE type = 'table'"
                + " AND name IN ('FacePart', 'ShowPackage', 'ShowTag', 'Face', 'Show', 'BackdropItem')", null));
        // the two rows DbHelper adds itself, and the catalogue from app/data.sql
        assertTrue(DatabaseUtils.queryNumEntries(db, "FacePart") > 2);

        // Commas with any spaces around them split the list, so "a , b" gives a and b. An unset
        // property yields one empty name, which is skipped below.
        for (String name : System.getProperty("walk", "").trim().split("\\s*,\\s*")) {
            if (name.isEmpty()) continue;
            // The name, such as ".FaceShopActivity", is appended to the package name. settle then
            // picks up the started intent like any other.
            if (name.startsWith(".")) { // a screen that no button opens, started by its class name
                front().startActivity(new Intent().setClassName(app, app.getPackageName() + name));
                settle(name);
                continue;
            }
            // getIdentifier returns 0 for an unknown name. That leaves view null, and the
            // assertion fails naming the screen in front.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View view = id == 0 ? null : dialog() != null ? dialog().findViewById(id) : front().findViewById(id);
            assertNotNull("no view " + name + " on " + (dialog() != null ? "the dialog over " : "") + front().getClass().getSimpleName(), view);
            click(view, name);
        }
    }

    private Activity front() {
        return screens.peek().get();
    }

    /** The dialog shown over the activity in front, if any. */
    private Dialog dialog() {
        // Only a dialog that is still showing counts. Its context is unwrapped through
        // ContextWrapper layers until an Activity or a plain Context is reached.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        // Comparing the owner with the front ignores a dialog that belongs to a covered or
        // finished activity.
        return owner == front() ? dialog : null;
    }

    private void click(View view, String name) throws Exception {
        view.performClick();
        settle(name);
    }

    /** Builds the activity an intent names and sets it up over the one in front. */
    private void open(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!screens.isEmpty()) {
            // A front that is finishing is destroyed and dropped before the new one is pushed.
            // Otherwise it is only stopped, so it can come back later.
            if (front().isFinishing()) screens.pop().pause().stop().destroy();
            else screens.peek().pause().stop();
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
        screens.push(screen);
        requestCodes.put(screen.get(), requestCode);
        screen.setup();
        shown.add(type.getSimpleName());
    }

    /**
     * Idles the main looper and waits briefly for background work, following each activity
     * started (the screen it leaves is saved) and each one finished, then saves the screen in front.
     */
    private void settle(String step) throws Exception {
        // Stops only after three rounds in a row with nothing to follow. Each event sets quiet to
        // -1, so the loop increment restarts the count at 0. Each round sleeps 200 ms of real time
        // for worker threads and moves the main looper clock on by 500 ms.
        for (int quiet = 0; quiet < 3; quiet++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ShadowActivity.IntentForResult next = shadowOf(front()).getNextStartedActivityForResult();
            // An intent with no component points outside the app, so it is only logged.
            if (next != null && next.intent.getComponent() != null) {
                snap(step);
                open(next.intent, next.requestCode);
                quiet = -1;
            } else if (next != null) {
                System.out.println("AppStart: left the app with " + next.intent);
            } else if (front().isFinishing() && screens.size() > 1) {
                Activity done = screens.pop().pause().stop().destroy().get();
                screens.peek().restart();
                if (requestCodes.get(done) >= 0) {
                    shadowOf(front()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                screens.peek().resume();
                shown.add(front().getClass().getSimpleName());
                quiet = -1;
            }
        }
        snap(step);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first one whose
     * click listener is an instance of listener, or null if none matches.
     */
    private static View find(View view, Class<?> listener) {
        if (listener.isInstance(shadowOf(view).getOnClickListener())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), listener);
            if (found != null) return found;
        }
        return null;
    }

    /** Saves the screen in front, with a dialog shown over it, as target/screens/NN-Screen-step.png. */
    private void snap(String step) throws Exception {
        View root = front().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        if (dialog() != null) {
            View pane = dialog().getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            // Centres the pane: a 720 px wide root holding a 600 px wide pane shifts it right by
            // 60 px.
            canvas.translate((root.getWidth() - pane.getWidth()) / 2f, (root.getHeight() - pane.getHeight()) / 2f);
            pane.draw(canvas);
        }
        pictures.mkdirs();
        // With three pictures already saved, the next one is named like 04-MainActivity-skip.png.
        // The mkdirs call above keeps list from returning null.
        String name = String.format("%02d-%s-%s.png", pictures.list().length + 1, front().getClass().getSimpleName(), step);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
