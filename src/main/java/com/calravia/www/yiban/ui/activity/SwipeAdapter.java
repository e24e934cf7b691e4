/*
 * Binds a list of notice beans to swipeable rows, each made of a left content pane and a right
 * action pane of fixed width. getView reuses recycled rows through a ViewHolder kept in the view
 * tag. It fills the title, a first-character badge coloured by the name's first pinyin letter, the
 * message, an unread counter and a relative time. Touching the right pane calls a static method on
 * Ji_Bie_Tong_Zhi_List_Activity that pins or unpins the sender, and row 0 is always treated as the
 * pinned one.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.CharacterParser;
import com.calravia.www.kuangjia.tools.DateUtil;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Tong_Zhi_Main_List_Bean;

import java.text.ParseException;
import java.util.ArrayList;

class SwipeAdapter extends BaseAdapter {
	/**
	 * Width given to the right action pane of every row; the constructor replaces the default of
	 * 0.
	 */
	private int mRightWidth = 0;

	/**
	 * Held by reference, so changes the caller makes to this list show up the next time rows are
	 * bound.
	 */
	ArrayList<Tong_Zhi_Main_List_Bean> myList;
	private Context mContext;

	public SwipeAdapter(Context ctx, ArrayList<Tong_Zhi_Main_List_Bean> data, int rightWidth) {
		mRightWidth = rightWidth;
		mContext = ctx;
		myList = data;
	}

	@Override
	public int getCount() {

		return myList.size();
	}

	@Override
	public Object getItem(int position) {

		// Rows read their beans straight from myList by position, so this returns null for any
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The bean is fetched before any view work, so position must be below myList.size().
		final Tong_Zhi_Main_List_Bean bean = myList.get(position);
		// A row is inflated and its views looked up only when nothing can be recycled; otherwise
		// the cached holder is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
			holder = new ViewHolder();
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_counts = (TextView) convertView.findViewById(R.id.tv_counts);
			holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
			holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row 0 offers "cancel pin" on a grey button and every other row offers "pin" on a blue
		// one, matching the flag sent in the touch handler below.
		if (position == 0) {
			holder.item_right.setBackgroundResource(R.drawable.btn_gray_0);
			holder.item_right_txt.setText("取消置顶");
		} else {
			holder.item_right.setBackgroundResource(R.drawable.btn_blue);
			holder.item_right_txt.setText("置顶");
		}

		holder.tv_title.setText(bean.getFrom_info_name());
		// Every branch sets both the text and the background, so a recycled row never keeps the
		// previous row's badge.
		if (!Tools.isEmpty(bean.getFrom_info_name())) {
			holder.tv_first.setText(bean.getFrom_info_name().substring(0, 1));
			holder.tv_first.setBackgroundResource(setFirstZhiColor(CharacterParser.getInstance().getFirstPinYin(bean.getFrom_info_name())));
		} else {
			holder.tv_first.setText("");
			holder.tv_first.setBackgroundResource(0);
		}

		holder.tv_msg.setText(bean.getText());

		// The counter shows only for a count above 0; it is hidden for zero and for blank text,
		// which also resets recycled rows.
		if (!Tools.isEmpty(bean.getUnread_count())) {
			int unread_count = Integer.valueOf(bean.getUnread_count());
			if (unread_count > 0) {
				holder.tv_counts.setVisibility(View.VISIBLE);
				holder.tv_counts.setText(bean.getUnread_count());
			} else {
				holder.tv_counts.setVisibility(View.GONE);
			}
		} else {
			holder.tv_counts.setVisibility(View.GONE);
		}

		// Widths are reset on every bind: the left pane fills the row and the right pane takes
		// exactly mRightWidth.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		try {
			// Three zeros are appended to the newest time, turning a seconds value such as
			// 1500000000 into the millisecond string 1500000000000; if parsing fails the time is
			// left blank.
			holder.tv_time.setText(DateUtil.getRencentTime(bean.getNewest_time() + "000"));
		} catch (ParseException e1) {
			holder.tv_time.setText("");
			e1.printStackTrace();
		}

		// The listener does not check the action, so each event of a touch on the pane clears
		// isOnClick and sends the pin request: "0" for row 0 and "1" for others. Returning false
		// leaves the event unconsumed.
		holder.item_right.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Ji_Bie_Tong_Zhi_List_Activity.isOnClick = false;

				if (position == 0) {
					Ji_Bie_Tong_Zhi_List_Activity.get_set_zhi_ding(mContext, "0", bean.getFrom_id());
				} else {
					Ji_Bie_Tong_Zhi_List_Activity.get_set_zhi_ding(mContext, "1", bean.getFrom_id());
				}

				return false;
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		RelativeLayout item_left;
		RelativeLayout item_right;
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_msg;
		TextView tv_time;
		TextView tv_first;
		TextView tv_counts;
		TextView item_right_txt;
	}

	private onRightItemClickListener mListener = null;

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		public void onRightItemClick(View v, int position);
	}

	/**
	 * Maps a lowercase letter to a badge drawable, grouping letters eight apart, so "k" gives cks.
	 * "x" is already caught by the hpx branch, so the last branch adds only "y". Any other input,
	 * such as "z", an uppercase letter or a digit, keeps the default xy. The | operator evaluates
	 * every equals, but the result matches ||.
	 */
	public static int setFirstZhiColor(String zhimu) {

		int color = R.drawable.xy;
		if (zhimu.equals("a") | (zhimu.equals("i")) | (zhimu.equals("q"))) {
			color = R.drawable.aiq;
		} else if (zhimu.equals("b") | (zhimu.equals("j")) | (zhimu.equals("r"))) {
			color = R.drawable.bjr;
		} else if (zhimu.equals("c") | (zhimu.equals("k")) | (zhimu.equals("s"))) {
			color = R.drawable.cks;
		} else if (zhimu.equals("d") | (zhimu.equals("l")) | (zhimu.equals("t"))) {
			color = R.drawable.dlt;
		} else if (zhimu.equals("e") | (zhimu.equals("m")) | (zhimu.equals("v"))) {
			color = R.drawable.emv;
		} else if (zhimu.equals("f") | (zhimu.equals("n")) | (zhimu.equals("u"))) {
			color = R.drawable.fnu;
		} else if (zhimu.equals("g") | (zhimu.equals("o")) | (zhimu.equals("w"))) {
			color = R.drawable.gow;
		} else if (zhimu.equals("h") | (zhimu.equals("p")) | (zhimu.equals("x"))) {
			color = R.drawable.hpx;
		} else if (zhimu.equals("x") | (zhimu.equals("y"))) {
			color = R.drawable.xy;
		}

		return color;
	}

}
