/*
 * Tests FDViewPager pages, dots, captions, clicks and the load-more page under Robolectric. Pages
 * are built from colour resources, so each image can be compared as a ColorDrawable. select finds
 * a page by its laid-out offset because the ViewPager's child order need not follow page order.
 */
package com.briveto.net.fastdevelop.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FDViewPagerTest {

	/**
	 * There are four colours, so items accepts ranges within 0 to 4.
	 */
	private static final int[] COLORS = {android.R.color.holo_red_dark, android.R.color.holo_green_dark,
			android.R.color.holo_blue_dark, android.R.color.holo_orange_dark};

	private Activity activity;
	private FDViewPager carousel;
	private ViewPager pager;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		carousel = new FDViewPager(activity);
		activity.setContentView(carousel);
		pager = carousel.viewPager;
	}

	private ArrayList<HashMap<String, Object>> items(int from, int to) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = from; i < to; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", COLORS[i]);
			map.put("title", "item" + i);
			list.add(map);
		}
		return list;
	}

	/** 选中页码并返回该页的视图 */
	private View select(int position) {
		// No animation is used, so after idling the page sits at its final offset.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages lie side by side, so page n starts at n times the pager width. A null result
			// means the page is not laid out.
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	private int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void pagesDotsAndCaptionFollowTheSelectedPage() {
		carousel.setData(items(0, 3));
		carousel.setFrom(new String[] {"pic"});
		final int[] clicked = {-1};
		carousel.setFDViewPagerOnClickListener(new FDViewPager.FDViewPagerOnClickListener() {
			public void fdViewPagerOnClickListener(View view, int position) {
				clicked[0] = position;
			}
		});
		carousel.show("pages");
		// The first colour marks the selected dot and the second the rest: after select(1), dot 0
		// is black and dot 1 white.
		carousel.setDotViewBelow(android.R.color.white, android.R.color.black);
		carousel.setTextBelow("title");

		View page = select(1);
		ImageView image = (ImageView) page.findViewById(444);
		assertEquals(activity.getColor(COLORS[1]), ((ColorDrawable) image.getDrawable()).getColor());
		// Carousel child 0 holds the pager area, with the dot row at index 1 and the caption
		// holder at index 2.
		ViewGroup main = (ViewGroup) carousel.getChildAt(0);
		ViewGroup dots = (ViewGroup) main.getChildAt(1);
		assertEquals(3, dots.getChildCount());
		assertEquals(activity.getColor(android.R.color.black), color(dots.getChildAt(0)));
		assertEquals(activity.getColor(android.R.color.white), color(dots.getChildAt(1)));
		TextView caption = (TextView) ((ViewGroup) main.getChildAt(2)).getChildAt(0);
		assertEquals("item1", caption.getText().toString());

		page.performClick();
		assertEquals(1, clicked[0]);
	}

	@Test
	public void loadMorePageStaysLastThroughUpDate() {
		carousel.setData(items(0, 3));
		carousel.setLayout(android.R.layout.simple_list_item_1, new String[] {"title"}, new int[] {android.R.id.text1});
		carousel.show("pages");
		TextView more = new TextView(activity);
		carousel.setLoadMore(more);
		carousel.setDotViewBelow(android.R.color.white, android.R.color.black);
		// setLoadMore adds one page after the three data pages, so the count is 4 and page 3 is
		// the more view.
		assertEquals(4, pager.getAdapter().getCount());
		assertSame(more, select(3));

		carousel.upDate(items(3, 4));
		// New data goes before the load-more page, which moves to position 4.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("item3", ((TextView) select(3)).getText().toString());
		assertSame(more, select(4));

		carousel.setLoadMoreOFF();
		// Turning load-more off drops the extra page and detaches its view, so the next upDate
		// fills position 4.
		assertEquals(4, pager.getAdapter().getCount());
		assertNull(more.getParent());
		carousel.upDate(items(2, 3));
		assertEquals("item2", ((TextView) select(4)).getText().toString());

		// 加载更多页的小点点已移除，再滑动也不出错
		select(0);
		ViewGroup dots = (ViewGroup) ((ViewGroup) carousel.getChildAt(0)).getChildAt(1);
		assertEquals(activity.getColor(android.R.color.white), color(dots.getChildAt(0)));
	}

	@Test
	public void captionAboveDotsAndLoadMoreWithoutDots() {
		carousel.setData(items(0, 2));
		carousel.setFrom(new String[] {"pic"});
		carousel.show("pages");
		carousel.setDotViewAbove(android.R.color.white, android.R.color.black);
		carousel.setTextAbove("title");

		// With the Above variants the overlay is carousel child 1, holding the caption container
		// first.
		ViewGroup overlay = (ViewGroup) carousel.getChildAt(1);
		assertEquals(2, overlay.getChildCount());
		TextView caption = (TextView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
		select(1);
		assertEquals("item1", caption.getText().toString());

		// 没有小点点时也能关闭加载更多
		FDViewPager plain = new FDViewPager(activity);
		plain.setData(items(0, 2));
		plain.setFrom(new String[] {"pic"});
		plain.show("pages");
		// Load-more with no view, then off, must work even though plain never got dots.
		plain.setLoadMore();
		plain.setLoadMoreOFF();
		assertEquals(2, plain.viewPager.getAdapter().getCount());
	}
}
