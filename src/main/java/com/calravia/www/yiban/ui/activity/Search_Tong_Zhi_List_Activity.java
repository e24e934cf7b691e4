/*
 * Shows the notices of one source, which arrives as the serialized "bean" extra, in a list whose
 * rows change layout with each notice's state and type. onCreate registers a local broadcast
 * receiver, builds the list, then calls get_net_BeanList, which sends a signed GET on a worker
 * thread and posts parsing results back to the main thread through myHandler. The adapter reads
 * the shared bean_list directly, so the list only changes inside those posts. Long-pressing a row
 * opens a popup that stores the notice as a favorite, and popupWindow is set to null on dismissal
 * so each long press builds a fresh popup.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.CharacterParser;
import com.calravia.www.kuangjia.tools.DateUtil;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.bean.FavoritesBean;
import com.calravia.www.yiban.bean.Search_Main_List_Bean;
import com.calravia.www.yiban.bean.Tong_Zhi_List_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.BaseActivity;
import com.calravia.www.yiban.ui.main.Fragment_111;
import com.calravia.www.yiban.ui.main.MainFudaActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tz.my_list.XListView;

import java.text.ParseException;
import java.util.ArrayList;

public class Search_Tong_Zhi_List_Activity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Button btn_back;
	private MyAdapter myAdapter;
	private Context mContext;
	private PopupWindow popupWindow;
	/**
	 * Guard that keeps one fetch in flight: set before the worker thread starts and cleared only
	 * inside a posted main-thread runnable, on success and failure alike.
	 */
	private boolean isLoading = false;
	/**
	 * Backing list of the adapter; it is only cleared or filled inside myHandler posts, so the
	 * adapter never sees it change off the main thread.
	 */
	private ArrayList<Tong_Zhi_List_Bean> bean_list = new ArrayList<Tong_Zhi_List_Bean>();
	private XListView listView;
	/**
	 * Created when the activity is constructed on the main thread, so every runnable posted to it
	 * runs on the UI thread.
	 */
	public Handler myHandler = new Handler();
	/**
	 * Set to 1 by a normal load and raised by one on any other load.
	 */
	private int _page_ = 1;
	private Tong_Zhi_List_Receiver tong_Zhi_List_Receiver;
	/**
	 * Action shared by the receiver registration in onCreate and by
	 * sendBroadCastShuaXing_Tong_Zhi, so both sides must use this same string.
	 */
	private static String Guang_Bo = "net.oschina.app.action.Search_Tong_Zhi_List_Activity";
	private TextView tv_title;
	private ImageView imgv_choujiang;
	/**
	 * Supplies from_id, mnids and the display name; initComponent, the request and the adapter all
	 * dereference it, so the "bean" extra must be present.
	 */
	private Search_Main_List_Bean search_Main_List_Bean;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the local broadcast manager keeps a
		// reference to the receiver after the activity is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(tong_Zhi_List_Receiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tong_zhi_list_activity);
		// Must be read before initComponent and get_net_BeanList, which both use it.
		search_Main_List_Bean = (Search_Main_List_Bean) getIntent()
				.getSerializableExtra("bean");

		// The receiver is registered before the first load, so a refresh broadcast arriving at any
		// point in the activity's life triggers a reload.
		tong_Zhi_List_Receiver = new Tong_Zhi_List_Receiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Guang_Bo);
		LocalBroadcastManager.getInstance(this).registerReceiver(tong_Zhi_List_Receiver, filter2);
		initComponent();
		registerListener();
		// true requests a normal load: the page is reset and the result replaces the current list.
		get_net_BeanList(true);

		// The single "|" evaluates both calls, so the MIUI and the Meizu setters both run whatever
		// the first one returns.
		if (setMiuiStatusBarDarkMode(Search_Tong_Zhi_List_Activity.this, true)
				| setMeizuStatusBarDarkIcon(
						Search_Tong_Zhi_List_Activity.this, true)) { // 判断是否为小米或魅族手机
			// 如果是小米和魅族的部分型号，则把状态栏改成黑色文字
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// The ll_biao_ti view is shown only when a dark-mode setter reported success and
				// the device runs KitKat or newer; every other path hides it.
				setTranslucentStatus(true);
				findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
		}
	}

	private void initComponent() {
		mContext = this;
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(search_Main_List_Bean.getFrom_info_name());

		listView = (XListView) findViewById(R.id.ListViewPresentMain);
		// Both pull gestures start disabled, so onRefresh and onLoadMore only fire if they are
		// enabled somewhere else.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		myAdapter = new MyAdapter(this);
		listView.setAdapter(myAdapter);
		// Position 0 is skipped, and later positions map to bean_list shifted by one, e.g.
		// position 3 reads bean_list.get(2).
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Tools.printf("============" + arg2);
				if (arg2 == 0) {
				} else {
					Tong_Zhi_List_Bean bean = bean_list.get(arg2 - 1);
				}
			}
		});
	}

	private void registerListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * isNormal true resets the page to 1 and later clears the list, and false increments the page
	 * and keeps existing rows. A call made while isLoading is true does nothing.
	 */
	public void get_net_BeanList(final boolean isNormal) {
		if (!isLoading) {
			if (isNormal) {
				_page_ = 1;
			} else {
				_page_ = _page_ + 1;
			}
			isLoading = true;

			final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");

			// The loading dialog appears only on a first normal load into an empty list while the
			// activity is live; later reloads update without it.
			if (AppManager.getAppManager().isLiveActivity(
					Search_Tong_Zhi_List_Activity.class)
					&& isNormal && bean_list.size() == 0) {
				loadingDialog.show();
			}
			// The signed string lists from_id, mnids, uid and the secret in that order, while the
			// request URL carries sign, uid, from_id and mnids and omits the secret.
			String sign = MD5Util.SHA1("/notice/search_list?from_id="
					+ search_Main_List_Bean.getFrom_id() + "&mnids="
					+ search_Main_List_Bean.getMnids() + "&uid="
					+ AppContext.notice_uid + "&secrect="
					+ AppContext.KEY_CANSHU);
			final String https = AppContext.URL_TONG_ZHI
					+ "/notice/search_list?&sign=" + sign + "&uid="
					+ AppContext.notice_uid + "&from_id="
					+ search_Main_List_Bean.getFrom_id() + "&mnids="
					+ search_Main_List_Bean.getMnids() + "";
			// Network work runs on a plain thread; everything that touches views or bean_list is
			// handed back through myHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String content = AppContext.GetHttps(https);
					// net_Check_Code decides success; on failure only the flag, the dialog and the
					// list indicators are reset, and bean_list stays as it was.
					if (AppContext.net_Check_Code(content,
							Search_Tong_Zhi_List_Activity.this)) {
						final ArrayList<Tong_Zhi_List_Bean> tmp_list = Tong_Zhi_List_Bean
								.prase(content, search_Main_List_Bean
										.getFrom_id());
						// Two separate posts go to the same Handler and run in order, so the list
						// is updated before notifyDataSetChanged runs in the second one.
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								if (isNormal) {
									bean_list.clear();
								}
								if (tmp_list.size() > 0) {
									// New items are inserted at the front, e.g. current [A, B]
									// plus fetched [C] becomes [C, A, B]; after a normal load the
									// list was just cleared, so it equals the fetched items.
									bean_list.addAll(0, tmp_list);
									if (tmp_list.size() > 0) {
										// The read_count of the first fetched item is broadcast
										// together with from_id through MainFudaActivity.
										int read_count = tmp_list.get(0)
												.getRead_count();
										MainFudaActivity
												.sendBroadCastTong_Zhi2(
														mContext,
														search_Main_List_Bean
																.getFrom_id(),
														read_count);
									}
								} else {
									listView.setPullRefreshEnable(false);
								}
							}
						});
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								// The flag is cleared here on the main thread, after the data
								// post, so a new load cannot start before the previous result is
								// applied.
								isLoading = false;
								if (AppManager.getAppManager().isLiveActivity(
										Search_Tong_Zhi_List_Activity.class)) {
									loadingDialog.dismiss();
								}
								myAdapter.notifyDataSetChanged();
								if (isNormal) {
									// 测试最后一项位置
									Tools.printf(""
											+ listView
													.getLastVisiblePosition(),
											"最后一项");
									Tools.printf(""
											+ myAdapter.getCount(), "总数");
									// Selecting index getCount() after a normal load scrolls the
									// list to its last row.
									listView.setSelection(myAdapter.getCount());
								}
								listView.stopRefresh();
								listView.stopLoadMore();
								listView.setRefreshTime("刚刚");
							}
						});
					} else {
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								isLoading = false;
								if (AppManager.getAppManager().isLiveActivity(
										Search_Tong_Zhi_List_Activity.class)) {
									loadingDialog.dismiss();
								}
								listView.stopRefresh();
								listView.stopLoadMore();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Stops both list indicators, stamps the refresh time and clears isLoading, the same steps the
	 * success post performs.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
		isLoading = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	/**
	 * Reads the outer bean_list directly, so getCount and getItem always reflect its current
	 * contents.
	 */
	class MyAdapter extends BaseAdapter {

		private Context context;
		private Context mContext;
		private LayoutInflater mInflater;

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Final so the click and long-press listeners created below capture this row's notice.
			final Tong_Zhi_List_Bean bean = bean_list.get(position);
			ViewHolder holder = null;
			// Recycled rows reuse the holder stored in the tag, so listeners and visibilities are
			// set again on each call for the current bean.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.tong_zhi_list_item,
						null);
				holder.ll_item = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				holder.ll_000 = (LinearLayout) convertView
						.findViewById(R.id.ll_000);
				holder.ll_001 = (LinearLayout) convertView
						.findViewById(R.id.ll_001);
				holder.ll_002 = (LinearLayout) convertView
						.findViewById(R.id.ll_002);
				holder.ll_003 = (LinearLayout) convertView
						.findViewById(R.id.ll_003);

				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_000_title = (TextView) convertView
						.findViewById(R.id.tv_000_title);
				holder.tv_000_prief = (TextView) convertView
						.findViewById(R.id.tv_000_prief);

				holder.tv_001_title = (TextView) convertView
						.findViewById(R.id.tv_001_title);
				holder.tv_001_prief = (TextView) convertView
						.findViewById(R.id.tv_001_prief);
				holder.tv_002_prief = (TextView) convertView
						.findViewById(R.id.tv_002_prief);
				holder.tv_002_first = (TextView) convertView
						.findViewById(R.id.tv_002_first);
				holder.ll_002_zi = (LinearLayout) convertView
						.findViewById(R.id.ll_002_zi);
				holder.tv_liangjie = (TextView) convertView
						.findViewById(R.id.tv_liangjie);
				holder.imgv_002_first = (ImageView) convertView
						.findViewById(R.id.imgv_002_first);
				holder.imgv_000_photo = (ImageView) convertView
						.findViewById(R.id.imgv_000_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			// createtime is extended with "000" before formatting, e.g. "123" becomes "123000"; if
			// parsing fails the time text is blanked.
			try {
				holder.tv_time.setText(DateUtil.getRencentTime2(bean
						.getCreatetime() + "000"));
				Tools.printf(bean.getCreatetime(), "创建时间1");
			} catch (ParseException e) {
				holder.tv_time.setText("");
				e.printStackTrace();
			}
			// Long-pressing the ll_002 block opens the favorites popup for this notice.
			holder.ll_002.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					getPopupWindow(arg0, bean);
					return true;
				}
			});
			// Layout choice: state "0" with type "1" shows ll_002; state "0" with type "2" shows
			// ll_000 when an image is present, otherwise ll_001; state "1" shows only ll_003.
			if (bean.getNotice_state().equals("0")) {
				if (bean.getNotice_type().equals("1")) {
					holder.ll_000.setVisibility(View.GONE);
					holder.ll_001.setVisibility(View.GONE);
					holder.ll_002.setVisibility(View.VISIBLE);
					holder.ll_003.setVisibility(View.GONE);
					// With an icon the image is loaded through ImageLoader; without one, the first
					// character of the source name is shown on a background picked by the first
					// pinyin letter of that name.
					if (!Tools.isEmpty(bean.getFrom_icon())) {
						holder.imgv_002_first.setVisibility(View.VISIBLE);
						holder.tv_002_first.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(
								bean.getFrom_icon(), holder.imgv_002_first,
								AppContext.options);
					} else {
						holder.imgv_002_first.setVisibility(View.GONE);
						holder.tv_002_first.setVisibility(View.VISIBLE);
						// substring(0, 1) requires a non-empty source name.
						holder.tv_002_first
								.setText(search_Main_List_Bean
										.getFrom_info_name().substring(0, 1));
						holder.tv_002_first
								.setBackgroundResource(setFirstZhiColor(CharacterParser.getInstance()
										.getFirstPinYin(search_Main_List_Bean
												.getFrom_info_name())));
					}
					holder.tv_002_prief.setText(bean
							.getNotice_mulit_text_text());
					// A non-empty action type shows the action row. Its listener is cleared first,
					// so a recycled row whose type is neither "1" nor "2" keeps no listener from
					// an earlier bean.
					if (!Tools
							.isEmpty(bean.getNotice_mulit_text_action_type())) {
						holder.ll_002_zi.setVisibility(View.VISIBLE);
						holder.tv_liangjie.setText(bean
								.getNotice_mulit_text_action_label());
						holder.ll_002_zi.setOnClickListener(null);
						// Type "1": the action value is matched against cmdAction of each entry in
						// Fragment_111.yezi_bean_list. The first match opens the course screen
						// when its name equals the given label, or otherwise the web screen with
						// its htmlUrl. The loop stops at that first match even if it has no URL.
						if (bean.getNotice_mulit_text_action_type().equals("1")) {
							holder.ll_002_zi
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Tools.printf("点击了字", "字");
											Tools.printf(
													Fragment_111.yezi_bean_list.size() + "长度",
													"叶子大小");
											for (int i = 0; i < Fragment_111.yezi_bean_list
													.size(); i++) {
												APP_Info_Local_Bean temp_bean = Fragment_111.yezi_bean_list
														.get(i);
												if (Tools.isEmpty(temp_bean
														.getCmdAction())) {
												} else if (Tools.isEmpty(bean
														.getNotice_mulit_text_action_value())) {
												} else {
													if (bean.getNotice_mulit_text_action_value()
															.equals(temp_bean
																	.getCmdAction())) {
														if (!Tools
																.isEmpty(temp_bean
																		.getName())
																&& temp_bean
																		.getName()
																		.equals("课表查询")) {
															startActivity(new Intent(
																	mContext,
																	Course_Main_Activity.class));
														} else {
															if (!Tools
																	.isEmpty(temp_bean
																			.getHtmlUrl())) {
																Intent intent = new Intent();
																intent.setClass(
																		mContext,
																		Tong_Yong_Web_Activity.class);
																Tools.printf(
																		temp_bean
																				.getHtmlUrl(),
																		"temp_bean.getHtmlUrl()");
																// The cli parameter is built from htmlUrl with
																// AppContext.URL removed by replaceAll, passed
																// through add_cli_parms, then URI-encoded before it
																// is appended.
																intent.putExtra(
																		"url",
																		temp_bean
																				.getHtmlUrl()
																				+ "?cli="
																				+ Uri.encode(AppContext
																						.add_cli_parms(
																								temp_bean
																										.getHtmlUrl()
																										.replaceAll(
																												AppContext.URL,
																												""),
																								mContext)));
																startActivity(intent);
															}
														}
														break;
													}
												}
											}
										}
									});
						} else if (bean.getNotice_mulit_text_action_type()
								.equals("2")) {
							// Type "2": the action value is passed unchanged as the URL of the web
							// screen.
							holder.ll_002_zi
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(mContext,
													Tong_Yong_Web_Activity.class);
											intent.putExtra(
													"url",
													bean.getNotice_mulit_text_action_value());
											startActivity(intent);
										}
									});
						}
					} else {
						holder.ll_002_zi.setVisibility(View.GONE);
					}
				} else if (bean.getNotice_type().equals("2")) {
					// A non-empty image selects the ll_000 layout with a photo, and the summary is
					// hidden when its text is empty; otherwise the text-only ll_001 layout is
					// used.
					if (!bean.getNotice_mulit_text_msg_img().equals("")) {
						holder.ll_000.setVisibility(View.VISIBLE);
						holder.ll_001.setVisibility(View.GONE);
						holder.tv_000_title.setText(bean
								.getNotice_mulit_text_title());
						if (Tools.isEmpty(bean.getNotice_mulit_text_msg_text())) {
							holder.tv_000_prief.setVisibility(View.GONE);
						} else {
							holder.tv_000_prief.setVisibility(View.VISIBLE);
							holder.tv_000_prief.setText(bean
									.getNotice_mulit_text_msg_text());
						}
						AppContext.finalBitmap.display(holder.imgv_000_photo,
								bean.getNotice_mulit_text_msg_img());
					} else {
						holder.ll_000.setVisibility(View.GONE);
						holder.ll_001.setVisibility(View.VISIBLE);
						holder.tv_001_title.setText(bean
								.getNotice_mulit_text_title());
						holder.tv_001_prief.setText(bean
								.getNotice_mulit_text_msg_text());
					}
					holder.ll_002.setVisibility(View.GONE);
					holder.ll_003.setVisibility(View.GONE);
					// ll_000 and ll_001 build the same signed article URL, a SHA1 over iden, uid
					// and the secret, and pass it with a FavoritesBean copy of the notice.
					holder.ll_000.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String sign = MD5Util
									.SHA1("/notice/article?iden="
											+ bean.getNotice_mulit_text_article_iden()
											+ "&uid="
											+ AppContext.notice_uid
											+ "&secrect="
											+ AppContext.KEY_CANSHU);
							final String https = AppContext.URL_TONG_ZHI
									+ "/notice/article?&sign=" + sign + "&uid="
									+ AppContext.notice_uid + "&iden="
									+ bean.getNotice_mulit_text_article_iden()
									+ "";
							Tools.printf(https, "url");
							Intent intent = new Intent(mContext,
									Tong_Zhi_Web_Activity.class);
							intent.putExtra("url", https);
							intent.putExtra(
									"bean",
									FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
							startActivity(intent);
						}
					});
					holder.ll_000
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View arg0) {
									getPopupWindow(arg0, bean);
									return true;
								}
							});
					holder.ll_001.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String sign = MD5Util
									.SHA1("/notice/article?iden="
											+ bean.getNotice_mulit_text_article_iden()
											+ "&uid="
											+ AppContext.notice_uid
											+ "&secrect="
											+ AppContext.KEY_CANSHU);
							final String https = AppContext.URL_TONG_ZHI
									+ "/notice/article?&sign=" + sign + "&uid="
									+ AppContext.notice_uid + "&iden="
									+ bean.getNotice_mulit_text_article_iden()
									+ "";
							Intent intent = new Intent(mContext,
									Tong_Zhi_Web_Activity.class);
							intent.putExtra("url", https);
							intent.putExtra(
									"bean",
									FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
							startActivity(intent);
						}
					});
					holder.ll_001
							.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View arg0) {
									getPopupWindow(arg0, bean);
									return true;
								}
							});
				}
			} else if (bean.getNotice_state().equals("1")) {
				// A state "1" row shows only ll_003 and sets no listeners here.
				holder.ll_000.setVisibility(View.GONE);
				holder.ll_001.setVisibility(View.GONE);
				holder.ll_002.setVisibility(View.GONE);
				holder.ll_003.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * The inflater is created once from the passed context and reused by getView for every new
		 * row.
		 */
		public MyAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Caches the child views of one inflated row so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tv_time, tv_000_title, tv_000_prief,
					tv_001_title, tv_001_prief, tv_002_prief, tv_002_first,
					tv_liangjie;
			ImageView imgv_002_first, imgv_000_photo;
			LinearLayout ll_item, ll_000, ll_001, ll_002, ll_003, ll_002_zi;
		}
	}

	/**
	 * Loads with isNormal false: the page is incremented, the list is kept and fetched items are
	 * prepended.
	 */
	@Override
	public void onRefresh() {
		get_net_BeanList(false);
	}

	/**
	 * Pull-to-load is disabled in initComponent, and this callback does nothing.
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * A broadcast whose "type" is "1" resets the page and runs a full normal reload.
	 */
	class Tong_Zhi_List_Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if (arg1.getStringExtra("type").equals("1")) {
				_page_ = 1;
				get_net_BeanList(true);
			}
		}
	}

	/**
	 * Sends the local broadcast that Tong_Zhi_List_Receiver treats as a reload request, with
	 * "type" set to "1".
	 */
	public static void sendBroadCastShuaXing_Tong_Zhi(Context mContext2) {
		Intent intent = new Intent(Guang_Bo);
		intent.putExtra("type", "1");
		LocalBroadcastManager.getInstance(mContext2).sendBroadcast(intent);
	}

	/**
	 * Maps a pinyin initial to a background drawable, with three letters per group, e.g. "k"
	 * returns cks; a letter in no group, such as "z", keeps the xy default.
	 */
	public static int setFirstZhiColor(String zhimu) {
		int resId = R.drawable.xy;
		if (zhimu.equals("a") | zhimu.equals("i") | zhimu.equals("q")) {
			resId = R.drawable.aiq;
		} else if (zhimu.equals("b") | zhimu.equals("j") | zhimu.equals("r")) {
			resId = R.drawable.bjr;
		} else if (zhimu.equals("c") | zhimu.equals("k") | zhimu.equals("s")) {
			resId = R.drawable.cks;
		} else if (zhimu.equals("d") | zhimu.equals("l") | zhimu.equals("t")) {
			resId = R.drawable.dlt;
		} else if (zhimu.equals("e") | zhimu.equals("m") | zhimu.equals("v")) {
			resId = R.drawable.emv;
		} else if (zhimu.equals("f") | zhimu.equals("n") | zhimu.equals("u")) {
			resId = R.drawable.fnu;
		} else if (zhimu.equals("g") | zhimu.equals("o") | zhimu.equals("w")) {
			resId = R.drawable.gow;
		} else if (zhimu.equals("h") | zhimu.equals("p") | zhimu.equals("x")) {
			resId = R.drawable.hpx;
		} else if (zhimu.equals("x") | zhimu.equals("y")) {
			resId = R.drawable.xy;
		}
		return resId;
	}

	/**
	 * 构造popupwindow
	 * 
	 * @param v
	 */
	private void getPopupWindow(View v, final Tong_Zhi_List_Bean bean) {
		// The popup is built only when none exists; dismissal sets it back to null, so the next
		// long press builds a new one bound to that row's bean.
		if (null != popupWindow) {
		} else {
			initPopuptWindow(bean);
		}
		// 获取popupwindow的宽高
		int width = popupWindow.getWidth();
		// The popup is shown centered over the window, so the measured size and the screen
		// location are only read and logged.
		int height = popupWindow.getHeight();
		// 获取按钮在屏幕上的位置
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		Log.e("测试", "=v.getheight==" + location[1]);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

	}

	/**
	 * 初始化popuptwindow
	 */
	protected void initPopuptWindow(final Tong_Zhi_List_Bean bean) {

		// 加载popupwindow的布局文件
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop, null, true);

		// Fixed width of 600 pixels, height wrapping its content, and focusable so it takes focus
		// while shown.
		popupWindow = new PopupWindow(popupWindow_view, 600,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 这个属性必须设置，否则点击popupwindow之外的地方，popupwindow不会消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Alpha 1.0 keeps the window fully opaque while the popup is open.
		backgroundAlpha(1.0f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		// Any touch on the popup content dismisses it and clears the field; returning false leaves
		// the event unconsumed here.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		Button btn_0 = (Button) popupWindow_view.findViewById(R.id.btn_0);
		btn_0.setText("收藏");
		// Calls delete and then save on fresh conversions of the same bean, so the save always
		// follows any delete for it, then shows a toast.
		btn_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭popupwidow
				popupWindow.dismiss();
				AppContext.db
						.delete(FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
				AppContext.db
						.save(FavoritesBean.parse_Tong_Zhi_List_Bean_to_FavoritesBean(bean));
				Tools.getInstance().showTextToast(mContext, "收藏成功");
			}
		});

	}

	/**
	 * 此方法用于改变窗口背景的透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window through its layout attributes; 1.0 means
		// fully opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 弹出框消失的监听器
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * Restores full opacity and clears popupWindow, so getPopupWindow builds a new popup on
		 * the next long press.
		 */
		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);
			popupWindow = null;
		}
	}
}
