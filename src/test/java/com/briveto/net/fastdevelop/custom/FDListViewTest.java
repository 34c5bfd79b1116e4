/*
 * Exercises FDListView binding, footer load-more and click routing under Robolectric. Every
 * listener appends a token to events, so each test asserts the exact order of callbacks as one
 * string. Rows use activity_list_item, binding title to text1 and pic to icon, and the footer is a
 * TextView reading more.
 */
package com.briveto.net.fastdevelop.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.net.fastdevelop.bean.FDItemModel;
import com.briveto.net.fastdevelop.listener.FDOnItemClickListener;
import com.briveto.net.fastdevelop.listener.FDOnItemRenderListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FDListViewTest {

	private FDListView listView;
	private TextView foot;
	private final StringBuilder events = new StringBuilder();

	/**
	 * Null arguments leave the key out, to test how a row with missing values is bound.
	 */
	private static HashMap<String, Object> row(Object title, Object pic) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (title != null) map.put("title", title);
		if (pic != null) map.put("pic", pic);
		return map;
	}

	private static ArrayList<HashMap<String, Object>> rows(HashMap<String, Object>... rows) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> row : rows) list.add(row);
		return list;
	}

	/**
	 * The child index equals the position only while the list is scrolled to the top.
	 */
	private String text(int position) {
		return ((TextView) listView.getChildAt(position).findViewById(android.R.id.text1)).getText().toString();
	}

	private void layout() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new FDListView(activity);
		activity.setContentView(listView);
		listView.setLayout(android.R.layout.activity_list_item, new String[] {"title", "pic"},
				new int[] {android.R.id.text1, android.R.id.icon});
		foot = new TextView(activity);
		foot.setText("more");
		listView.setLoadMore(foot, new FDListView.OnFootViewListener() {
			public void setOnFootViewScrollListener() { events.append("scroll,"); }
			public void setOnFootViewClickListener() { events.append("footClick,"); }
		});
		listView.setFDOnItemClickListener(new FDOnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				events.append("item" + position + ",");
			}
		});
	}

	@Test
	public void rowsAreBoundFromData() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Covers three binding cases: a plain string, an Integer string resource that shows as OK,
		// and no title, which shows empty.
		listView.setData(rows(row("a", bitmap), row(android.R.string.ok, null), row(null, null)));
		listView.show("list");
		listView.adapter.setFDOnItemRenderListener(new FDOnItemRenderListener() {
			public void onItemRender(FDItemModel model) {
				TextView text = model.getChildView(android.R.id.text1);
				events.append(model.position + ":" + text.getText() + ",");
			}
		});
		layout();

		assertEquals("a", text(0));
		assertEquals("OK", text(1));
		assertEquals("", text(2));
		ImageView icon = (ImageView) listView.getChildAt(0).findViewById(android.R.id.icon);
		assertSame(bitmap, ((BitmapDrawable) icon.getDrawable()).getBitmap());
		// Scroll tokens are stripped because three short rows leave the footer on screen during
		// layout.
		assertEquals("0:a,1:OK,2:,", events.toString().replace("scroll,", ""));

		// 复用的条目视图：缺少的值显示为空
		listView.clear();
		// The recycled first row had shown a, so an absent title must clear it rather than leave
		// the old text.
		listView.upDate(rows(row(null, null), row("b", null)));
		layout();
		assertEquals("", text(0));
		assertEquals("b", text(1));
		assertEquals(2, listView.getData().size());
	}

	@Test
	public void footerLoadsMoreOnceUntilNewData() {
		listView.setData(rows(row("a", null), row("b", null)));
		listView.show();
		layout();
		listView.requestLayout();
		layout();
		// Two layouts produce a single scroll: load-more fires once until new data arrives.
		assertEquals("scroll,", events.toString());

		// Position 2 is the footer, so this click reaches the footer listener, not the item
		// listener.
		listView.performItemClick(foot, 2, 2);
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		assertEquals("scroll,footClick,item0,", events.toString());

		// c ends up at index 1, between a and b, and the new data lets load-more fire again.
		listView.upDate(rows(row("c", null)), 1);
		layout();
		assertEquals("c", listView.getData().get(1).get("title"));
		assertEquals("scroll,footClick,item0,scroll,", events.toString());

		// false appends d at the end and removes the footer, leaving a, c, b, d.
		listView.upDate(rows(row("d", null)), false);
		layout();
		assertEquals(0, listView.getFooterViewsCount());
		assertEquals(4, listView.getData().size());
		assertEquals("d", text(3));
	}

	@Test
	public void customAdapterLoadsMoreAndLastVisibleRowIsAnItem() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 50; i++) list.add(row("r" + i, null));
		listView.show("list", new FDAdapter(listView.getContext(), list, android.R.layout.activity_list_item,
				new String[] {"title"}, new int[] {android.R.id.text1}));
		layout();

		// 页脚在屏幕外时，最后一个可见条目的点击是条目点击
		int last = listView.getLastVisiblePosition();
		// With 50 rows the footer is below the screen, so the last visible child is a row.
		listView.performItemClick(listView.getChildAt(listView.getChildCount() - 1), last, last);
		assertEquals("item" + last + ",", events.toString());

		// 未调用setData，滑到页脚也加载更多
		listView.setSelection(listView.getCount() - 1);
		layout();
		// Load-more fires for an adapter passed straight to show, with no setData call.
		assertEquals("item" + last + ",scroll,", events.toString());
	}
}
