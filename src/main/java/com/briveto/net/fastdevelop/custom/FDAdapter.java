/*
 * Binds list rows from maps of values: for each index it reads the from key and writes that value
 * into the view with the matching to id, chosen by view type and value type. Rows are recycled
 * through a FDItemModel stored as the view tag. That model is refreshed with the current map and
 * position on each call, then passed to an optional render listener for extra styling. Image
 * strings go through an optional FDImageLoader. The upDate methods grow the same list that was
 * given to SimpleAdapter and then notify, so the superclass's counts and these rows stay in step.
 */
package com.briveto.net.fastdevelop.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.briveto.net.fastdevelop.bean.FDItemModel;
import com.briveto.net.fastdevelop.imagecache.FDImageLoader;
import com.briveto.net.fastdevelop.listener.FDOnItemRenderListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * class FDAdapter extends SimpleAdapter
 * <p/>
 * 对SimpleAdapter的扩展，增加了对控件的渲染事件的响应
 */
public class FDAdapter extends SimpleAdapter {
    /**
     * Adapter中的数据
     */
    protected ArrayList<HashMap<String, Object>> data;

    /**
     * 条目资源文件id
     */
    protected int resource;

    /**
     * 用于匹配数据
     */
    protected String[] from;

    /**
     * 用于填充数据
     */
    protected int[] to;

    /**
     * 上下文
     */
    protected Context context;

    /**
     * FDImageLoader ImageView图片加载
     */
    protected FDImageLoader fdImageLoader;

    /**
     * FDOnItemRenderListener 控件渲染监听
     */
    protected FDOnItemRenderListener renderListener;

    /**
     * data is kept by reference, not copied, so later changes to the caller's list show up in the
     * rows once notified.
     */
    public FDAdapter(Context context, ArrayList<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);

        this.context = context;
        this.data = data;
        this.resource = resource;
        this.from = from;
        this.to = to;
    }

    /**
     * 设置FDOnItemRenderListener 控件渲染监听器
     *
     * @param renderListener FDOnItemRenderListener
     */
    public void setFDOnItemRenderListener(FDOnItemRenderListener renderListener) {

        this.renderListener = renderListener;
    }

    /**
     * 设置FDImageLoader加载ImageView控件
     *
     * @param fdImageLoader FDImageLoader
     */
    public void setFDImageLoader(FDImageLoader fdImageLoader) {

        this.fdImageLoader = fdImageLoader;
    }

    // 视图缓冲
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        FDItemModel model = null;
        ImageView imageView = null;

        // 初始条目值
        if (convertView == null) {

            // With a null parent the layout's root layout parameters are not applied; the model is
            // created only here and reused through the tag for every later row drawn into this
            // view.
            convertView = LayoutInflater.from(context).inflate(resource, null);

            model = new FDItemModel();
            model.itemView = convertView;

            convertView.setTag(model);
        }
        // 获取对应值
        else {

            model = (FDItemModel) convertView.getTag();
        }

        HashMap<String, Object> map = data.get(position);
        // The model is reset on every call because a recycled view may have shown another
        // position.
        model.map = map;
        model.position = position;

        // 循环所有需要控件，将所有的值赋给控件
        // from and to are read pairwise by index, so from must be at least as long as to.
        for (int i = 0; i < to.length; i++) {

            int id = to[i];// 需要设置数据的控件的id
            View view = convertView.findViewById(id);// 需要设置数据的控件View
            String key = from[i];// 需要取值的key
            // A missing key and a stored null both count as no value: an ImageView gets the
            // default image when a loader is set, and a TextView is blanked.
            Object obj = map.get(key);// 各参数的值

            // 没有取到值
            if (obj == null) {

                // 处理ImageView显示默认图片
                if (view instanceof ImageView && fdImageLoader != null) {

                    // 加载默认图片
                    fdImageLoader.displayDefaultImage(view);
                }
                // 处理TextView显示空数据
                else if (view instanceof TextView) {

                    ((TextView) view).setText("");
                }
            }
            // 取到值
            else {
                // TextView加载文本
                if (view instanceof TextView) {

                    // String
                    if (obj instanceof String) {
                        ((TextView) view).setText(obj.toString());
                    }
                    // int，作为字符串资源id
                    else if (obj instanceof Integer) {
                        ((TextView) view).setText((Integer) obj);
                    }
                }
                // ImageView加载图片
                else if (view instanceof ImageView) {

                    imageView = (ImageView) view;

                    // 用fdImageLoader获取图片
                    if (obj instanceof String && fdImageLoader != null) {

                        // Strings are trimmed before going to the loader; without a loader a
                        // String value leaves the ImageView showing whatever the recycled row
                        // held.
                        fdImageLoader.displayImage(obj.toString().trim(), imageView);
                    }
                    // 直接获取数据图片
                    else if (obj instanceof Integer) {

                        // An Integer is a drawable resource id here but a string resource id for a
                        // TextView, so the same map value means different things by view type.
                        imageView.setImageResource((Integer) obj);
                    }
                    // 获取Bitmap
                    else if (obj instanceof Bitmap) {

                        imageView.setImageBitmap((Bitmap) obj);
                    }
                }
            }
        }

        // 控件属性渲染
        if (renderListener != null) {

            // Runs after all binding, so settings made in the listener win over the values set
            // above.
            renderListener.onItemRender(model);
        }

        return convertView;
    }

    /**
     * 追加数据
     *
     * @param data 要添加到Adapter中的数据
     */
    public void upDate(ArrayList<HashMap<String, Object>> data) {

        // Appends to the list SimpleAdapter also holds, so getCount sees the new rows after the
        // notify.
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 在指定位置插入数据
     *
     * @param data  要添加到Adapter中的数据
     * @param index 下标
     */
    public void upDate(ArrayList<HashMap<String, Object>> data, int index) {

        // index must lie between 0 and the current size, else addAll throws
        // IndexOutOfBoundsException.
        this.data.addAll(index, data);
        this.notifyDataSetChanged();
    }

    /**
     * 获取Adapter中加载到的数据
     *
     * @return Adapter中的数据
     */
    public ArrayList<HashMap<String, Object>> getData() {

        // Returns the live list, so changes made to it need notifyDataSetChanged before they show.
        return data;
    }
}
