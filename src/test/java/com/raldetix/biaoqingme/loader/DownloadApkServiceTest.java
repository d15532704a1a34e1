package com.raldetix.biaoqingme.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.dialog.UpdateVersionDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

	@Test
	public void updateButtonDownloadsTheApkAndOffersToInstallIt() throws Exception {
		StandInServer.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateVersionDialog dialog = new UpdateVersionDialog(main, "1.0.1", "notes",
				"http://api.emoji-service.example:8082/files/app/1.0.1.apk");
		dialog.show();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the app's float service
		dialog.findViewById(R.id.update_btn).performClick();

		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		DownloadApkService service = Robolectric.buildService(DownloadApkService.class, start).create()
				.startCommand(0, 1).get();
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(100);
			install = shadowOf(service).getNextStartedActivity();
		}

		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/app/1.0.1.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
