package com.raldetix.biaoqingme.view.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.raldetix.biaoqingme.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

	private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

	/** Starts the crop screen as CameraBaseActivity does and returns it after a tap on the view. */
	private ShadowActivity crop(File source, File output, int buttonId) {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		new CropImage(Uri.fromFile(source)).output(Uri.fromFile(output)).asSquare().start(caller);
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(CropImage.REQUEST_CROP, started.requestCode);
		Activity screen = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
		if (!screen.isFinishing())
			screen.findViewById(buttonId).performClick();
		assertTrue(screen.isFinishing());
		return shadowOf(screen);
	}

	@Test
	public void doneWritesTheCentredSquareToTheOutput() throws Exception {
		Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.RED);
		for (int x = 150; x < 300; x++)
			for (int y = 0; y < 100; y++)
				wide.setPixel(x, y, Color.BLUE);
		File source = new File(dir, "wide.png");
		FileOutputStream out = new FileOutputStream(source);
		wide.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File output = new File(dir, "out.jpg");

		ShadowActivity screen = crop(source, output, R.id.crop_done);

		assertEquals(Activity.RESULT_OK, screen.getResultCode());
		assertEquals(Uri.fromFile(output), CropImage.getOutput(screen.getResultIntent()));
		FileInputStream in = new FileInputStream(output);
		Bitmap square = BitmapFactory.decodeStream(in);
		in.close();
		assertEquals(100, square.getWidth());
		assertEquals(100, square.getHeight());
		assertTrue(Color.red(square.getPixel(10, 50)) > 200 && Color.blue(square.getPixel(10, 50)) < 50);
		assertTrue(Color.blue(square.getPixel(90, 50)) > 200 && Color.red(square.getPixel(90, 50)) < 50);
	}

	@Test
	public void aFileThatIsNoPictureGivesTheErrorResult() throws Exception {
		File source = new File(dir, "notes.txt");
		FileOutputStream out = new FileOutputStream(source);
		out.write("no picture".getBytes());
		out.close();

		ShadowActivity screen = crop(source, new File(dir, "out.jpg"), R.id.crop_done);

		assertEquals(CropImage.RESULT_ERROR, screen.getResultCode());
		assertTrue(CropImage.getError(screen.getResultIntent()).getMessage().contains("notes.txt"));
	}

	@Test
	public void cancelGivesNoResult() throws Exception {
		File source = new File(dir, "small.png");
		FileOutputStream out = new FileOutputStream(source);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		File output = new File(dir, "none.jpg");

		ShadowActivity screen = crop(source, output, R.id.crop_cancel);

		assertEquals(Activity.RESULT_CANCELED, screen.getResultCode());
		assertTrue(!output.exists());
	}
}
