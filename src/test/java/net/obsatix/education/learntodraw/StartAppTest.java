/*
 * Finds the activity the package manager reports as launcher, starts it through the base class,
 * draws its whole window into a bitmap, writes that as a PNG, then checks one pixel inside each
 * thumbnail.
 */
package net.obsatix.education.learntodraw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric and saves what its
 * screen shows as target/launcher.png.
 */
public class StartAppTest extends AppTestCase {
	@Test
	public void launcherShowsBothThumbnails() throws Exception {
		// The launch intent names only a class; it is loaded and narrowed to Activity so start can
		// take it by class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("net.obsatix.education.learntodraw");
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = start(launcher, launch);

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// FileOutputStream throws if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// paper_draw is blue, draw_on_tablet orange, each at the middle of its thumbnail
		int middle = OpenActivity.thumbHeight;
		// With a thumbHeight of 100, both probes sit at x 100, at y 75 and 200.
		assertEquals(0xFF1565C0, shot.getPixel(middle, OpenActivity.thumbHeight / 4 + middle / 2));
		assertEquals(0xFFEF6C00, shot.getPixel(middle, OpenActivity.thumbHeight * 3 / 2 + middle / 2));
	}
}
