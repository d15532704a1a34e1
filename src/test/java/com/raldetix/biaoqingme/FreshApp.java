/*
 * Tests call start first: it closes the open helper, nulls four named statics by reflection, then
 * reruns onCreate, which sets up the app's state again.
 */
package com.raldetix.biaoqingme;

import com.raldetix.biaoqingme.util.DatabaseHolder;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric keeps the app's static state from test to test; this runs Application.onCreate
 * again as a fresh process would, after clearing that state.
 */
public final class FreshApp {

    public static Application start() {
        if (DatabaseHolder.helper != null) {
            DatabaseHolder.helper.close();
        }
        try {
            // Each named field is static, so the target object for set is null. A missing field
            // fails the test through AssertionError rather than letting it run with stale state.
            for (String name : new String[]{"instance", "defaultFace", "faceListCache", "imageLoader"}) {
                Field field = Application.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }
}
