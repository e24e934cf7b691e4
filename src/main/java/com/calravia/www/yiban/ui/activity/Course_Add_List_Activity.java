/*
 * Lists courses fetched for a given date and section and lets the user add one to their own
 * timetable. onCreate reads the date, section and Week extras, registers a broadcast receiver,
 * wires the views and then requests the GetOtherCourse endpoint. The reply is parsed into
 * bean_list, which the inner adapter reads on every call. Tapping a row opens the course details,
 * while its add button posts that course with Week to AddCourse. On success the reply is saved,
 * the main course screen is told to refresh and this screen closes.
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
import com.calravia.www.kuangjia.tools.FileUtils;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Course_Other_Add_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;
import com.tz.my_list.XListView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Course_Add_List_Activity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Action string shared by the receiver's filter in onCreate and by
	 * sendBroadCastShuaXing_Tong_Zhi, so both sides must use this same value.
	 */
	private static String Guang_Bo = "net.oschina.app.action.Course_Add_List_Activity";
	private boolean isLoading = false;
	private My_Receiver my_Receiver;
	private TextView tv_title;
	private Button btn_back;
	private XListView listView;
	private MyAdapter myAdapter;
	private Context mContext;
	/**
	 * Replaced, not mutated, after each successful load; the adapter reads this field directly, so
	 * a new list is picked up as soon as notifyDataSetChanged runs.
	 */
	private ArrayList<Course_Other_Add_Bean> bean_list = new ArrayList<Course_Other_Add_Bean>();
	public Handler myHandler = new Handler();
	private String date,section, Week;
	private ImageView imgv_empty;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; registering without this would leak
		// the receiver once the activity is gone.
		unregisterReceiver(my_Receiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_add_list_activity);

        // date and section feed only the list request, while Week is sent with each added course
        // and passed on to the details screen.
        date = getIntent().getStringExtra("date");
        section = getIntent().getStringExtra("section");
        Week = getIntent().getStringExtra("Week");
		Tools.printf("Week="+Week);
		Tools.printf("date="+date);
		Tools.printf("section="+section);
		my_Receiver = new My_Receiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Guang_Bo);
		registerReceiver(my_Receiver, filter2);

		// Must run before registerListener, which needs btn_back, and before get_net_course_list,
		// which uses the mContext set here.
		initComponent();
		registerListener();


		// The non-short-circuit | makes both inherited status-bar helpers run even when the first
		// returns true; the title spacer is shown only when one succeeds on KitKat or later.
		if (setMiuiStatusBarDarkMode(this, true) | setMeizuStatusBarDarkIcon(this, true)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
		}
		get_net_course_list();
	}

	private void initComponent() {
		mContext = this;
		btn_back=(Button) findViewById(R.id.btn_back);

		tv_title=(TextView) findViewById(R.id.tv_title);
		listView= (XListView) findViewById(R.id.ListViewPresentMain);
		// Both pull gestures are disabled, so the list is filled only by the single request made
		// in onCreate.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		myAdapter =new MyAdapter(this);
		listView.setAdapter(myAdapter);

		imgv_empty=(ImageView) findViewById(R.id.imgv_empty);
		// Hidden at start and shown only after a successful load returns zero courses.
		imgv_empty.setVisibility(View.GONE);
	}

	private void registerListener()	{
		btn_back.setOnClickListener(this);
	}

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


	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Listeners are set again on every call, not only when the row is inflated, so a
			// recycled row always acts on the bean at its current position.
			final Course_Other_Add_Bean bean = bean_list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.course_add_list_item, null);


				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.btn_add= (Button) convertView.findViewById(R.id.btn_add);
				holder.btn_del= (Button) convertView.findViewById(R.id.btn_del);
				holder.tv_laoshi= (TextView) convertView.findViewById(R.id.tv_laoshi);
				holder.tv_jiaoshi= (TextView) convertView.findViewById(R.id.tv_jiaoshi);
				holder.tv_jieshu= (TextView) convertView.findViewById(R.id.tv_jieshu);
				holder.tv_zhoushu= (TextView) convertView.findViewById(R.id.tv_zhoushu);
				holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.ll_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, Course_Details_Activity.class);
					// The bean is put in the intent as an extra, so Course_Other_Add_Bean must be
					// Serializable or Parcelable for this call to compile.
					intent.putExtra("is_add",true);
					intent.putExtra("course_Other_Add_Bean",bean);
					intent.putExtra("Week",Week);
					startActivity(intent);
				}
			});
				// Rows here only ever offer adding: the add button is shown and the delete button
				// is hidden for every position.
				holder.btn_add.setVisibility(View.VISIBLE);
			holder.btn_del.setVisibility(View.GONE);
                holder.btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        add_net_course(bean);
                    }
                });
				holder.tv_name.setText(bean.getCourse());
				holder.tv_laoshi.setText("老师："+bean.getTeacher());
				holder.tv_jiaoshi.setText("教室："+bean.getRoom());
				holder.tv_jieshu.setText("节数：第"+bean.getBeginSection()+"-"+bean.getEndSection()+"节");

				// Equal flags, both set or both clear, mean every week in the range; otherwise a
				// parity marker is appended. For example, begin 1, end 16 with only the odd flag
				// set gives "第1-16周(单)".
				if(bean.isEvenWeek() == bean.isOddWeek()){
					holder.tv_zhoushu.setText("周数：第"+bean.getBeginWeek()+"-"+bean.getEndWeek()+"周");
				}else if(bean.isOddWeek()){
					holder.tv_zhoushu.setText("周数：第"+bean.getBeginWeek()+"-"+bean.getEndWeek()+"周(单)");
				}else if(bean.isEvenWeek()){
					holder.tv_zhoushu.setText("周数：第"+bean.getBeginWeek()+"-"+bean.getEndWeek()+"周(双)");
				}


			return convertView;
		}

		class ViewHolder {
			LinearLayout ll_item;
			Button btn_add,btn_del;
			TextView tv_name, tv_laoshi, tv_jiaoshi, tv_jieshu, tv_zhoushu;

		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}


	// 设置首字母背景色
	public static int setFirstZhiColor(String zhimu) {
		// Starts from the xy drawable, which is returned for any letter no branch matches, such as
		// "z". Each branch maps three letters, so "k" yields cks. zhimu must be non-null, because
		// equals is called on it.
		int sourceid = R.drawable.xy;
		if (zhimu.equals("a") | zhimu.equals("i") | zhimu.equals("q")) {
			sourceid = R.drawable.aiq;
		} else if (zhimu.equals("b") | zhimu.equals("j") | zhimu.equals("r")) {
			sourceid = R.drawable.bjr;
		} else if (zhimu.equals("c") | zhimu.equals("k") | zhimu.equals("s")) {
			sourceid = R.drawable.cks;
		} else if (zhimu.equals("d") | zhimu.equals("l") | zhimu.equals("t")) {
			sourceid = R.drawable.dlt;
		} else if (zhimu.equals("e") | zhimu.equals("m") | zhimu.equals("v")) {
			sourceid = R.drawable.emv;
		} else if (zhimu.equals("f") | zhimu.equals("n") | zhimu.equals("u")) {
			sourceid = R.drawable.fnu;
		} else if (zhimu.equals("g") | zhimu.equals("o") | zhimu.equals("w")) {
			sourceid = R.drawable.gow;
		} else if (zhimu.equals("h") | zhimu.equals("p") | zhimu.equals("x")) {
			sourceid = R.drawable.hpx;
		} else if (zhimu.equals("x") | zhimu.equals("y")) {
			sourceid = R.drawable.xy;
		}
		return sourceid;
	}


    /**
     * Shows a loading dialog for the request's lifetime. The dialog is dismissed in both the
     * success and failure callbacks, so it never stays open after a reply.
     */
    public void get_net_course_list() {
        final LoadingDialog2 loadingDialog = new LoadingDialog2(Course_Add_List_Activity.this, "加载中");
        AjaxParams params = new AjaxParams();
        params.put("date", date);
		params.put("section", section);
        AppContext.add_public_parms(params, "/ajax/AjaxKbgl/GetOtherCourse", mContext);
        AppContext.fh.post(AppContext.URL + "/ajax/AjaxKbgl/GetOtherCourse", params, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String content) {
				super.onSuccess(content);
				loadingDialog.dismiss();
				Tools.printf_json(content, "获取其他学生课程列表");
				// Only a reply that passes AppContext.net_Check_Code is parsed. A false or missing
				// Success flag leaves the current list and views unchanged.
				if(AppContext.net_Check_Code(content, Course_Add_List_Activity.this)){
					try {
						boolean Success  = new HqJSONObject(content).getBoolean("Success",false);
						if(Success){
                            bean_list= Course_Other_Add_Bean.prase(content);
							myAdapter.notifyDataSetChanged();
							// The empty image is driven by the new list's size, checked after the
							// adapter has been notified.
							if(bean_list.size()==0)
								imgv_empty.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String content) {
                super.onFailure(t, errorNo, content);
				loadingDialog.dismiss();
				Tools.printf("=====网络请求数据失败=========="+ content);
				Tools.getInstance().showTextToast(mContext, "网络异常");
            }
        });


    }

	/**
	 * Every field of the chosen bean is sent, plus the Week this screen was opened with. The
	 * server's reply decides whether the screen closes.
	 */
	public void add_net_course(Course_Other_Add_Bean bean) {
		final LoadingDialog2 loadingDialog = new LoadingDialog2(Course_Add_List_Activity.this, "加载中");
		AjaxParams params = new AjaxParams();
		params.put("Week", Week);
		params.put("YearSemester", bean.getYearSemester());
		params.put("Course", bean.getCourse());
		// Concatenating with an empty string sends the booleans as the text "true" or "false".
		params.put("IsOddWeek", ""+bean.isOddWeek());
		params.put("IsEvenWeek", ""+ bean.isEvenWeek());
		params.put("BeginWeek", bean.getBeginWeek());
		params.put("EndWeek", bean.getEndWeek());
		params.put("Room", bean.getRoom());
		params.put("Teacher", bean.getTeacher());
		params.put("DayOfWeek", bean.getDayOfWeek());
		params.put("BeginSection",  bean.getBeginSection());
		params.put("EndSection", bean.getEndSection());
		AppContext.add_public_parms(params, "/ajax/AjaxKbgl/AddCourse", mContext);
		AppContext.fh.post(AppContext.URL + "/ajax/AjaxKbgl/AddCourse", params, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				loadingDialog.dismiss();
				Tools.printf_json(content, "获取学生课表请求");
				if(AppContext.net_Check_Code(content, Course_Add_List_Activity.this)){
					try {
						boolean Success = new HqJSONObject(content).getBoolean(
								"Success", false);
						// The server's Msg is toasted whether or not Success is true, so a failed
						// add still shows the server's reason; a missing Msg toasts an empty
						// string.
						String Msg=new HqJSONObject(content).getString("Msg", "");
						Tools.getInstance().showTextToast(Course_Add_List_Activity.this, Msg);
						if(Success){
							// The whole reply is stored under the name "course" before the main
							// screen is told to refresh. Only then does this screen finish.
							FileUtils.saveFile(content, "course", Course_Add_List_Activity.this.mContext);
							Course_Main_Activity.sendBroadCastReflesh(Course_Add_List_Activity.this);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String content) {
				super.onFailure(t, errorNo, content);
				loadingDialog.dismiss();
				Tools.printf("=====网络请求数据失败=========="+ content);
				Tools.getInstance().showTextToast(mContext, "网络异常");
			}
		});

	}



	/**
	 * Broadcasts this screen's action with type "1" to any registered My_Receiver. It works with
	 * any Context, so it can be called from other screens.
	 */
	public static void sendBroadCastShuaXing_Tong_Zhi(Context context) {
		Intent intent = new Intent(Guang_Bo);
		intent.putExtra("type", "1");
		context.sendBroadcast(intent);
	}

	/**
	 * Registered in onCreate for the Guang_Bo action only. It reads the "type" extra set by
	 * sendBroadCastShuaXing_Tong_Zhi.
	 */
	class My_Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String type = intent.getStringExtra("type");
			if (type.equals("1")) {


			}

		}
	}

}
