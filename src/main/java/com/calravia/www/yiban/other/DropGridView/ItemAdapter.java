/*
 * Binds a list of APP_Info_Local_Bean items to the cells of a CoolDragAndDropGridView, where each
 * cell fills one slot of a SpanVariableGridView. getView reuses recycled cells through a view
 * holder kept in the view tag. Each cell shows either the add layout or a name with an icon, and a
 * state badge chosen by getStateImage from the bean's submit state. Clicking a cell while no drag
 * is running stops the drag on the shared grid view and redraws it. insertItem and removeItem
 * change the backing ArrayAdapter list.
 */
package com.calravia.www.yiban.other.DropGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<APP_Info_Local_Bean>implements
		SpanVariableGridView.CalculateChildrenPosition{

	
	private LayoutInflater mLayoutInflater = null;
	private Context mContext;

	public ItemAdapter(Context context, List<APP_Info_Local_Bean> plugins,CoolDragAndDropGridView coolDragAndDropGridView) {
		super(context, R.layout.grid_item2, plugins);
		this.coolDragAndDropGridView=coolDragAndDropGridView;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Inserts only at an existing index, 0 to getCount()-1. With 5 items, where 5 (the end) is
	 * ignored, and on an empty list every call is ignored. The item at where and those after it
	 * move one place right.
	 */
	public void insertItem(APP_Info_Local_Bean item, int where) {
		if (where >= 0 && where <= getCount() - 1) {
			// add item to this position
			insert(item, where);
		}
	}

	/**
	 * Removes the first entry equal to item through ArrayAdapter.remove and returns true whether
	 * or not anything was removed.
	 */
	public boolean removeItem(APP_Info_Local_Bean item) {
		remove(item);
		return true;
	}
	
	/**
	 * Expects the clicked view's tag to hold the item's position as an Integer. A view tagged with
	 * anything else fails the cast.
	 */
	private View.OnClickListener onRemoveItemListener = new View.OnClickListener() {
		public void onClick(View v) {
			Integer originalPosition = (Integer)v.getTag();
			// item at the position stored in the tag
			APP_Info_Local_Bean item =getItem(originalPosition);
			removeItem(item);
		}
	};
	
    /**
     * Grid view shared with the cell click listener; its mDragAndDropStarted flag decides whether
     * a click does anything.
     */
    CoolDragAndDropGridView coolDragAndDropGridView;
	/**
	 * Child views of one inflated cell, stored as that cell's tag so recycled cells skip the
	 * findViewById lookups.
	 */
	private final class ItemViewHolder {
		// holds an image item
		public ImageView image;
		// holds a text item
		public TextView text;
		public LinearLayout ll_001;
		public LinearLayout ll_002;
		public ImageView state_image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		// holds the convertview for either a text or image item
		if(convertView==null) {
			// current view is empty
			// create new viewholder
			convertView=mLayoutInflater.inflate(R.layout.grid_item5, parent, false);
			itemViewHolder = new ItemViewHolder();

			itemViewHolder.text = (TextView)convertView.findViewById(R.id.text);
			itemViewHolder.image =(ImageView)convertView.findViewById(R.id.image);
			itemViewHolder.ll_001=(LinearLayout)convertView.findViewById(R.id.ll_001);
			itemViewHolder.ll_002=(LinearLayout)convertView.findViewById(R.id.ll_002);
			itemViewHolder.state_image=(ImageView)convertView.findViewById(R.id.state_image);
			convertView.setTag(itemViewHolder);
		}
		else {
			// A recycled cell already carries the holder that was set when it was first inflated.
			itemViewHolder = (ItemViewHolder)convertView.getTag();
		}

		APP_Info_Local_Bean bean= getItem(position);
		//Note that these Layout params is NOT the Layout params for the grid view it self.
		//These params is of type SpanVariableGridView.LayoutParams
		//so that we can set param, span, that tells the view how many rows or columns it will span across
		@SuppressWarnings("static-access")
		SpanVariableGridView.LayoutParams layoutParams = new SpanVariableGridView.LayoutParams(
				convertView.getLayoutParams());
			// A span of 1 makes every cell take exactly one grid slot. The params are built from
			// the inflated cell's own params, so each bind replaces them.
			layoutParams.span = 1;
		convertView.setLayoutParams(layoutParams);
	
			// The entry named "添加" uses ll_002 and the fixed tianjia image instead of a name and a
			// loaded icon. Both branches set every visibility, so a recycled cell drops the other
			// branch's state.
			if (bean.getName().equals("添加")) {
				itemViewHolder.ll_001.setVisibility(View.GONE);
				itemViewHolder.ll_002.setVisibility(View.VISIBLE);
				itemViewHolder.text.setText("");
				itemViewHolder.image.setImageResource(R.drawable.tianjia);
				itemViewHolder.text.setVisibility(View.GONE);
			} 
			else {
				itemViewHolder.ll_001.setVisibility(View.VISIBLE);
				itemViewHolder.ll_002.setVisibility(View.GONE);
				itemViewHolder.text.setVisibility(View.VISIBLE);
				itemViewHolder.text.setText(bean.getName());
				// The image is loaded from the bean's icon string with the app-wide
				// AppContext.options.
				ImageLoader.getInstance().displayImage(bean.getIcon(),
						itemViewHolder.image, AppContext.options);
			}
		   // A zero id from getStateImage removes the background, so a cell with an unmatched
		   // state shows no badge.
		   int image= getStateImage(bean);
		   itemViewHolder.state_image.setBackgroundResource(image);
		 
		   // A new listener is set on every bind. A click acts only when no drag is running: it
		   // ends drag mode on the grid and redraws all cells.
		   convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!coolDragAndDropGridView.mDragAndDropStarted){
						Tools.printf("onItemClick移除", "onItemClick移除");
						coolDragAndDropGridView.stopDrag();
						notifyDataSetChanged();
					}
				}
			});
		return convertView;
	}

	/**
	 * Empty, so the row and column that SpanVariableGridView reports for each cell go unused.
	 */
	@Override
	public void onCalculatePosition(View view, int position, int row,
			int column) {
		
	}
	/**
	 * Maps the submit state text to a badge drawable by exact string match. Null or any other text
	 * returns 0. For example, "已完成" gives state_complete.
	 */
	int getStateImage(APP_Info_Local_Bean bean){
		int i=0;
		if(bean.getSubmitState()!=null){
			if(bean.getSubmitState().equals("已完成")){
				i=R.drawable.state_complete;
			}else if(bean.getSubmitState().equals("已查看")){
				i=R.drawable.state_look;
			}else if(bean.getSubmitState().equals("未完成")){
				i=R.drawable.state_nocomplete;
			}else if(bean.getSubmitState().equals("未查看 ")){
				i=R.drawable.state_nolook;
			}else if(bean.getSubmitState().equals("未缴费")){
				i=R.drawable.state_nopay;
			}
		}
		
		return i;
	}
}
