/*
 * Drives a whole app start under Robolectric against LhHouseApiServer and reports the home screen
 * as text and as a PNG. The server starts first and is stopped in finally, so it stops even when a
 * step throws.
 */
package com.welvozo.xiyi;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.welvozo.xiyi.node.ClothesNode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import lhhouseapi.LhHouseApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app under Robolectric (its host here) with the API replacement running, as Android
 * would: the launcher activity, its two-second launcher screen, then the home tab. Prints what the
 * home screen shows and saves target/screen.png. Run it as the README says; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

	@Test
	public void start() throws Exception {
		LhHouseApiServer server = LhHouseApiServer.start();
		try {
			// the host's part: media info for the notification sound
			LhHouseApplication app = LhHouseApplication.getInstance();
			// Gives the raw office sound 300 ms of duration and no preparation delay, so the
			// shadowed MediaPlayer has media info for that data source.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ app.getPackageName() + "/" + R.raw.office), new ShadowMediaPlayer.MediaInfo(300, 0));
			LhHouseActivity activity = Robolectric.setupActivity(LhHouseActivity.class);
			System.out.println("launcher screen shown, bottom bar visible: "
					+ (activity.findViewById(R.id.fragment_botbar).getVisibility() == View.VISIBLE));
			// Two seconds of looper time let the launcher screen hand over to the home tab.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			// Then waits until the price lists have arrived from the server.
			AppTest.await(() -> app.getClothesNodes() != null);
			StringBuilder sb = new StringBuilder("home screen:\n  buttons:");
			for (int id : new int[] { R.id.button_cloth, R.id.button_pants, R.id.button_shoes,
					R.id.button_spinss, R.id.button_luxuries, R.id.button_others, R.id.btn_area, R.id.btn_call }) {
				sb.append(" [").append(((Button) activity.findViewById(id)).getText()).append(']');
			}
			ViewPager ads = (ViewPager) activity.findViewById(R.id.vPager);
			sb.append("\n  ads: ").append(ads.getAdapter().getCount());
			// Labels for the six price lists, matched to them by index; a null list is reported as
			// zero entries.
			String[] names = { "cloth", "down", "shuoes", "towel", "bag", "other" };
			List<List<ClothesNode>> lists = app.getClothesNodes();
			for (int i = 0; i < names.length; i++) {
				sb.append("\n  price list ").append(names[i]).append(": ")
						.append(lists.get(i) == null ? 0 : lists.get(i).size()).append(" entries");
			}
			System.out.println(sb);
			View root = activity.getWindow().getDecorView();
			// Draws the decor view into a bitmap of its laid-out size; native graphics mode gives
			// the drawing real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// Throws FileNotFoundException if the target directory does not exist.
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screenshot: target/screen.png");
		} finally {
			server.stop();
		}
	}
}
