/*
 * Builds a paging carousel as a FrameLayout with two stacked vertical layers. main_ll holds a
 * weighted ViewPager above any dot or text row placed below it, and second_ll is a bottom-aligned
 * overlay for rows drawn over the pager. Data is a list of maps, either set directly or built from
 * URLs under one key. show() turns each item into a page in the views list and hands that same
 * list, with data, from and to, to a new FDViewPagerAdapter that binds values into the pages. Dot
 * rows take their count from views and text rows read data, so they are built after show() and
 * setData. onPageSelected moves the focused dot and swaps the caption as pages change.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briveto.net.fastdevelop.utils.FDUnitUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FDViewPager extends FrameLayout implements ViewPager.OnPageChangeListener{

	/**
	 * Kept so the later setters can build child views and inflate layouts.
	 */
	private Context context;
	public ViewPager viewPager;
	/**
	 * The adapter receives this same list object and appends to it in upDate, so captions read
	 * here see added items; a later setData swaps the reference without reaching the current
	 * adapter until show() runs again.
	 */
	private ArrayList<HashMap<String, Object>> data;
	/**
	 * -1 means no custom layout, so createPage builds the default ImageView page and createPages
	 * points to at that image view.
	 */
	private int layout=-1;
	/**
	 * Keys into each data map, paired by index with the view ids in to; the adapter loops over
	 * to.length and reads from[i], so from needs at least that many entries.
	 */
	private String[] from;
	private int[] to;
	private FDViewPagerAdapter fdViewPagerAdapter;
	private FDViewPagerOnClickListener fdClickListener;
	private LinearLayout main_ll,second_ll,text_ll,dot_ll;
	/**
	 * The same list object is passed to every adapter, so adding or removing pages here changes
	 * getCount once the adapter is notified.
	 */
	private ArrayList<View> views= new ArrayList<View>();
	/**
	 * Key of the caption value that setTextAbove/setTextBelow and onPageSelected read from each
	 * data map.
	 */
	private String textfrom;
	
	public FDViewPager(Context context) {
		super(context);
		this.context=context;
		main_ll=new LinearLayout(context);
		main_ll.setOrientation(LinearLayout.VERTICAL);
		
		second_ll=new LinearLayout(context);
		second_ll.setOrientation(LinearLayout.VERTICAL);
		// The pager is the only child of main_ll until dot or text rows are added below it.
		viewPager = new ViewPager(context);
		main_ll.addView(viewPager);
		// Registered so the dots and caption follow page changes.
		viewPager.setOnPageChangeListener(this);
		
		// Height 0 with weight 1 gives the pager all the height left after rows later added below
		// it in main_ll.
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lp.weight=1;	
		viewPager.setLayoutParams(lp);
		
		// second_ll is added after main_ll, so the FrameLayout draws it on top of the pager as an
		// overlay.
		addView(main_ll);
		addView(second_ll);
	}

	
	/**
	 * Used when inflated from XML; attrs go only to the superclass, and the layer setup is the
	 * same as the other constructor.
	 */
	public FDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		main_ll=new LinearLayout(context);
		main_ll.setOrientation(LinearLayout.VERTICAL);
		
		second_ll=new LinearLayout(context);
		second_ll.setOrientation(LinearLayout.VERTICAL);
		viewPager = new ViewPager(context);
		main_ll.addView(viewPager);
		
		
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		lp.weight=1;	
		viewPager.setLayoutParams(lp);
		viewPager.setOnPageChangeListener(this);
		
		addView(main_ll);
		addView(second_ll);
	}
	
	/**
	 * 给轮播器添加数据源
	 * @param data
	 */
	public void setData(ArrayList<HashMap<String, Object>> data) {
		// Only the data reference changes; from and to must come from setLayout or setFrom.
		this.data = data;

	}
	
	/**
	 * 给轮播器添加数据源,网址
	 * @param pictureUrls 是图片的网址
	 * @param from  这个参数不用设置，随便写吧，"pic",    只要用来绑定就行了
	 */
	public void setData(ArrayList<String> pictureUrls ,String from) {
		// Each URL becomes a one-entry map under the given key, e.g. ["a","b"] with "pic" gives
		// [{pic:a},{pic:b}], and from is set to just that key so the default page binds it to its
		// image view.
		this.data = new ArrayList<HashMap<String,Object>>();
		
		this.from=new String[]{from};
		
		for (int i = 0; i < pictureUrls.size(); i++) {
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put(from, pictureUrls.get(i));
			this.data.add(map);
		}

	}
	
	/**
	 * 给轮播器添加数据源,网址
	 * @param pictureUrls  这里输入图片的网址
	 * @param from  绑定用的键名， 随便一个字符串吧， “pic”
	 */
	public void setData(String[] pictureUrls ,String from) {
		// Same as the list overload; whichever of this or setLayout runs last decides from.
		this.from=new String[]{from};
		this.data = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < pictureUrls.length; i++) {
			HashMap<String,Object> map=new HashMap<String,Object>();
			map.put(from, pictureUrls[i]);
			this.data.add(map);
		}

	}


	/**
	 * 使用view来做布局,不用填充图片,能达到背景图铺满画面的效果
	 * @param layout
	 * @param from  数据源中要绑定的键名
	 * @param to  布局文件中对应的控件id，和from一一对应
	 */
	public void setLayout(int layout,String[] from,int[] to) {
		// Replaces from and to as a pair; if called before setData(urls, key), that call
		// overwrites from with its single key.
		this.layout = layout;
		this.from = from;
		this.to = to;
	}

	/**
	 * 在这里设置轮播器的轮播项被点击的监听器，比如:图片被点击等等。。
	 * @param fdClickListener 需要在adapter里面被设置的监听器
	 */
	public void setFDViewPagerOnClickListener(FDViewPagerOnClickListener fdClickListener){
		this.fdClickListener = fdClickListener;
	}
	
	
	/**
	 * 创建轮播页面并设置adapter
	 * @param imageSubDirInSDCard  图片在SD卡中的缓存子目录
	 */
	
	public void show(String imageSubDirInSDCard ){
		// Refreshes the old adapter before createPages clears the shared page list.
		if (fdViewPagerAdapter != null) {
			fdViewPagerAdapter.notifyDataSetChanged();
		}

		// One page per data item; the views list is shared with the adapter, so clearing it here
		// also empties the previous adapter's pages.
		createPages();
		// A new adapter is created on every call and captures from and to at this point, after
		// createPages may have replaced to, so createPages must run first.
		fdViewPagerAdapter = new FDViewPagerAdapter(context, data, views, from, to, imageSubDirInSDCard, fdClickListener);
		viewPager.setAdapter(fdViewPagerAdapter);
	}
	
	/**
	 * 创建轮播页面并设置adapter
	 * @param imageSubDirInSDCard  图片在SD卡中的缓存子目录
	 * @param defaultPic  默认图片资源id
	 */
	public void show(String imageSubDirInSDCard,Integer defaultPic ){
		// Unlike show(String), the previous adapter is not notified before the shared list is
		// cleared.
		createPages();
		fdViewPagerAdapter = new FDViewPagerAdapter(context, data, views, from, to, imageSubDirInSDCard, fdClickListener);
		fdViewPagerAdapter.fdImageLoader.setDefaultImage(defaultPic);
		viewPager.setAdapter(fdViewPagerAdapter);
	}

	public void show(String imageSubDirInSDCard,Integer defaultPic,Integer imageUpperLimitPix){
		createPages();
		fdViewPagerAdapter = new FDViewPagerAdapter(context, data, views, from, to, imageSubDirInSDCard, fdClickListener);
		// The size limit is applied only when given; defaultPic is passed on without a null check.
		if (imageUpperLimitPix != null) {
			fdViewPagerAdapter.fdImageLoader.setImageUpperLimitPix(imageUpperLimitPix);
		}
		fdViewPagerAdapter.fdImageLoader.setDefaultImage(defaultPic);
		viewPager.setAdapter(fdViewPagerAdapter);
	}
	
	/**
	 * Takes effect only on the next show(), since the running adapter keeps the array it was built
	 * with.
	 */
	public void setFrom(String[] from) {
		this.from = from;
	}

	/**
	 * 数据源变化后通知adapter刷新
	 */
	public void notifyDataSetChanged(){
		// Does nothing before the first show().
		if (fdViewPagerAdapter != null) {
			fdViewPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called with the clicked page view and its position in the page list.
	 */
	public interface FDViewPagerOnClickListener{
		 void fdViewPagerOnClickListener(View view, int position);
	}
	
	/**
	 * 设置轮播器的小点点，个数和页面数一样，显示在轮播图的下面
	 * @param focus_dot_resource  焦点小圆点图片资源id
	 * @param normal_dot_resource  正常状态下的小圆点背景图片资源
	 */
	public void setDotViewBelow(int focus_dot_resource ,int normal_dot_resource ){
		// Stored so onPageSelected can switch dots between the two backgrounds.
		this.dot_focused=focus_dot_resource;
		this.dot_normal=normal_dot_resource;
		
		// Each call builds a new row, and the field then points only at this row, which
		// onPageSelected updates.
		dot_ll=new LinearLayout(context);
		
		dot_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER;
		dot_ll.setLayoutParams(lp);
		
		// One dot per page present at call time, so with no pages yet (before show()) the row is
		// empty; the first dot starts focused, matching oldPosition's initial 0.
		if ((views != null)&&(views.size()>0)) {
			for (int j = 0; j < views.size(); j++) {
				View view = new View(context);
				view.setBackgroundResource(normal_dot_resource);
				// Each dot is a 15dp square with 4dp margins on every side, converted to pixels by
				// FDUnitUtil.dp2px.
				LinearLayout.LayoutParams lp1= new LinearLayout.LayoutParams(FDUnitUtil.dp2px(context, 15), FDUnitUtil.dp2px(context, 15));
				lp1.setMargins(FDUnitUtil.dp2px(context, 4),  FDUnitUtil.dp2px(context, 4),  FDUnitUtil.dp2px(context, 4),  FDUnitUtil.dp2px(context, 4));
				view.setLayoutParams(lp1);
				dot_ll.addView(view);
			}
			dot_ll.getChildAt(0).setBackgroundResource(focus_dot_resource);
		}
		
		second_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		View v= new View(context);
		// UNSPECIFIED specs let the row report its natural height before any layout pass.
		int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		dot_ll.measure(width, height);
		height = dot_ll.getMeasuredHeight();
		// A spacer as tall as the dot row goes at the end of the bottom-aligned overlay, lifting
		// anything placed over the pager above the row that sits under it.
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		second_ll.addView(v,second_ll.getChildCount());
		// Appended after the pager in main_ll, so the weighted pager shrinks to make room for it.
		main_ll.addView(dot_ll);
	}
	
	/**
	 * 设置轮播器的小点点，个数和页面数一样，显示在轮播图的上面
	 * @param focus_dot_resource  焦点小圆点图片资源id
	 * @param normal_dot_resource  正常状态下的小圆点背景图片资源
	 */
	public void setDotViewAbove(int focus_dot_resource ,int normal_dot_resource ){
		this.dot_focused=focus_dot_resource;
		this.dot_normal=normal_dot_resource;
		
		dot_ll=new LinearLayout(context);
		
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		dot_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		second_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER;
		dot_ll.setLayoutParams(lp);
		
		// Only the overlay receives this row, so the pager keeps its full height and the dots sit
		// over its bottom edge.
		if ((views != null)&&(views.size()>0)) {
			for (int j = 0; j < views.size(); j++) {
				View view = new View(context);
				view.setBackgroundResource(normal_dot_resource);
				LinearLayout.LayoutParams lp1= new LinearLayout.LayoutParams(FDUnitUtil.dp2px(context, 15), FDUnitUtil.dp2px(context, 15));
				lp1.setMargins(FDUnitUtil.dp2px(context, 4),  FDUnitUtil.dp2px(context, 4),  FDUnitUtil.dp2px(context, 4),  FDUnitUtil.dp2px(context, 4));
				view.setLayoutParams(lp1);
				dot_ll.addView(view);
			}
			dot_ll.getChildAt(0).setBackgroundResource(focus_dot_resource);
		}
		
		// When the overlay's first child is a plain spacer from a Below call, the dots are
		// inserted at index 0 to stay above it; when it is empty or starts with a row, they are
		// appended.
		if ((second_ll.getChildCount()<=0) || (second_ll.getChildAt(0) instanceof LinearLayout)) {
			second_ll.addView(dot_ll);
		} else {
			second_ll.addView(dot_ll,0);
		}
	}

	/**
	 * 设置轮播器的小点点，显示在轮播图的上面；所传的LayoutParams要自己设置宽高和边距
	 * @param focus_dot_resource  焦点小圆点图片资源id
	 * @param normal_dot_resource  正常状态下的小圆点背景图片资源
	 * @param dot_lp  小圆点的布局参数
	 */
	public void setDotViewAbove(int focus_dot_resource ,int normal_dot_resource ,LinearLayout.LayoutParams dot_lp){
		this.dot_focused=focus_dot_resource;
		this.dot_normal=normal_dot_resource;
		
		dot_ll=new LinearLayout(context);
		
		second_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		dot_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		// Fills the overlay width and height, with gravity keeping the dots at the bottom centre.
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity=Gravity.CENTER;
		dot_ll.setLayoutParams(lp);
		
		if ((views != null)&&(views.size()>0)) {
			for (int j = 0; j < views.size(); j++) {
				View view = new View(context);
				// Every dot receives the same dot_lp object, which supplies size and margins.
				view.setLayoutParams(dot_lp);
				view.setBackgroundResource(normal_dot_resource);
				dot_ll.addView(view);
			}
			dot_ll.getChildAt(0).setBackgroundResource(focus_dot_resource);
		}
		
		// Same placement rule as the other Above overload.
		if ((second_ll.getChildCount()<=0) || (second_ll.getChildAt(0) instanceof LinearLayout)) {
			second_ll.addView(dot_ll);
		} else {
			second_ll.addView(dot_ll,0);
		}
	}
	
	/**
	 * 设置轮播器的小点点，显示在轮播图的下面；所传的LayoutParams要自己设置宽高和边距
	 * @param focus_dot_resource  焦点小圆点图片资源id
	 * @param normal_dot_resource  正常状态下的小圆点背景图片资源
	 * @param dot_lp  小圆点的布局参数
	 */
	public void setDotViewBelow(int focus_dot_resource ,int normal_dot_resource ,LinearLayout.LayoutParams dot_lp){
		this.dot_focused=focus_dot_resource;
		this.dot_normal=normal_dot_resource;
		// Same layout as the other Below overload, but the dot size and margins come from dot_lp,
		// so the spacer height is measured from those.
		dot_ll=new LinearLayout(context);
		
		dot_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		dot_ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER;
		dot_ll.setLayoutParams(lp);

		
		
		if ((views != null)&&(views.size()>0)) {
			for (int j = 0; j < views.size(); j++) {
				View view = new View(context);
				view.setBackgroundResource(normal_dot_resource);
				// As in the Above variant, one dot_lp instance is shared by all dots.
				view.setLayoutParams(dot_lp);
				dot_ll.addView(view);
			}
			dot_ll.getChildAt(0).setBackgroundResource(focus_dot_resource);
		}
		
		second_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		View v= new View(context);
		int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		// Measured the same way as the default Below row, so the spacer matches this row's height.
		dot_ll.measure(width, height);
		height = dot_ll.getMeasuredHeight();
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		second_ll.addView(v,second_ll.getChildCount());
		main_ll.addView(dot_ll);
	}
	
	/**
	 * 设置轮播器的小点点上面的文字
	 * 这个可以跟setDotViewAbove  或者 setDotViewBelow 结合使用
	 * @param textfrom 数据源中文字的键名，比如：描述文字的字段:  comment  或者  discription  之类的
	 */
	public void setTextAbove(String textfrom){
		// The caption starts from the first item and is empty when that item lacks the key; with
		// null or empty data the TextView stays blank.
		this.textfrom=textfrom;
		text_ll=new LinearLayout(context);
		
		text_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		TextView tv= new TextView(context);
		text_ll.addView(tv);
		if (data != null && data.size() >0) {
			tv.setText((data.get(0).get(textfrom) == null)? "" : data.get(0).get(textfrom).toString());
		}
		// The overlay is re-aligned to the bottom in case no dot row has set its gravity yet.
		second_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		// Text goes first in the overlay, above any dots or spacer there.
		second_ll.addView(text_ll,0);
	}
	
	/**
	 * 设置轮播器下面的文字
	 * 这个可以跟setDotViewAbove  或者 setDotViewBelow 结合使用
	 * @param textfrom 数据源中文字的键名，比如：描述文字的字段:  comment  或者  discription  之类的
	 */
	public void setTextBelow(String textfrom){
		this.textfrom=textfrom;
		text_ll=new LinearLayout(context);
		
		text_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		TextView tv= new TextView(context);
		text_ll.addView(tv);
		if (data != null && data.size() >0) {
			tv.setText((data.get(0).get(textfrom) == null)? "" : data.get(0).get(textfrom).toString());
		}
		second_ll.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		
		// Same spacer technique as setDotViewBelow, sized to the text row's measured height.
		View v= new View(context);
		int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
		text_ll.measure(width, height);
		height = text_ll.getMeasuredHeight();
		v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		
		second_ll.addView(v,second_ll.getChildCount());
		// The caption row goes into main_ll under the pager, after any dot row already there.
		main_ll.addView(text_ll);
	}
	
	/**
	 * 设置轮播器的加载更多页面，使用默认的文字
	 */
	public void setLoadMore(){
		// Default load-more page: black text at 20sp.
		TextView tv = new TextView(context);
		tv.setText("加载更多");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setTextColor(Color.parseColor("#000000"));
		// Appended as the last page with no matching dot; show() must have run, because the
		// adapter is used right after.
		views.add(tv);
		fdViewPagerAdapter.setLoadMoreOn();
		fdViewPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置轮播器的加载更多页面
	 * @param moreLayout  这里的id是加载更多的布局文件id ，完全自定义布局，xml文件路径：R.layout.name
	 */
	public void setLoadMore(int moreLayout){
		// Inflated with no parent, so the XML root's layout_ attributes are not applied.
		views.add(LayoutInflater.from(context).inflate(moreLayout, null));
		fdViewPagerAdapter.setLoadMoreOn();
		fdViewPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置轮播器的加载更多页面
	 * @param moreView   加载更多的view ，可以用代码创建
	 * 
	 */
	public void setLoadMore(View moreView){
		// The given view becomes the last page; it must not already be attached to another parent.
		views.add(moreView);
		fdViewPagerAdapter.setLoadMoreOn();
		fdViewPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 关闭加载更多，移除最后一个页面和最后一个小点点
	 */
	public void setLoadMoreOFF() {
		// Assumes load-more was turned on; the last page and, if there is a dot row, the last dot are
		// both removed.
		views.remove(views.size()-1);
		// The adapter goes back to binding every page once the flag is cleared.
		fdViewPagerAdapter.setLoadMoreOff();
		fdViewPagerAdapter.notifyDataSetChanged();
		if (dot_ll != null) {
			dot_ll.removeViewAt(dot_ll.getChildCount()-1);
		}
	}

	/**
	 * 清空图片的内存缓存
	 */
	public void clear() {
		// Does nothing before the first show().
		if (fdViewPagerAdapter != null) {
			fdViewPagerAdapter.clear();
		}
	}
	/**
	 * 更新adapter的数据源，即便在轮播器初始化完毕后；但是有一个条件就是，updateData 里面的数据源，一定要和最初的HashMap 数据源的key 是一样的！！
	 * @param updateData
	 */
	public void upDate(ArrayList<HashMap<String, Object>> updateData){
		// Requires show() to have run; new items are appended, not replaced, each with its own page,
		// before the load-more page while it is on.
		int index = fdViewPagerAdapter.isLoadMore ? views.size() - 1 : views.size();
		for (int i = 0; i < updateData.size(); i++) {
			// Pages are built with the same rule as createPages. E.g. 3 data pages plus load-more
			// give size 4 and index 3, so two new items land at 3 and 4 and load-more moves to 5.
			views.add(index + i, createPage());
		}
		// Runs after the page inserts so the adapter's data and page list grow together before it
		// notifies the pager.
		fdViewPagerAdapter.upDate(updateData);
	}

	/**
	 * 为每一条数据创建轮播页面
	 */
	private void createPages() {
		// Clearing first keeps pages aligned one-to-one with data from index 0; data must be set
		// before show().
		views.clear();
		for (int i = 0; i < data.size(); i++) {
			views.add(createPage());
		}
		// Without a layout, to is forced to the image view's id, so from should hold exactly one
		// key.
		if (layout==-1) {
			to=new int[]{444};
		}
	}

	/**
	 * 创建一个轮播页面：有布局时填充布局，否则是包含一个全尺寸ImageView的LinearLayout
	 */
	private View createPage() {
		// Each call inflates a fresh view, so no two pages share a view.
		if (layout != -1) {
			return LayoutInflater.from(context).inflate(layout, null);
		}
		LinearLayout ll = new LinearLayout(context);
		ImageView iv= new ImageView(context);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		iv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The id that createPages puts in to when no layout is set.
		iv.setId(444);
		ll.addView(iv);
		return ll;
	}
	
	
	/**
	 * Index of the currently focused dot; starts at 0 to match the first dot focused when a row is
	 * built.
	 */
	int oldPosition;
	int dot_focused,dot_normal;
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int currentposition) {
		// The old dot is reset and the new one focused only when a dot exists for this page, so
		// load-more or extra pages leave the dots unchanged. The old dot may be gone after
		// setLoadMoreOFF.
		if ((dot_ll != null) && ( dot_ll.getChildCount()>currentposition)) {
			if (dot_ll.getChildCount()>oldPosition) {
				dot_ll.getChildAt(oldPosition).setBackgroundResource(dot_normal);
			}
			dot_ll.getChildAt(currentposition).setBackgroundResource(dot_focused);
			oldPosition=currentposition;
		}
		
		// The caption changes only when data has an item at this position, so a load-more page
		// keeps the previous caption.
		if ((text_ll != null) && (text_ll.getChildCount() >0) && (data !=null) && (data.size()>currentposition)) {
			TextView tv= (TextView) text_ll.getChildAt(0);
			// A missing key shows empty text instead of the string "null".
			tv.setText((data.get(currentposition).get(textfrom) == null)? "" : data.get(currentposition).get(textfrom).toString());
		}
	}
}
