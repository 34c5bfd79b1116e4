/*
 * Runs ExampleActivity under Robolectric and scrolls the list until loading stops. It then prints
 * every row, whether the footer remains, and each carousel caption.
 */
package com.briveto.net.fastdevelop.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 在Robolectric中启动ExampleActivity，把列表滑到底部，打印显示的条目和轮播页
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// 滑到底部直到没有更多数据
		for (int i = 0; i < 200 && activity.listView.getFooterViewsCount() > 0; i++) {
			// Each round sleeps so the FDThread can post its rows and idles the main looper to
			// deliver them. It then selects the last position so the footer comes into view and
			// triggers the next load. The 200-round cap ends the loop if the footer never goes
			// away.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			activity.listView.setSelection(activity.listView.getCount() - 1);
		}
		shadowOf(Looper.getMainLooper()).idle();

		for (int i = 0; i < activity.listView.getData().size(); i++) {
			System.out.println("row: " + activity.listView.getData().get(i).get("title"));
		}
		System.out.println("footer shown: " + (activity.listView.getFooterViewsCount() > 0));
		ViewPager pager = activity.viewPager.viewPager;
		ViewGroup main = (ViewGroup) activity.viewPager.getChildAt(0);
		TextView caption = (TextView) ((ViewGroup) main.getChildAt(2)).getChildAt(0);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			System.out.println("page " + (i + 1) + " of " + pager.getAdapter().getCount() + ": " + caption.getText());
		}
	}
}
