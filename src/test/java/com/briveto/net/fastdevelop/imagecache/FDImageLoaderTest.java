/*
 * Tests FDImageLoader end to end against a local HttpServer. The server returns one 40x20 PNG for
 * any path ending in .png and a 404 otherwise. requests counts every hit, so a test can tell
 * network loads from memory or file hits. The default image is a colour, so a placeholder can be
 * told apart from a loaded BitmapDrawable.
 */
package com.briveto.net.fastdevelop.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.briveto.net.fastdevelop.custom.FDListView;
import com.briveto.net.fastdevelop.custom.FDViewPager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FDImageLoaderTest {

	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();
	private String base;
	private Activity activity;

	@Before
	public void startServer() throws Exception {
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] body = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests.incrementAndGet();
				boolean found = exchange.getRequestURI().getPath().endsWith(".png");
				exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
				if (found) exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// getInstance returns the shared loader, so this default applies wherever the loader
		// displays in the test.
		FDImageLoader.getInstance(activity).setDefaultImage(android.R.color.darker_gray);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Bitmap bitmapOf(ImageView view) {
		Drawable drawable = view.getDrawable();
		// Returns null for the ColorDrawable placeholder or an empty view.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/** 等待后台加载的另一张图片显示出来 */
	private Bitmap awaitBitmap(ImageView view, Bitmap old) throws InterruptedException {
		// Polls for about five seconds, idling the main looper so the posted display runs, until a
		// bitmap other than old appears.
		for (int i = 0; i < 500 && (bitmapOf(view) == null || bitmapOf(view) == old); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return bitmapOf(view);
	}

	private ImageView icon(FDListView listView) {
		return (ImageView) listView.getChildAt(0).findViewById(android.R.id.icon);
	}

	@Test
	public void listRowImageComesFromNetworkThenMemoryThenSdCard() throws Exception {
		FDListView listView = new FDListView(activity);
		activity.setContentView(listView);
		listView.setData(new String[] {base + "a.png"}, "pic");
		listView.setLayout(android.R.layout.activity_list_item, new String[] {"pic"}, new int[] {android.R.id.icon});
		listView.show("images");
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap loaded = awaitBitmap(icon(listView), null);
		assertEquals(40, loaded.getWidth());
		// Full width 40 and one request show the bitmap came from a fresh download.
		assertEquals(1, requests.get());

		listView.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// Rebinding returns the very same Bitmap object from the memory cache.
		assertSame(loaded, bitmapOf(icon(listView)));

		// 内存清空后从SD卡文件重新解码
		FDImageLoader.getInstance(activity).clearMemoryCache();
		listView.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, awaitBitmap(icon(listView), loaded).getWidth());
		// Still one request: after clearMemoryCache, the file in the external cache directory is
		// decoded again.
		assertEquals(1, requests.get());

		listView.setData(new String[] {base + "missing"}, "pic");
		listView.show("images");
		shadowOf(Looper.getMainLooper()).idle();
		// Waits for the 404 request, then gives the worker time to fail before checking that the
		// placeholder stays.
		for (int i = 0; i < 500 && requests.get() < 2; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(icon(listView).getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void carouselImageIsSampledWithinPixelLimit() throws Exception {
		FDViewPager viewPager = new FDViewPager(activity);
		activity.setContentView(viewPager);
		viewPager.setData(new String[] {base + "b.png"}, "pic");
		// With a 16 pixel limit, decodeFile samples the 40x20 image by 4, giving about 10x5,
		// within the asserted bound.
		viewPager.show("images", android.R.color.darker_gray, 16);
		shadowOf(Looper.getMainLooper()).idle();
		// Only one page exists, so the first pager child is page 0; its image is the view with id
		// 444.
		ImageView page = (ImageView) viewPager.viewPager.getChildAt(0).findViewById(444);
		Bitmap bitmap = awaitBitmap(page, null);
		assertTrue(bitmap.getWidth() <= 16 && bitmap.getHeight() <= 16);
	}
}
