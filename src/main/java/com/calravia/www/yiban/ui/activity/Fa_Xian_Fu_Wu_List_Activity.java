/*
 * Lists the discoverable services for AppContext.notice_uid, with each row marked as added or not
 * added, and opens a detail screen when a row is tapped. get_net_BeanList builds a signed request,
 * fetches and parses it on a worker thread, then posts to myHandler to replace bean_list and
 * refresh MyAdapter. isLoading stops requests from overlapping. My_Receiver lives from onCreate to
 * onDestroy, so any caller of sendBroadCastRefleash makes an open list reload.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Fa_Xian_Fu_Wu_List_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.tz.my_list.XListView;

import java.util.ArrayList;

/**
 * 发现服务列表
 * 
 * 
 */
public class Fa_Xian_Fu_Wu_List_Activity extends BaseActivity implements
		XListView.IXListViewListener {

	private Context mContext;
	private Button btn_back;
	private TextView tv_title;
	private XListView listView;
	/**
	 * Set when a request starts and cleared on the UI thread when it ends, whether it succeeded or
	 * failed.
	 */
	private boolean isLoading = false;
	private ArrayList<Fa_Xian_Fu_Wu_List_Bean> bean_list = new ArrayList<Fa_Xian_Fu_Wu_List_Bean>();

	private My_Receiver my_Receiver;

	/**
	 * The action string shared by sendBroadCastRefleash and the filter registered in onCreate.
	 */
	private static String Guang_Bo = "net.oschina.app.action.Fa_Xian_Fu_Wu_List_Activity";// 广播类型

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is registered exactly once per
		// instance.
		unregisterReceiver(my_Receiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fa_xian_fu_wu_list_activity);

		my_Receiver = new My_Receiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Guang_Bo);
		registerReceiver(my_Receiver, filter2);// 注册广播

		// 初始化
		initComponent();
		registerListener();

		// The single | runs both vendor calls even if the first one succeeds; the header view
		// ll_biao_ti is shown only when one succeeded and the device is KITKAT or newer.
		if (setMiuiStatusBarDarkMode(this, true)
				| setMeizuStatusBarDarkIcon(this, true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
		}

		get_net_BeanList(true);
	}

	/**
	 * 初始化布局组件
	 */
	private void initComponent() {
		mContext = this;

		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listView = (XListView) findViewById(R.id.listView);
		// Both pull gestures are switched off, so onRefresh and onLoadMore are left empty and
		// reloads come through get_net_BeanList.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		myAdapter = new MyAdapter(this);
		listView.setAdapter(myAdapter);
	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {

		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Fa_Xian_Fu_Wu_List_Activity.this.finish();
			}
		});
	}

	private MyAdapter myAdapter;

	class ViewHolder {
		TextView tv_head;
		TextView tv_name;
		LinearLayout ll_item;
		ImageView imgv_photo;
	}

	class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private Context mContext;

		public MyAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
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
			final ViewHolder holder;
			final Fa_Xian_Fu_Wu_List_Bean bean = bean_list.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fa_xian_fu_wu_list_item, null);
				
				holder.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.imgv_photo = (ImageView) convertView.findViewById(R.id.imgv_photo);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The header text follows the row's own added state; whether it is visible is decided
			// below.
			if (bean.is_added()) {
				holder.tv_head.setText("已添加");
			} else {
				holder.tv_head.setText("未添加");
			}

			holder.tv_name.setText(bean.getApp_name());
			
			AppContext.finalBitmap.display(holder.imgv_photo, bean.getApp_icon());
			
			// A header appears on the first row and wherever the added state differs from the
			// previous row. A list ordered added-first therefore shows exactly two headers, while
			// an interleaved list repeats them.
			if (position == 0) {
				holder.tv_head.setVisibility(View.VISIBLE);
			} else {
				Fa_Xian_Fu_Wu_List_Bean up_bean = bean_list.get(position - 1);
				if (up_bean.is_added() != bean.is_added()) {
					holder.tv_head.setVisibility(View.VISIBLE);
				} else {
					holder.tv_head.setVisibility(View.GONE);
				}
			}
			
			// The listener is set again on every bind, so a recycled row opens the bean it
			// currently shows and not an old one.
			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, Fa_Xian_Fu_Wu_Xiang_Qing_Activity.class);
					intent.putExtra("is_added", bean.is_added());
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Failure path: it resets the list state and the loading flag but leaves bean_list unchanged.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");

		isLoading = false;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	public Handler myHandler = new Handler();

	public void get_net_BeanList(boolean isNormal) {
		// A call made while a request is running is dropped rather than queued.
		if (!isLoading) {
			isLoading = true;
			new LoadingDialog2(mContext, "加载中");
			// The signature is the SHA1 of the path with uid and the key as query text; only the
			// sign and uid go in the actual URL.
			String sign = MD5Util.SHA1("/open/applist?uid="
					+ AppContext.notice_uid
					+ "&secrect=" + AppContext.KEY_CANSHU);
			final String https = AppContext.URL_TONG_ZHI + "/open/applist?sign="
					+ sign + "&uid=" + AppContext.notice_uid;

			new Thread(new Runnable() {

				@Override
				public void run() {
					String content = AppContext.GetHttps(https);
					Tools.printf_json(content, "获取发现所有列表");
					// When the check fails, the old rows stay on screen and only the loading state
					// is reset.
					if (AppContext.net_Check_Code(content,
							Fa_Xian_Fu_Wu_List_Activity.this)) {
						final ArrayList<Fa_Xian_Fu_Wu_List_Bean> tmp_list = Fa_Xian_Fu_Wu_List_Bean
								.prase(content);

						myHandler.post(new Runnable() {

							@Override
							public void run() {
								isLoading = false;
								listView.stopRefresh();
								listView.stopLoadMore();
								listView.setRefreshTime("刚刚");
								// Replacing the list on the UI thread, just before
								// notifyDataSetChanged, keeps the adapter from seeing a
								// half-updated list.
								bean_list.clear();
								bean_list.addAll(tmp_list);
								myAdapter.notifyDataSetChanged();
							}
						});
					} else {
						myHandler.post(new Runnable() {

							@Override
							public void run() {
								onLoad();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * 发送刷新广播的方法
	 * 
	 * @param context
	 */
	public static void sendBroadCastRefleash(Context context) {
		Intent intent = new Intent(Guang_Bo);// 发送广播
		// Type "1" is the only value My_Receiver acts on.
		intent.putExtra("type", "1");// 这里通过广播来让消息更新
		context.sendBroadcast(intent);
	}

	class My_Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// The broadcast must carry a type extra, because equals is called on it directly.
			if (type.equals("1")) {// 刷新listview中的列表
				get_net_BeanList(true);
			}
		}

	}

}
