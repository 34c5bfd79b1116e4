/*
 * Wraps a ListView that builds an FDAdapter from a map list plus a layout and from and to arrays,
 * and adds pull-up loading through a footer view. Callers set data and layout, then call a show
 * method, which creates or adopts the adapter and attaches an image loader. setLoadMore adds the
 * footer and installs the scroll and click listeners. Scrolling past the last data row calls the
 * footer listener once and sets isLoadMoreing, which blocks further calls until an upDate with
 * data or setLoadMoreOff clears it. upDate appends or inserts through the adapter and hides the
 * footer spinner remembered by setFootLoadVISIBLE.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briveto.net.fastdevelop.imagecache.FDImageLoader;
import com.briveto.net.fastdevelop.listener.FDOnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FDListView extends ListView
 * <p/>
 * 对listView的扩展，增加了对图片的异步加载，支持上拉加载
 */
public class FDListView extends ListView {

    /**
     * listView 绑定到Adapter的数据
     */
    ArrayList<HashMap<String, Object>> data;

    /**
     * ListView Adapter对象
     */
    FDAdapter adapter;

    /**
     * 图片加载工具
     */
    FDImageLoader fdImageLoader;

    /**
     * 上下文
     */
    Context context;
    /**
     * ListView条目值，资源文件id
     */
    private int layout = -1;

    /**
     * 用于匹配数据
     */
    private String[] from;

    /**
     * 用于填充数据
     */
    private int[] to;

    /**
     * 第一个可见条目位置加可见条目数
     */
    private int lastItem;

    /**
     * 标志是否可以上拉加载
     */
    private boolean isLoadMore = false;

    /**
     * isLoading标志位，防止加载时用户重复滑到底部，避免重复执行监听器回调
     */
    private boolean isLoadMoreing = false;

    /**
     * 上拉加载所显示的FootView布局
     */
    View footView;

    /**
     * OnFootViewListener ListView滑动到底部和点击FootView的监听器回调
     */
    OnFootViewListener onFootViewListener;

    /**
     * FootView中的loading控件的id
     */
    private int footViewPbId = -1;

    /**
     * 自定义FDOnItemClickListener ListView ItemClick监听
     */
    private FDOnItemClickListener fdOnItemClickListener;

    /**
     * ListView 可上拉加载监听器回调
     */
    public interface OnFootViewListener {

        /**
         * 滑动到底部时执行
         */
        public void setOnFootViewScrollListener();

        /**
         * 点击FootView时执行
         */
        public void setOnFootViewClickListener();
    }

    /**
     * The context is stored because inflating the footer and building the adapter need it later.
     */
    public FDListView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 初始化listView
     */
    public FDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化listView
     */
    public FDListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 设置数据源
     */
    @SuppressWarnings("unchecked")
    public void setData(ArrayList<HashMap<String, Object>> data) {

        // ArrayList.clone is shallow: the list is new but the maps are shared with the caller, so
        // editing a map still changes this list's rows.
        this.data = (ArrayList<HashMap<String, Object>>) data.clone();
    }

    /**
     * 设置数据源
     *
     * @param strs 字符串名
     * @param key  key
     */
    public void setData(String[] strs, String key) {

        // Each string becomes its own one-entry map; for example {"a","b"} with key "name" gives
        // two rows whose "name" values are "a" and "b".
        data = new ArrayList<>();

        for (int i = 0; i < strs.length; i++) {

            HashMap<String, Object> map = new HashMap<>();
            map.put(key, strs[i]);

            data.add(map);
        }
    }

    /**
     * 设置数据源
     *
     * @param strs 字符串名
     * @param key  key
     */
    public void setData(ArrayList<String> strs, String key) {

        data = new ArrayList<>();

        for (int i = 0; i < strs.size(); i++) {

            HashMap<String, Object> map = new HashMap<>();
            map.put(key, strs.get(i));

            data.add(map);
        }
    }

    /**
     * 设置布局
     *
     * @param layout ListView每一条目的控件，以下为其设置写入每一个子控件的值的key和控件的对应ID的数组
     * @param from   用于匹配数据
     * @param to     用于填充数据
     */
    public void setLayout(int layout, String[] from, int[] to) {

        this.layout = layout;
        this.from = from;
        this.to = to;
    }

    /**
     * show the listView
     *
     * @param imageSubDirInSDCard SD卡中的图片子目录
     */
    public void show(String imageSubDirInSDCard) {

        // 构造图片加载器
        fdImageLoader = FDImageLoader.getInstance(context);

        // 设置图片子目录
        fdImageLoader.setImageSubDirInSDCard(imageSubDirInSDCard);

        // setData and setLayout must run before this, as the adapter reads data, layout, from and
        // to here and holds this.data itself.
        adapter = new FDAdapter(context, data, layout, from, to);
        adapter.setFDImageLoader(fdImageLoader);

        setAdapter(adapter);
    }

    /**
     * 展示ListView，使用当前的图片加载器
     */
    public void show() {

        // fdImageLoader is whatever an earlier show(String...) left, or null, in which case the
        // adapter leaves String image values unloaded.
        adapter = new FDAdapter(context, data, layout, from, to);
        adapter.setFDImageLoader(fdImageLoader);

        setAdapter(adapter);
    }

    /**
     * 展示ListView，用于自定义adapter
     *
     * @param imageSubDirInSDCard SD卡中的图片子目录
     */
    public void show(String imageSubDirInSDCard, FDAdapter adapter) {

        // 构造图片加载器
        fdImageLoader = FDImageLoader.getInstance(context);

        // 设置图片子目录
        fdImageLoader.setImageSubDirInSDCard(imageSubDirInSDCard);

        // data is the custom adapter's own list, so load-more and clear work on what is shown.
        this.adapter = adapter;
        this.data = adapter.getData();
        // The loader set here replaces any loader the given adapter already had.
        this.adapter.setFDImageLoader(fdImageLoader);

        setAdapter(this.adapter);
    }

    /**
     * 设置上拉加载
     *
     * @param onFootViewListener listView滑到底部或者点击FooterView监听器回调
     */
    public void setLoadMore(int foot, OnFootViewListener onFootViewListener) {

        // 设置FootView
        footView = LayoutInflater.from(context).inflate(foot, null);

        // 设置监听器
        this.onFootViewListener = onFootViewListener;

        // 如果FootView之前没添加，则添加
        if (getFooterViewsCount() < 1) {

            // 添加底部View，来显示加载进度
            addFooterView(footView);
        }

        // 设置可以上拉加载
        isLoadMore = true;

        // 设置上拉加载的监听器
        setOnScrollListener(onScrollListener);

        // 滚动到底部点击事件
        setOnItemClickListener(onItemClickListener);
    }

    /**
     * 设置上拉加载
     *
     * @param foot               设置可点击的FootView
     * @param onFootViewListener listView滑到底部或者点击FooterView监听器回调
     */
    public void setLoadMore(View foot, OnFootViewListener onFootViewListener) {

        // 设置FootView
        footView = foot;

        // 设置监听器
        this.onFootViewListener = onFootViewListener;

        // 如果FootView之前没添加，则添加
        if (getFooterViewsCount() < 1) {

            // 添加底部View，来显示加载进度
            addFooterView(footView);
        }

        // 设置可以上拉加载
        isLoadMore = true;

        // 设置上拉加载的监听器
        setOnScrollListener(onScrollListener);

        // 滚动到底部点击事件
        setOnItemClickListener(onItemClickListener);
    }

    /**
     * 设置可上拉加载
     */
    public void setLoadMoreOn() {

        // 如果FootView之前没添加，则添加
        if (getFooterViewsCount() < 1) {

            // 添加底部View，来显示加载进度
            addFooterView(footView);
        }

        // 设置可以上拉加载
        isLoadMore = true;
    }

    /**
     * 设置不可上拉加载
     */
    public void setLoadMoreOff() {
        System.out.println("333");
        // 如果有FootView，则移除
        if (footView != null) {
            System.out.println("444");
            // removeFooterView has no effect if this footer was not attached.
            removeFooterView(footView);
        }

        // 设置不可以上拉加载
        isLoadMore = false;
        // Clearing isLoadMoreing here means a load still pending when loading was switched off
        // will not block scroll loads after setLoadMoreOn.
        isLoadMoreing = false;
    }

    /**
     * OnItemClickListener Interface that defer the listViewItemClick event
     *
     * @param fdOnItemClickListener FDOnItemClickListener
     */
    public void setFDOnItemClickListener(FDOnItemClickListener fdOnItemClickListener) {

        this.fdOnItemClickListener = fdOnItemClickListener;

        // The same listener handles footer clicks, so it is installed here even without
        // setLoadMore; foot clicks are then ignored because isLoadMore is false.
        setOnItemClickListener(onItemClickListener);
    }

    /**
     * 更新数据，追加到末尾
     *
     * @param data 要更新到ListView的数据
     */
    public void upDate(ArrayList<HashMap<String, Object>> data) {

        // show must have run, as adapter is used. Null data leaves isLoadMoreing true, so scroll
        // loads stay blocked until a later upDate with data or setLoadMoreOff.
        if (data != null) {

            adapter.upDate(data);

            isLoadMoreing = false; // 设置已经加载完毕
        }

        // 隐藏网络提示Loading
        if (footViewPbId != -1) {

            // footViewPbId is -1 until setFootLoadVISIBLE has run once; after that every upDate
            // hides that view.
            setFootLoadGONE(footViewPbId);
        }
    }

    /**
     * 更新数据，插入到指定位置
     *
     * @param data  要更新到ListView的数据
     * @param index 要更新到ListView的起始位置
     */
    public void upDate(ArrayList<HashMap<String, Object>> data, int index) {

        if (data != null) {

            // The same rules as the append form apply, and index bounds are checked by the
            // adapter's addAll.
            adapter.upDate(data, index);

            isLoadMoreing = false; // 设置已经加载完毕
        }

        // 隐藏网络提示Loading
        if (footViewPbId != -1) {

            setFootLoadGONE(footViewPbId);
        }
    }

    /**
     * 更新数据，并设置是否可以继续加载
     *
     * @param data       要更新到ListView的数据
     * @param isLoadMore 设置是否可以继续加载
     */
    public void upDate(ArrayList<HashMap<String, Object>> data, boolean isLoadMore) {

        if (data != null) {

            adapter.upDate(data);

            isLoadMoreing = false; // 设置上拉加载已经加载完毕
        }

        // 是否可以继续加载
        if (isLoadMore) {

            // setLoadMoreOn adds nothing if a footer is already attached, so it can be called on
            // every page.
            setLoadMoreOn();
        } else {

            // Turning loading off removes the footer and resets isLoadMoreing even when data was
            // null.
            setLoadMoreOff();
        }

        // 隐藏网络提示Loading
        if (footViewPbId != -1) {

            setFootLoadGONE(footViewPbId);
        }
    }

    /**
     * 获取ListView绑定到Adapter中的数据
     *
     * @return ListView绑定到Adapter中的数据
     */
    public ArrayList<HashMap<String, Object>> getData() {

        // Returns the adapter's list, which is data unless setData ran after show.
        return this.adapter.getData();
    }

    /**
     * notifyDataSetChanged
     */
    public void notifyDataSetChanged() {

        // show must have run first; after clear() this call is what makes the rows disappear.
        adapter.notifyDataSetChanged();
    }

    /**
     * 清空ListView中的数据
     */
    public void clear() {

        if (this.data != null) {

            // This empties the list the adapter reads when show used data directly, but the rows
            // update only after notifyDataSetChanged.
            this.data.clear();
        }
    }

    /**
     * 设置加载FOOT中的网络提示loading可见
     *
     * @param id Loading控件的id
     */
    public void setFootLoadVISIBLE(int id) {

        if (footView != null) {

            // id must name a view inside footView, since findViewById returns null otherwise.
            footView.findViewById(id).setVisibility(View.VISIBLE);
        }
        // The id is kept even without a footer so the upDate methods know which view to hide.
        footViewPbId = id;
    }

    /**
     * 设置加载FOOT中的网络提示loading不可见
     *
     * @param id Loading控件的id
     */
    public void setFootLoadGONE(int id) {

        if (footView != null) {

            footView.findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * ListView滚动监听器
     */
    OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // lastItem counts rows up to the last visible one, footer included. Example: with 20
            // data rows, first visible 15 and 6 visible gives 21, which exceeds 20 only because
            // the footer row at position 20 is on screen.
            lastItem = firstVisibleItem + visibleItemCount;

            // 当滑动到最后一项的时候，调用方法
            if ((!isLoadMoreing) && (data != null) && isLoadMore && (lastItem > data.size())) {
                // 自动加载的方法,页面获取数据填充数据源,执行notifyDataSetChanged
                onFootViewListener.setOnFootViewScrollListener();
                // onScroll fires repeatedly while the footer stays visible; this flag stops the
                // callback from running again for the same load.
                isLoadMoreing = true;
            }
        }
    };

    /**
     * ListView ItemClick监听器，处理是否FootViewClick，是否设置自定义FDOnItemClickListener
     */
    OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only a click on the foot view itself is a foot click.
            if (isLoadMore && (view == footView)) {

                // Clicks on data rows still reach fdOnItemClickListener while pull-up loading is
                // on.
                onFootViewListener.setOnFootViewClickListener();
            } else if (fdOnItemClickListener != null) {

                // position is as ListView reports it, so it counts any header views too.
                fdOnItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    };
}
