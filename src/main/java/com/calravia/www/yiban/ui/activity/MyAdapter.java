/*
 * Grid adapter for APP_Info_Local_Bean items that marks the ones already present in
 * Fragment_111.bean_list_002 with a visible imgv_ok check and a disabled cell; other items stay
 * enabled without the check. An item named "空白" is drawn as an empty, enabled placeholder. It
 * keeps the list reference given to its constructor, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.ui.main.Fragment_111;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class MyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    ArrayList<APP_Info_Local_Bean> bean_list;

    public MyAdapter(Context context, ArrayList<APP_Info_Local_Bean> bean_list) {
        mInflater = LayoutInflater.from(context);
        // Stores the caller's list itself, not a copy.
        this.bean_list = bean_list;
    }

    @Override
    public int getCount() {
        return bean_list.size();
    }

    @Override
    public Object getItem(int position) {
        return bean_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 顯示所需的Item佈局檔
        final APP_Info_Local_Bean bean = bean_list.get(position);
        Tools.printf(bean.getCode() + bean.getName(), "bean");
        ViewHolder holder = null;
        // 如果view未被實例化過，快取池中沒有對應的緩存
        if (convertView == null) {
            // A new cell inflates grid_item3 and caches its views in the tag; recycled cells reuse
            // that holder.
            holder = new ViewHolder();
            // 由於我們只需要將XML轉化為View，並不涉及到具體的布局，所以第二個參數傳入null

            convertView = mInflater.inflate(R.layout.grid_item3, null);// 通過inflate噶能將xml文件通過Inflater把一個Layout.xml文件指向兌現View
            holder.imgv_ok = (ImageView) convertView.findViewById(R.id.imgv_ok);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);// 將ViewHolder儲存在View中
        } else {
            // 從View中取出ViewHolder
            holder = (ViewHolder) convertView.getTag();
        }

        // For the placeholder, the pending image load on the recycled ImageView is cancelled
        // first, so a late image for an earlier item cannot land in the blank cell; then image,
        // background and text are cleared.
        if (bean.getName().equals("空白")) {
            convertView.setEnabled(true);
            holder.imgv_ok.setVisibility(View.GONE);
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundResource(com.zf.iosdialog.R.color.trans);
            holder.text.setText("");
            return convertView;
        } else {
            // Reset to false and set to true on the first cmdAction match in
            // Fragment_111.bean_list_002, writing the flag into the bean on every bind: a bean
            // whose cmdAction also appears in that list gets the check and a disabled cell.
            bean.setShow(false);
            for (APP_Info_Local_Bean tmp_bean : Fragment_111.bean_list_002) {
                if (tmp_bean.getCmdAction().equals(bean.getCmdAction())) {
                    bean.setShow(true);
                    break;
                }
            }
            if (bean.isShow()) {
                convertView.setEnabled(false);
                holder.imgv_ok.setVisibility(View.VISIBLE);
            } else {
                convertView.setEnabled(true);
                holder.imgv_ok.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image, AppContext.options);
            holder.text.setText(bean.getName());
            return convertView;
        }

    }

    /**
     * 元件
     */
    class ViewHolder {
        ImageView image, imgv_ok;
        TextView text, tv_jifen;
    }

}
