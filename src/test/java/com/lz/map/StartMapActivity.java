package com.lz.map;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * Not a test: the host's part of starting the app. It starts MapActivity under Robolectric and
 * saves what its window shows as target/MapActivity.png.
 * Run: mvn test -Dtest=StartMapActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMapActivity {

	@Test
	public void start() throws Exception {
		MapActivity activity = launch();
		// The path is relative to the working folder, so target must already exist there.
		FileOutputStream out = new FileOutputStream("target/MapActivity.png");
		snapshot(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Mounts external storage, starts MapActivity and lets the main looper run. */
	public static MapActivity launch() {
		// The state is set before the activity starts, since start-up copies the map files to
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		// Runs the work posted during start-up, so the map is set up and drawn before the activity
		// is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** What the view draws, at its size. */
	public static Bitmap snapshot(View view) {
		// The view must already be laid out; createBitmap throws on a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
