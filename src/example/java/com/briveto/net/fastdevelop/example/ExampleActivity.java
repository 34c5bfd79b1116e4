/*
 * Builds a demo screen from platform resources only. onCreate stacks a three-page FDViewPager,
 * with dots and captions below, over an FDListView seeded with the first five rows from nextRows.
 * When the list footer is reached, an FDThread calls nextRows on its own thread and sends the rows
 * to handler as HANDLER_SUCCESS. The FDHandlerListener set here then appends them with upDate. The
 * page field is shared by both paths: nextRows advances it and the listener reads it to decide
 * when the footer goes away.
 */
package com.briveto.net.fastdevelop.example;

import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.net.fastdevelop.bean.FDConstants;
import com.briveto.net.fastdevelop.custom.FDActivity;
import com.briveto.net.fastdevelop.custom.FDListView;
import com.briveto.net.fastdevelop.custom.FDThread;
import com.briveto.net.fastdevelop.custom.FDViewPager;
import com.briveto.net.fastdevelop.listener.FDHandlerListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 示例：轮播器加上可上拉加载的列表，只用系统资源
 */
public class ExampleActivity extends FDActivity {

	/**
	 * 已加载的页数
	 */
	int page;

	FDViewPager viewPager;

	FDListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);

		// 三页轮播，小圆点和说明文字在下面
		int[] pictures = {android.R.drawable.star_big_on, android.R.drawable.ic_menu_camera, android.R.drawable.ic_menu_gallery};
		// Each page is a map whose "pic" key holds a drawable id and whose "title" key is read
		// later by setTextBelow.
		ArrayList<HashMap<String, Object>> pages = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < pictures.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("pic", pictures[i]);
			map.put("title", "Page " + (i + 1));
			pages.add(map);
		}
		viewPager = new FDViewPager(this);
		viewPager.setData(pages);
		viewPager.setFrom(new String[] {"pic"});
		viewPager.show("example");
		viewPager.setDotViewBelow(android.R.drawable.presence_online, android.R.drawable.presence_invisible);
		viewPager.setTextBelow("title");
		content.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));

		// 列表，滑到底部时在FDThread中取下一页
		listView = new FDListView(this);
		listView.setData(nextRows());
		listView.setLayout(android.R.layout.simple_list_item_1, new String[] {"title"}, new int[] {android.R.id.text1});
		TextView foot = new TextView(this);
		foot.setText("Loading…");
		listView.setLoadMore(foot, new FDListView.OnFootViewListener() {

			@Override
			public void setOnFootViewScrollListener() {
				new FDThread(handler, fdThreadListener) {

					@Override
					public void run() {
						Message msg = handler.obtainMessage(FDConstants.HANDLER_SUCCESS, nextRows());
						handler.sendMessage(msg);
					}
				}.start();
			}

			@Override
			public void setOnFootViewClickListener() {
			}
		});
		listView.show("example");
		// Zero height with weight 1 lets the list fill whatever height the 400 px carousel leaves.
		content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setFDHandlerListener(new FDHandlerListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == FDConstants.HANDLER_SUCCESS) {
					// nextRows has already advanced page for these rows. The first load (rows 6 to
					// 10) sees page 2 and keeps the footer. The second load (rows 11 to 15) sees
					// page 3, passes false and removes it, so loading stops at 15 rows.
					listView.upDate((ArrayList<HashMap<String, Object>>) msg.obj, page < 3);
				}
			}
		});

		setContentView(content);
	}

	/**
	 * 生成下一页的条目
	 */
	ArrayList<HashMap<String, Object>> nextRows() {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 5; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Numbers continue across pages: with page 2, the rows are 11 to 15.
			map.put("title", "Row " + (page * 5 + i + 1));
			rows.add(map);
		}
		page++;
		return rows;
	}
}
