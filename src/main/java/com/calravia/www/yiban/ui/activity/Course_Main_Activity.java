/*
 * Shows a weekly class timetable. The week list comes from a cached "course" file or, when that
 * read is empty, from an HTTP request whose reply is saved to that file; either way it is parsed
 * into Course_Zhou_Bean objects. ding_wei_ben_zhou picks the week containing today, or else the
 * first week. init_Data then fills the seven date headers and draws one coloured block per course
 * into fl_course_main through add_course. A grid of 84 empty cells lets the user reveal an add
 * button that opens the add screen with that cell's date, section and week. A popup opened from
 * the title checkbox switches weeks, and a broadcast from sendBroadCastReflesh makes the screen
 * re-read the cache and redraw the shown week.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.DateUtil;
import com.calravia.www.kuangjia.tools.FileUtils;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.xiaoyuanbao.widget.MyGridView;
import com.calravia.www.yiban.bean.Course_Add_Bean;
import com.calravia.www.yiban.bean.Course_Empty_Bean;
import com.calravia.www.yiban.bean.Course_Zhou_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 课程界面
 */
public class Course_Main_Activity extends BaseActivity {
	private Context mContext;
	private Button btn_back, btn_setting;
	/**
	 * Seven date labels and seven weekday labels, plus tv_yue for the month, all filled by
	 * init_Data.
	 */
	private TextView tv_title, tv_day_1, tv_day_2, tv_day_3, tv_day_4, tv_day_5, tv_day_6, tv_day_7,
			tv_week_1, tv_week_2, tv_week_3, tv_week_4, tv_week_5, tv_week_6, tv_week_7, tv_yue;

	private MyGridView gview;
	private RelativeLayout rl_ke_1;
	/**
	 * Overlay that holds the absolutely positioned course blocks created by add_course.
	 */
	private FrameLayout fl_course_main;
	private CheckBox cb_title;
	private My_Receiver my_Receiver;
	/**
	 * Action string shared by the receiver registered in onCreate and by sendBroadCastReflesh;
	 * both sides must use this same value for a refresh to arrive.
	 */
	private static String Guang_Bo = "net.oschina.app.action.Course_Main_Activity";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(my_Receiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_main_activity);
		initComponent();
		registerListener();
		// Kept in a field so the same instance registered here can be unregistered in onDestroy.
		my_Receiver = new My_Receiver();

		// 注册广播
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(Guang_Bo);
		registerReceiver(my_Receiver, filter2);

		// The single | evaluates both vendor calls, so the dark icon setting is tried on both.
		// Only when one of them reports success, and the API level is 19 or above, is the status
		// bar made translucent and ll_biao_ti shown; every other path hides ll_biao_ti.
		if (setMiuiStatusBarDarkMode(this, true) | setMeizuStatusBarDarkIcon(this, true)) {// 设置状态栏黑色字体
			// 4.4及以上设置透明状态栏
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
		}
		// The cached reply wins over the network. An empty result starts get_net_course_info
		// instead, which calls ding_wei_ben_zhou itself once the reply is saved.
		String content = FileUtils.readFile("course", mContext);
		if (Tools.isEmpty(content)) {
			get_net_course_info();
		} else {
			bean_list_course_zhou = Course_Zhou_Bean.prase(content);
			ding_wei_ben_zhou();
		}
		// Fills the grid model with 12 × 7 = 84 empty cells, the first value running 1..12 in the
		// outer order and the second 1..7 within it. Grid position p therefore holds (p / 7 + 1, p
		// % 7 + 1); for example, position 9 is (2, 3).
		bean_list_002.add(new Course_Empty_Bean(1,1));
		bean_list_002.add(new Course_Empty_Bean(1,2));
		bean_list_002.add(new Course_Empty_Bean(1,3));
		bean_list_002.add(new Course_Empty_Bean(1,4));
		bean_list_002.add(new Course_Empty_Bean(1,5));
		bean_list_002.add(new Course_Empty_Bean(1,6));
		bean_list_002.add(new Course_Empty_Bean(1,7));
		bean_list_002.add(new Course_Empty_Bean(2,1));
		bean_list_002.add(new Course_Empty_Bean(2,2));
		bean_list_002.add(new Course_Empty_Bean(2,3));
		bean_list_002.add(new Course_Empty_Bean(2,4));
		bean_list_002.add(new Course_Empty_Bean(2,5));
		bean_list_002.add(new Course_Empty_Bean(2,6));
		bean_list_002.add(new Course_Empty_Bean(2,7));
		bean_list_002.add(new Course_Empty_Bean(3,1));
		bean_list_002.add(new Course_Empty_Bean(3,2));
		bean_list_002.add(new Course_Empty_Bean(3,3));
		bean_list_002.add(new Course_Empty_Bean(3,4));
		bean_list_002.add(new Course_Empty_Bean(3,5));
		bean_list_002.add(new Course_Empty_Bean(3,6));
		bean_list_002.add(new Course_Empty_Bean(3,7));
		bean_list_002.add(new Course_Empty_Bean(4,1));
		bean_list_002.add(new Course_Empty_Bean(4,2));
		bean_list_002.add(new Course_Empty_Bean(4,3));
		bean_list_002.add(new Course_Empty_Bean(4,4));
		bean_list_002.add(new Course_Empty_Bean(4,5));
		bean_list_002.add(new Course_Empty_Bean(4,6));
		bean_list_002.add(new Course_Empty_Bean(4,7));
		bean_list_002.add(new Course_Empty_Bean(5,1));
		bean_list_002.add(new Course_Empty_Bean(5,2));
		bean_list_002.add(new Course_Empty_Bean(5,3));
		bean_list_002.add(new Course_Empty_Bean(5,4));
		bean_list_002.add(new Course_Empty_Bean(5,5));
		bean_list_002.add(new Course_Empty_Bean(5,6));
		bean_list_002.add(new Course_Empty_Bean(5,7));
		bean_list_002.add(new Course_Empty_Bean(6,1));
		bean_list_002.add(new Course_Empty_Bean(6,2));
		bean_list_002.add(new Course_Empty_Bean(6,3));
		bean_list_002.add(new Course_Empty_Bean(6,4));
		bean_list_002.add(new Course_Empty_Bean(6,5));
		bean_list_002.add(new Course_Empty_Bean(6,6));
		bean_list_002.add(new Course_Empty_Bean(6,7));
		bean_list_002.add(new Course_Empty_Bean(7,1));
		bean_list_002.add(new Course_Empty_Bean(7,2));
		bean_list_002.add(new Course_Empty_Bean(7,3));
		bean_list_002.add(new Course_Empty_Bean(7,4));
		bean_list_002.add(new Course_Empty_Bean(7,5));
		bean_list_002.add(new Course_Empty_Bean(7,6));
		bean_list_002.add(new Course_Empty_Bean(7,7));
		bean_list_002.add(new Course_Empty_Bean(8,1));
		bean_list_002.add(new Course_Empty_Bean(8,2));
		bean_list_002.add(new Course_Empty_Bean(8,3));
		bean_list_002.add(new Course_Empty_Bean(8,4));
		bean_list_002.add(new Course_Empty_Bean(8,5));
		bean_list_002.add(new Course_Empty_Bean(8,6));
		bean_list_002.add(new Course_Empty_Bean(8,7));
		bean_list_002.add(new Course_Empty_Bean(9,1));
		bean_list_002.add(new Course_Empty_Bean(9,2));
		bean_list_002.add(new Course_Empty_Bean(9,3));
		bean_list_002.add(new Course_Empty_Bean(9,4));
		bean_list_002.add(new Course_Empty_Bean(9,5));
		bean_list_002.add(new Course_Empty_Bean(9,6));
		bean_list_002.add(new Course_Empty_Bean(9,7));
		bean_list_002.add(new Course_Empty_Bean(10,1));
		bean_list_002.add(new Course_Empty_Bean(10,2));
		bean_list_002.add(new Course_Empty_Bean(10,3));
		bean_list_002.add(new Course_Empty_Bean(10,4));
		bean_list_002.add(new Course_Empty_Bean(10,5));
		bean_list_002.add(new Course_Empty_Bean(10,6));
		bean_list_002.add(new Course_Empty_Bean(10,7));
		bean_list_002.add(new Course_Empty_Bean(11,1));
		bean_list_002.add(new Course_Empty_Bean(11,2));
		bean_list_002.add(new Course_Empty_Bean(11,3));
		bean_list_002.add(new Course_Empty_Bean(11,4));
		bean_list_002.add(new Course_Empty_Bean(11,5));
		bean_list_002.add(new Course_Empty_Bean(11,6));
		bean_list_002.add(new Course_Empty_Bean(11,7));
		bean_list_002.add(new Course_Empty_Bean(12,1));
		bean_list_002.add(new Course_Empty_Bean(12,2));
		bean_list_002.add(new Course_Empty_Bean(12,3));
		bean_list_002.add(new Course_Empty_Bean(12,4));
		bean_list_002.add(new Course_Empty_Bean(12,5));
		bean_list_002.add(new Course_Empty_Bean(12,6));
		bean_list_002.add(new Course_Empty_Bean(12,7));
	}

	/**
	 * Adapter for the empty-cell grid; it reads bean_list_002 directly, so getCount reflects the
	 * cells added at the end of onCreate.
	 */
	private MyAdapter myAdapter;

	/**
	 * Must run before registerListener, which attaches listeners to btn_back, gview and
	 * btn_setting found here; it also sets mContext, which the rest of the class relies on.
	 */
	private void initComponent() {
		mContext = this;
		btn_back = (Button) this.findViewById(R.id.btn_back);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		gview = (MyGridView) findViewById(R.id.gview);
		gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myAdapter = new MyAdapter(this);
		gview.setAdapter(myAdapter);
		rl_ke_1 = (RelativeLayout) findViewById(R.id.rl_ke_1);
		// Measures rl_ke_1 with no size limits to read its natural height before layout has run,
		// then passes that height through Tools.dip2px into col_height.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		rl_ke_1.measure(w, h);
		int height = rl_ke_1.getMeasuredHeight();
		col_height = Tools.dip2px(mContext, height);
		Tools.printf("col_height=" + col_height, "col_height");
		fl_course_main = (FrameLayout) findViewById(R.id.fl_course_main);
		cb_title = (CheckBox) findViewById(R.id.cb_title);
		// Tapping the title checkbox opens the week popup below it.
		cb_title.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				getPopupWindow(arg0);
			}
		});

		btn_setting = (Button) findViewById(R.id.btn_setting);
		tv_day_1 = (TextView) findViewById(R.id.tv_day_1);
		tv_day_2 = (TextView) findViewById(R.id.tv_day_2);
		tv_day_3 = (TextView) findViewById(R.id.tv_day_3);
		tv_day_4 = (TextView) findViewById(R.id.tv_day_4);
		tv_day_5 = (TextView) findViewById(R.id.tv_day_5);
		tv_day_6 = (TextView) findViewById(R.id.tv_day_6);
		tv_day_7 = (TextView) findViewById(R.id.tv_day_7);
		tv_week_1 = (TextView) findViewById(R.id.tv_week_1);
		tv_week_2 = (TextView) findViewById(R.id.tv_week_2);
		tv_week_3 = (TextView) findViewById(R.id.tv_week_3);
		tv_week_4 = (TextView) findViewById(R.id.tv_week_4);
		tv_week_5 = (TextView) findViewById(R.id.tv_week_5);
		tv_week_6 = (TextView) findViewById(R.id.tv_week_6);
		tv_week_7 = (TextView) findViewById(R.id.tv_week_7);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
	}

	private void registerListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				Course_Main_Activity.this.finish();
			}
		});
		gview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembers the tapped cell and redraws the grid, so only this cell shows its add
				// button; tapping another cell moves the button there.
				position_course_zi = position;
				myAdapter.notifyDataSetChanged();
			}
		});
		btn_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext,Course_Setting_Activity.class));
			}
		});
	}

	/**
	 * Index of the grid cell whose add button is shown, or -1 for none; reset to -1 whenever the
	 * week changes or the data is reloaded.
	 */
	public int position_course_zi = -1;
	/**
	 * Weeks parsed from the cached reply. init_Data looks a week up by its number minus one, so
	 * the list is expected in week order starting at week 1.
	 */
	public ArrayList<Course_Zhou_Bean> bean_list_course_zhou = new ArrayList<>();
	/**
	 * Index into bean_list_course_zhou of the week on screen, or -1 until a week is chosen.
	 * MyAdapter ignores add taps while it is -1, and the popup highlights this row.
	 */
	public int position_course_zhou = -1;
	/**
	 * Built on first open and set to null on every dismiss, so each opening rebuilds the list with
	 * the current selection.
	 */
	private PopupWindow popupWindow;

	/**
	 * When today falls in a week, that week is drawn, its index is recorded and the title gets the
	 * 本周 suffix. Otherwise the first week is drawn at index 0 and the title is left as it was.
	 * With an empty list and no current week, nothing is drawn and position_course_zhou stays -1.
	 */
	public void ding_wei_ben_zhou() {
		String week = find_Ben_Week();
		if (!Tools.isEmpty(week)) {
			init_Data(week);
			for (int i = 0; i < bean_list_course_zhou.size(); i++) {
				if (week.equals(bean_list_course_zhou.get(i).getWeek())) {
					position_course_zhou = i;
					cb_title.setText("第" + bean_list_course_zhou.get(i).getWeek() + "周（本周）");
					break;
				}
			}
		} else {
			if (bean_list_course_zhou.size() > 0) {
				init_Data(bean_list_course_zhou.get(0).getWeek());
				position_course_zhou = 0;
			}
		}
	}

	/**
	 * Draws one week, addressed by its week number as text: week "3" reads list index 2. A
	 * non-numeric value makes Integer.valueOf throw NumberFormatException.
	 */
	public void init_Data(String Week) {
		Course_Zhou_Bean course_zhou_bean = bean_list_course_zhou.get(Integer.valueOf(Week) - 1);
		// Each entry carries Month and Day for one weekday, Monday first; entries past the seventh
		// match no case of the switch.
		ArrayList<HashMap<String, String>> zhou_list = course_zhou_bean.getRi_zhou_list();
		for (int i = 0; i < zhou_list.size(); i++) {
			String Month = zhou_list.get(i).get("Month");
			String Day = zhou_list.get(i).get("Day");
			switch (i) {
			case 0:
				// The first column always names the month in tv_yue, so a week starting in
				// September reads 9月.
				tv_yue.setText(Month + "月");
				tv_day_1.setText(Day);
				tv_week_1.setText("周一");
				break;
			case 1:
				// A later day that is the 1st shows its month instead of its number, marking where
				// the month turns. With Month 10 and Day 1 in the Tuesday entry, tv_day_2 reads
				// 10月.
				if (Day.equals("1")) {
					tv_day_2.setText(Month + "月");
				} else {
					tv_day_2.setText(Day);
				}
				tv_week_2.setText("周二");
				break;
			case 2:
				if (Day.equals("1")) {
					tv_day_3.setText(Month + "月");
				} else {
					tv_day_3.setText(Day);
				}
				tv_week_3.setText("周三");
				break;
			case 3:
				if (Day.equals("1")) {
					tv_day_4.setText(Month + "月");
				} else {
					tv_day_4.setText(Day);
				}
				tv_week_4.setText("周四");
				break;
			case 4:
				if (Day.equals("1")) {
					tv_day_5.setText(Month + "月");
				} else {
					tv_day_5.setText(Day);
				}
				tv_week_5.setText("周五");
				break;
			case 5:
				if (Day.equals("1")) {
					tv_day_6.setText(Month + "月");
				} else {
					tv_day_6.setText(Day);
				}
				tv_week_6.setText("周六");
				break;
			case 6:
				if (Day.equals("1")) {
					tv_day_7.setText(Month + "月");
				} else {
					tv_day_7.setText(Day);
				}
				tv_week_7.setText("周日");
				break;
			}
			// This block sits inside the day loop, so the overlay is cleared and every course
			// block re-added once per day entry, and the blocks from the last pass are the ones
			// that stay. An empty day list skips the block entirely, leaving the previous week's
			// blocks in place.
			fl_course_main.removeAllViews();
			ArrayList<Course_Add_Bean> tmp_add_bean_list = course_zhou_bean.getBean_list();
			for (Course_Add_Bean bean : tmp_add_bean_list) {
				// Sections covered, counting both ends: begin 3 and end 4 give 2, so the block is
				// two rows tall.
				int course_counts = Integer.valueOf(bean.getDayCourseList_EndSection())
						- Integer.valueOf(bean.getDayCourseList_BeginSection()) + 1;
				// The last digit of the mark picks a colour shape; mark 23 gives 3 and therefore
				// shape3.
				int color = Integer.valueOf(bean.getDayCourseList_Mark()) % 10;
				add_course(bean.getDayOfWeek(), Integer.valueOf(bean.getDayCourseList_BeginSection()), course_counts,
						bean.getDayCourseList_Course() + "@" + bean.getDayCourseList_Room(), "" + color, bean);
			}
		}
	}

	/**
	 * Returns the week number of the first week whose range contains the current time, both ends
	 * inclusive, or an empty string when none does; callers test the result with Tools.isEmpty.
	 * Begin and end dates are converted by DateUtil.get_time and compared with
	 * System.currentTimeMillis.
	 */
	public String find_Ben_Week() {
		for (Course_Zhou_Bean bean : bean_list_course_zhou) {
			long BeginDate = DateUtil.get_time(bean.getBeginDate());
			long EndDate = DateUtil.get_time(bean.getEndDate());
			long currDate = System.currentTimeMillis();
			if (currDate >= BeginDate && currDate <= EndDate) {
				return bean.getWeek();
			}
		}
		return "";
	}

	/**
	 * zhouji picks the column (1 for the leftmost), course_start the first row and course_counts
	 * how many rows the block spans. color is the single-digit string computed in init_Data.
	 */
	public void add_course(String zhouji, int course_start, int course_counts, String content, String color,
			final Course_Add_Bean bean) {

		int i_zhouji = Integer.valueOf(zhouji);
		int ScreenWidth = Tools.getInstance().getScreenWidth(this);

		// Seven equal columns share the screen width minus 30 dp, and each section row is 45 dp
		// tall. If dip2px gives 90 px for 30 dp and 135 px for 45 dp on a 1080 px screen, each
		// column is (1080 - 90) / 7 = 141 px.
		int width = (ScreenWidth - Tools.dip2px(mContext, 30.0F)) / 7;
		int height = Tools.dip2px(mContext, 45.0F);
		Tools.printf("width=" + width);
		Tools.printf("height=" + height);

		final FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundResource(R.drawable.shape);
		// The block is 2 px smaller than its cells so neighbouring blocks do not touch; continuing
		// the example, a two-section block is 139 by 268 px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width - 2, height * course_counts - 2);//设置格子的大小
		// Offsets count from zero: day 3, section 5 lands at left (3 - 1) × 141 = 282 and top (5 -
		// 1) × 135 = 540.
		layoutParams.topMargin = (course_start - 1) * height; //设置距离上上面的距离
		layoutParams.leftMargin = (i_zhouji - 1) * width;//设置距离左边的距离

		final TextView tv_course = new TextView(this);
		// Digits 0 and 9 both map to shape9.
		if (color.equals("0")) {
			tv_course.setBackgroundResource(R.drawable.shape9);
		} else if (color.equals("1")) {
			tv_course.setBackgroundResource(R.drawable.shape1);
		} else if (color.equals("2")) {
			tv_course.setBackgroundResource(R.drawable.shape2);
		} else if (color.equals("3")) {
			tv_course.setBackgroundResource(R.drawable.shape3);
		} else if (color.equals("4")) {
			tv_course.setBackgroundResource(R.drawable.shape4);
		} else if (color.equals("5")) {
			tv_course.setBackgroundResource(R.drawable.shape5);
		} else if (color.equals("6")) {
			tv_course.setBackgroundResource(R.drawable.shape6);
		} else if (color.equals("7")) {
			tv_course.setBackgroundResource(R.drawable.shape7);
		} else if (color.equals("8")) {
			tv_course.setBackgroundResource(R.drawable.shape8);
		} else if (color.equals("9")) {
			tv_course.setBackgroundResource(R.drawable.shape9);
		}
		frameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				}
		});
		// Blocks start partly transparent at alpha 200 of 255; the touch listener below lowers
		// this while the block is pressed.
		tv_course.getBackground().setAlpha(200);

		tv_course.setText(content);
		tv_course.setTextSize(11);
		tv_course.setTextColor(Color.parseColor("#ffffff"));
		frameLayout.addView(tv_course, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Alpha drops to 150 on press and returns to 200 on release or cancel. Returning false
		// lets the click listener still receive the tap.
		tv_course.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getBackground().setAlpha(150);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.getBackground().setAlpha(200);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.getBackground().setAlpha(200);
				}
				return false;
			}
		});
		// Opens the details screen for this course with is_add set to false and the bean carried
		// in the intent.
		tv_course.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Course_Details_Activity.class);
				intent.putExtra("is_add",false);
				intent.putExtra("bean",bean);
				startActivity(intent);
			}
		});
		fl_course_main.addView(frameLayout, layoutParams);
	}

	private MyAdapter_PoP myAdapter_PoP;

	/**
	 * Builds the popup only when none exists, then centres it horizontally under the anchor. An
	 * anchor at x 300 that is 200 wide, with a 600 px popup, gives x = 300 + 100 - 300 = 100.
	 */
	private void getPopupWindow(View v) {

		if (null != popupWindow) {
		} else {
			initPopuptWindow();
			Tools.printf("bean_list_course_zhou.size()=" + bean_list_course_zhou.size());

		}

		// 获取自身的长宽高
		int popupWidth = popupWindow.getWidth();
		// 获取v自身的位置坐标
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// 显示在v的正下方并水平居中
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2,
				location[1] + v.getHeight());
	}

	/**
	 * Inflates the week list into a fixed 600 by 800 px focusable popup.
	 */
	public void initPopuptWindow() {
		LayoutInflater layoutInflater = Course_Main_Activity.this.getLayoutInflater();
		View popupWindow_view = layoutInflater.inflate(R.layout.pop_list, null, false);// 获取LayoutInflater实例后调用inflate()方法可以获取对应xml文件的实例
		ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview2);// 获取弹窗布局界面的ListView控件，设置适配器
		myAdapter_PoP = new MyAdapter_PoP(this);
		listView.setAdapter(myAdapter_PoP);
		popupWindow = new PopupWindow(popupWindow_view, 600, 800, true);
		myAdapter_PoP.notifyDataSetChanged();
		// Scrolls the list so the week currently shown is in view when the popup opens.
		listView.setSelection(position_course_zhou);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tools.printf("position=" + position);
				// Switching weeks clears any revealed add button before the new week is drawn.
				position_course_zi = -1;
				myAdapter.notifyDataSetChanged();
				position_course_zhou = position;
				// Work happens only while the popup is showing. The popup is then dropped so the
				// next open rebuilds it with the new row highlighted.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					cb_title.setChecked(false);
					String benzhou = find_Ben_Week();
					// The title gets the plain week label, replaced by the 本周 form when the picked
					// week is the current one.
					cb_title.setText("第" + bean_list_course_zhou.get(position).getWeek() + "周");
					if (!Tools.isEmpty(benzhou)) {
						if (bean_list_course_zhou.get(position).getWeek().equals(benzhou)) {
							cb_title.setText("第" + bean_list_course_zhou.get(position).getWeek() + "周（本周）");
						}
					}
					Tools.printf("", bean_list_course_zhou.get(position).getBeginDate());
					// Redraws by the picked week's number rather than by position; the two agree
					// only when week N sits at index N - 1.
					init_Data(bean_list_course_zhou.get(position).getWeek());
				}
			}
		});

		// A touch that reaches the popup's root view closes the popup and unchecks the title.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {

					popupWindow.dismiss();
					popupWindow = null;
					cb_title.setChecked(false);
				}
				return false;
			}
		});
	}

	/**
	 * Lists every loaded week by number and marks the current one. The row at position_course_zhou
	 * is drawn in white on the pop_btn background, while the others use a transparent background.
	 */
	class MyAdapter_PoP extends BaseAdapter {

		private Context context;
		private LayoutInflater mInflater;
		private Context mContext;

		public MyAdapter_PoP(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			return bean_list_course_zhou.size();
		}

		@Override
		public Object getItem(int position) {
			return bean_list_course_zhou.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			final Course_Zhou_Bean bean = bean_list_course_zhou.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.course_zhou_list_item, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText("第" + bean.getWeek() + "周");
			// find_Ben_Week scans the whole week list again for each row drawn.
			String week = find_Ben_Week();
			if (!Tools.isEmpty(week)) {
				if (week.equals(bean.getWeek())) {
					holder.tv_name.setText("第" + bean.getWeek() + "周（本周）");
				}
			}
			if (position_course_zhou == position) {
				holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
				holder.tv_name.setBackgroundResource(R.drawable.pop_btn);
			} else {
				holder.tv_name.setTextColor(Color.parseColor("#15B3F0"));
				holder.tv_name.setBackgroundResource(android.R.color.transparent);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
		}
	}

	private int col_height = 0;// 每节课的高度

	/**
	 * Lets any code holding a Context ask this screen to reload from the cache; type "1" is the
	 * only value My_Receiver acts on.
	 */
	public static void sendBroadCastReflesh(Context context) {
		Intent intent = new Intent(Guang_Bo);
		intent.putExtra("type", "1");
		context.sendBroadcast(intent);
	}

	/**
	 * On a type "1" refresh, hides the add button, re-parses the cached file and redraws the week
	 * at position_course_zhou, so that index must point at a loaded week.
	 */
	class My_Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("type").equals("1")) {
				position_course_zi = -1;
				myAdapter.notifyDataSetChanged();
				bean_list_course_zhou = Course_Zhou_Bean.prase(FileUtils.readFile("course", mContext));
				init_Data(bean_list_course_zhou.get(position_course_zhou).getWeek());
			}
		}
	}

	/**
	 * Binds the 84 empty cells; only the cell at position_course_zi shows its add button.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bean_list_002.size();
		}

		@Override
		public Object getItem(int position) {
			return bean_list_002.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			final Course_Empty_Bean bean = bean_list_002.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.grid_course_item, null);
				holder.imgbtn_add = (ImageButton) convertView.findViewById(R.id.imgbtn_add);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position_course_zi == position)
				holder.imgbtn_add.setVisibility(View.VISIBLE);
			else
				holder.imgbtn_add.setVisibility(View.GONE);
			// The listener is set again on each bind because it captures this position's bean, and
			// a recycled view would otherwise keep an earlier one.
			holder.imgbtn_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no week chosen there is no date to pass, so the tap is ignored.
					if (position_course_zhou == -1)
						return;
					Intent intent = new Intent(mContext,Course_Add_List_Activity.class);
					Tools.printf("=bean.getZhou()=" + bean.getZhou());
					Tools.printf("=bean_list_course_zhou.get(position_course_zhou).getRi_zhou_list().size()=" + bean_list_course_zhou.get(position_course_zhou).getRi_zhou_list().size());
					// The date comes from the shown week's day entry at getZhou - 1, formatted by
					// DateUtil. The section is getJie, and Week is the list position plus one, so
					// position 2 sends Week 3.
					intent.putExtra("date",DateUtil.getjiandan_nian_yue_ri3(
							bean_list_course_zhou.get(position_course_zhou).getRi_zhou_list().get(bean.getZhou() - 1).get("Date")));
					intent.putExtra("section",""+bean.getJie());
					intent.putExtra("Week",""+(position_course_zhou+1));
					startActivity(intent);
				}
			});
			return convertView;
		}
		class ViewHolder {
			ImageButton imgbtn_add;
		}
	}
	/**
	 * Model for the empty grid, filled once in onCreate.
	 */
	private ArrayList<Course_Empty_Bean> bean_list_002 = new ArrayList<>();

	/**
	 * Shows a loading dialog while the request runs, and on success stores the raw reply as the
	 * course cache before drawing it.
	 */
	public  void get_net_course_info() {
		final LoadingDialog2 loadingDialog = new LoadingDialog2(Course_Main_Activity.this, "加载中");
		AjaxParams params = new AjaxParams();
		// Adds the shared request parameters for this endpoint before posting.
		AppContext.add_public_parms(params, "/ajax/AjaxKbgl/GetKbinfo", mContext);
		AppContext.fh.post(AppContext.URL+"/ajax/AjaxKbgl/GetKbinfo", params, new AjaxCallBack<String>() {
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
				// Replies that AppContext.net_Check_Code rejects are not handled any further in
				// this method.
				if (AppContext.net_Check_Code(content, Course_Main_Activity.this)) {
					try {
						// A missing Success field counts as false, in which case the cache is left
						// as it was.
						boolean Success = new HqJSONObject(content).getBoolean("Success", false);
						if (Success) {
							// Saving first and then reading the file back means the screen parses
							// exactly what later launches and refresh broadcasts will read.
							FileUtils.saveFile(content,"course",mContext);
							bean_list_course_zhou = Course_Zhou_Bean.prase(FileUtils.readFile("course", mContext));
							ding_wei_ben_zhou();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that fails to parse is reported to the user with the same
						// network message used on failure.
						Tools.getInstance().showTextToast(mContext, "网络异常");
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String content) {
				super.onFailure(t, errorNo, content);
				// The dialog is dismissed on both success and failure, so it does not stay up
				// after the request ends.
				loadingDialog.dismiss();
				Tools.printf("=====网络请求数据失败==========" + content);
				Tools.getInstance().showTextToast(mContext, "网络异常");
			}
		});
	}

}
