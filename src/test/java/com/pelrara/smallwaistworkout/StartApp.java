package com.pelrara.smallwaistworkout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.PromotionServer;

/**
 * Starts the app: the stand-in server, then the manifest's launcher activity under Robolectric.
 * Once the grid has loaded it saves the screen to target/screenshot.png. Run by the README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		PromotionServer.start(8765);
		PU_HI_ST_MainActivity activity = PU_HI_ST_AppTest.launch();
		PU_HI_ST_AppTest.waitFor(() -> activity.gridViewapps.getChildCount() > 0);
		// A condition that never holds makes waitFor run all 100 rounds, about 5 s.
		PU_HI_ST_AppTest.waitFor(() -> false); // lets the icons load
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the screen must be laid out by now.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working folder, and FileOutputStream does not create
		// target/.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved the launcher screen to target/screenshot.png");
	}
}
