/*
 * Shows up to three goods images from a GoodsThreeBean list. Each image is sized once, when its
 * view is inflated, to a square one third of a display dimension less 40 dp. getView then loads
 * each row's image through ImageDisplay. Image-loading errors are caught, so a failure leaves the
 * row without its new image.
 */
package com.bellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.R;
import com.bellalia.bean.home.GoodsThreeBean;
import com.bellalia.imagedisplay.ImageDisplay;
import com.bellalia.pattern.MyApplication;

import java.util.List;

public class Shop_commodity_adapter extends BaseAdapter {

    private LayoutInflater listContainer; // 视图容器
    private String mBuyId = null;

    private Context mContext;
    private List<GoodsThreeBean> mData;

    public Shop_commodity_adapter(Context context, List<GoodsThreeBean>  pBeans) {
        mContext = context;
        mData = pBeans;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
    }

    @Override
    public int getCount() {
        int count;
        // The count is capped at three: null or empty gives 0, five items give 3, and two items
        // give 2.
        if (mData == null || mData.size() == 0) {
            count = 0;
        } else {
            if (mData.size() > 3) {
                count = 3;
            } else {
                count = mData.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItemView listItemView = null;

        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.shop_commodity_adapter_item, parent, false);

            listItemView.shop_img = (ImageView) convertView.findViewById(R.id.shop_img);
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) listItemView.shop_img.getLayoutParams();
            // Takes index 1 of the display-size array, subtracts 40 dp and divides by three. For
            // example, 1080 px with dp2px(40) = 120 gives 320 px. Recycled views keep these
            // params, so this runs only on inflation.
            int w=(MyApplication.getInstance().getDisplayHightAndWightPx()[1]-  MyApplication.getInstance().dp2px(40))/3;
            params.height=w;
            params.width=w;
            listItemView.shop_img.setLayoutParams(params);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // A NullPointerException or OutOfMemoryError while loading is only logged, and the view is
        // returned either way.
        try {
            ImageDisplay.getSingleton().ImageLoader(listItemView.shop_img, mData.get(position).getGoodsImg(), false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ListItemView { // 自定义控件集合
        public ImageView shop_img;
    }

}
