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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/MapActivity.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
