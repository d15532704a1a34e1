/*
 * Puts the app into the state of a user past the welcome, for tests that start from home or from a
 * sticker already made. face copies the first bundled face's thumbnail into place, marks the
 * welcome seen and makes that face the default; tapHome builds home and returns the intent a tap
 * starts without running it; sticker copies a GIF into MShow and saves its Show row.
 */
package com.raldetix.biaoqingme;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.FileUtils;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

/** A user past the welcome pages: the first bundled face as the default, as the welcome's start leaves it. */
final class ReturningUser {

	static FaceSettings face(Application app) throws Exception {
		FaceSettings face = FaceSettings.fromJson(new JSONArray(FileUtils.readToString(
				app.getAssets().open("config/default_faces.json"))).getJSONObject(0));
		FileUtils.copyStream(app.getAssets().open("general/" + face.thumb),
				FileUtils.openOutputStream(FaceBaseActivity.getFaceFile(face.thumb)));
		// welcomeSeen 3 keeps home from opening the welcome; dbRevision is not written here.
		app.getSharedPreferences("share", 0).edit().putInt("welcomeSeen", 3).commit();
		Application.setDefaultFace(face);
		// Returns what the app now caches as the default, not the object passed in.
		return Application.getDefaultFace();
	}

	/** Taps the home screen's view and returns the screen it starts. */
	static Intent tapHome(int id) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(id).performClick();
		// The intent is only returned; the caller builds the target screen from it.
		return shadowOf(home).getNextStartedActivity();
	}

	/** A sticker made before, its GIF in MShow and its Show row. */
	static ShareablePart sticker(String file, int store) throws Exception {
		// The path is relative to the working directory, and Files.copy throws if the file already
		// exists, so each name can be used once per fresh app.
		Files.copy(Paths.get("stubs/server/data/backdrops/b1.gif"), FileUtils.getAppFile("MShow", file).toPath());
		ShareablePart show = new ShareablePart();
		show.file = file;
		show.name = file;
		show.category = "daily";
		show.store = store;
		FaceDataAccess.saveShow(show);
		return show;
	}
}
