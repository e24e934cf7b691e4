/*
 * Builds an iOS-style action sheet: a dialog pinned to the bottom of the screen with an optional
 * title, a list of tappable options and a cancel row. Calls must come in order: builder() inflates
 * the layout and creates the dialog, the setters and addSheetItem() configure it, and show() turns
 * the collected items into rows before opening the dialog. Items are only stored until show().
 * Each row's tap passes the listener the row's 1-based position and then closes the dialog.
 */
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zf.iosdialog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS底部弹出的选项菜单
 */
public class ActionSheetDialog {

    /**
     * Held from construction and used for inflating, reading resources and building each row.
     */
    private Context context;
    /**
     * Null until builder() runs, so every setter except addSheetItem() needs builder() to have run
     * first or it throws NullPointerException.
     */
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private ScrollView sLayout_content;
    private LinearLayout lLayout_content;
    /**
     * Set by setTitle() and read by setSheetItems(), so that the first row gets square top corners
     * when the title sits above it.
     */
    private boolean showTitle = false;
    /**
     * Items in insertion order, and that order sets each row's reported position; show() reads
     * them again on each call.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Wires the views and the dialog that every later call uses. The cancel row dismisses the
     * dialog through the field, so it works only after the assignment below.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Docks the window to the bottom-left, and the full-width layout below makes it span the
        // bottom edge.
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog setCancelVisible(boolean visible) {
        txt_cancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * @param listener 点击回调，which从1开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        // Only records the item; rows are built in show(), so items added after show() appear on
        // the next show().
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Rebuilds the rows from sheetItemList. removeAllViews() keeps a second show() from
     * duplicating the rows. The loop index starts at 1 so the listener gets 1-based positions; for
     * example, the third item added reports 3.
     */
    private void setSheetItems() {
        int size = sheetItemList.size();
        float density = context.getResources().getDisplayMetrics().density;
        // 选项过多时限制高度，可滚动
        if (size >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
            sLayout_content.setLayoutParams(params);
        }
        lLayout_content.removeAllViews();
        for (int i = 1; i <= size; i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(sheetItem.color.colorRes));

            // 按位置选背景（圆角）
            if (size == 1) {
                textView.setBackgroundResource(showTitle ? R.drawable.actionsheet_bottom_selector
                        : R.drawable.actionsheet_single_selector);
            } else if (i == 1 && !showTitle) {
                textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
            } else if (i == size) {
                textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            } else {
                textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            }

            // Each row is 45 dp, rounded to the nearest pixel: at density 1.5 that is (int)(67.5 +
            // 0.5) = 68 px.
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(), so it still sees the dialog open. A null
                    // listener throws here.
                    sheetItem.itemClickListener.onClick(index);
                    dialog.dismiss();
                }
            });
            lLayout_content.addView(textView);
        }
    }

    public void show() {
        // Rows must be built before showing, because addSheetItem() only fills the list.
        setSheetItems();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * One option's label, colour and tap listener, kept until show() builds its row.
     */
    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Maps each choice to a colour resource id, which setSheetItems() resolves with getColor().
     */
    public enum SheetItemColor {
        Blue(R.color.actionsheet_blue);

        private int colorRes;

        SheetItemColor(int colorRes) {
            this.colorRes = colorRes;
        }
    }
}
