/*
 * Adapts the page list owned by FDViewPager: the count is that shared list's size, and
 * instantiateItem binds data item i into page i. For each view id in to, it fills the view with
 * the value under the matching key in from. Strings reach TextViews as text and ImageViews through
 * FDImageLoader, Integers go in as resource ids and Bitmaps directly, while missing values clear
 * text or show the loader's default image. While load-more is on, the last page is shown without
 * binding.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briveto.net.fastdevelop.imagecache.FDImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class FDViewPagerAdapter extends PagerAdapter {
	Context context;
	/**
	 * Same list object as FDViewPager's data; upDate appends to it.
	 */
	ArrayList<HashMap<String, Object>> data;
	private ArrayList<View> views;
	String[] from;
	int[] to;
	/**
	 * Public so FDViewPager can set the default image and size limit after construction.
	 */
	public FDImageLoader fdImageLoader;
	FDViewPager.FDViewPagerOnClickListener fdViewPagerOnClickListener;
	/**
	 * When true, the last page is the load-more page and is not bound to data.
	 */
	boolean isLoadMore=false;
	public FDViewPagerAdapter(Context context,
			ArrayList<HashMap<String, Object>> data,ArrayList<View> views,  String[] from, int[] to,String imageSubDirInSDCard,FDViewPager.FDViewPagerOnClickListener fdViewPagerOnClickListener) {		
		this.context = context;
		this.data = data;
		this.from = from;
		this.to = to;
		this.fdViewPagerOnClickListener = fdViewPagerOnClickListener;
		// The cache subdirectory is set on the loader each time an adapter is constructed.
		fdImageLoader=FDImageLoader.getInstance(context);
		fdImageLoader.setImageSubDirInSDCard(imageSubDirInSDCard);
		this.views=views;
		
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			// Page views stay in the shared list, so this only detaches them and instantiateItem
			// reattaches the same instance.
			container.removeView((View) object);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
			
		// Positions index the shared list directly; views are reused, never recycled or created
		// here.
		final View itemView = views.get(position);
		
		// The listener is replaced on each instantiation and reports the position captured at that
		// time.
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (fdViewPagerOnClickListener != null) {
					fdViewPagerOnClickListener.fdViewPagerOnClickListener(itemView,position);
				}
			}
		});
		
		if (isLoadMore && position==(views.size()-1)) {
			//设置了正在加载更多
		}else {
			// Assumes data has an item for every page that gets bound.
			HashMap<String, Object> map = data.get(position);
			for (int i = 0, length = to.length; i < length; i++) {				
				int id = to[i];
				// When the id is absent, findViewById gives null, which matches none of the
				// instanceof checks below, so that pair is skipped.
				View v = itemView.findViewById(id);
				String fromName = from[i];
				Object obj= map.get(fromName);
				
				if (obj == null) {
					if ((v instanceof ImageView)  && (fdImageLoader != null)) {
						fdImageLoader.displayDefaultImage(v);
					}else if (v instanceof TextView) {
						((TextView)v).setText("");
					}
				} else {
					// Checked before ImageView; an Integer value is passed to setText(int), which
					// treats it as a string resource id.
					if (v instanceof TextView) {
						
						if (obj instanceof String) {
							((TextView) v).setText(obj.toString());
						} else if(obj instanceof Integer){
							((TextView) v).setText((Integer) obj);
						}
						
					}else if(v instanceof ImageView){
						ImageView iv = (ImageView) v;
						if (obj instanceof String && fdImageLoader != null) {
							// URLs are trimmed before loading.
							fdImageLoader.displayImage(obj.toString().trim(),iv);
						}else if (obj instanceof Integer) {
							iv.setImageResource((Integer) obj);
						}else if (obj instanceof Bitmap) {
							iv.setImageBitmap((Bitmap) obj);
						}
					}
				}
			}
		}
		
		try {
			// addView throws IllegalStateException when the view still has a parent; it is then
			// removed from this container and added again.
			container.addView(itemView);
		} catch (IllegalStateException e) {
			container.removeView(itemView);
			container.addView(itemView);
		}
		
		return itemView;
	}
	
	
	
	@Override
	public int getCount() {
		// views holds one page per data item, plus the load-more page last while it is on.
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 页面增删后按views中的位置重新定位，已移除的页面被销毁
		int position = views.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so equality identifies the
		// page.
		return view.equals(object);
	}
	
	
	/**
	 * 更新adapter的数据源，调用notifyDataSetChanged()
	 * @param updateData
	 */
	public void upDate(ArrayList<HashMap<String, Object>> updateData){
		// The caller must insert the matching pages first, as FDViewPager.upDate does, or data and
		// pages fall out of step.
		data.addAll(updateData);
		notifyDataSetChanged();
	}
	
	public void clear() {
		// Empties only the loader's memory cache.
		fdImageLoader.clearMemoryCache();
	}


	/**
	 * 关闭加载更多页面
	 */
	public void setLoadMoreOff() {
		// Notifies so the pager re-queries positions and the last page is bound again when
		// recreated.
		this.isLoadMore=false;
		notifyDataSetChanged();
	}

	
	/**
	 * 打开加载更多页面，最后一页不再绑定数据
	 */
	public void setLoadMoreOn() {
		// The last page in the shared list is treated as load-more from now on.
		this.isLoadMore=true;
		notifyDataSetChanged();
	}
}
