/*
 * Lets the user search notices by keyword, and otherwise browse three fixed notice categories.
 * Pressing the keyboard's search action stores the typed text in search_text and calls
 * get_net_BeanList. That method signs a request, fetches it on a worker thread and posts the
 * parsed results back through myHandler to the main thread. There the results replace bean_list,
 * and the screen switches from the category panel ll_main to either the list, drawn by MyAdapter
 * from bean_list and search_text, or a no-result message. Clearing the search box brings the
 * category panel back, and tapping a row or a category opens another activity.
 */
package com.calravia.www.yiban.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.www.kuangjia.tools.CharacterParser;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.MD5Util;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.yiban.bean.Search_Main_List_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.manager.BaseActivity;
import com.tz.my_list.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Seach_Main_List_Activity extends BaseActivity implements XListView.IXListViewListener {
    private Button btn_back;
    private Context mContext;
    private EditText searchText;//搜索关键字
    private XListView listView;
    private MyAdapter myAdapter;
    /**
     * Set to true when a request starts, and cleared on the main thread once the response is
     * handled, so a second search action sent while one is in flight is ignored by
     * get_net_BeanList.
     */
    private boolean isLoading = false;

    /**
     * The worker thread in get_net_BeanList posts its results here, so views and bean_list are
     * only changed from inside runnables run through this handler.
     */
    public Handler myHandler = new Handler();

    /**
     * Backing data for MyAdapter. Each successful search replaces all of it, and the row click
     * handler indexes it by list position minus one.
     */
    private ArrayList<Search_Main_List_Bean> bean_list = new ArrayList<>();

    /**
     * Holds the keyword from the most recent search action, even an empty one that sends no
     * request. The request, the no-result message and every row's content line all read it.
     */
    private String search_text = "";
    private LinearLayout ll_main;
    private LinearLayout ll_xiaoji;
    private LinearLayout ll_yuanji;
    private LinearLayout ll_qita;
    private TextView tv_no_search;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_list_activity);
        initComponent();
        registerListener();
        // The single | makes both vendor status bar calls run even when the first one returns
        // true. The title spacer ll_biao_ti is shown only if either call succeeded and the device
        // runs KitKat or later, where the status bar is also made translucent.
        if(setMiuiStatusBarDarkMode(this,true)|setMeizuStatusBarDarkIcon(this,true)){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                setTranslucentStatus(true);
                findViewById(R.id.ll_biao_ti).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
            }
        }else {
            findViewById(R.id.ll_biao_ti).setVisibility(View.GONE);
        }
    }

    private void initComponent() {
        mContext = this;
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_no_search = (TextView) findViewById(R.id.tv_no_search);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        ll_xiaoji = (LinearLayout) findViewById(R.id.ll_xiaoji);
        ll_yuanji = (LinearLayout) findViewById(R.id.ll_yuanji);
        ll_qita = (LinearLayout) findViewById(R.id.ll_qita);
        searchText = (EditText) findViewById(R.id.searchText);
        listView = (XListView) findViewById(R.id.ListViewPresentMain);
        listView.setPullLoadEnable(false);//关闭加载更多
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        myAdapter = new MyAdapter(mContext);
        listView.setAdapter(myAdapter);
    }

    private void registerListener() {

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                boolean flag = false;
                // Only the keyboard's search action is consumed here. For any other action the
                // method returns false, which leaves that action to the default editor handling.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    flag = true;
                    InputMethodManager imm = (InputMethodManager) searchText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Seach_Main_List_Activity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search_text = searchText.getText().toString();
                    // An empty keyword only shows a toast and sends no request, but search_text
                    // has already been overwritten with the empty text by this point.
                    if (Tools.getInstance().isEmpty(search_text)) {
                        Tools.getInstance().showTextToast(mContext, "请输入关键字");
                    } else {
                        get_net_BeanList(true);
                    }
                }
                return flag;
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String content = s.toString();
                // Only an emptied box resets the screen to the category panel. Typing new text
                // leaves the previous results on screen until the next search action.
                if (Tools.isEmpty(content)) {
                    ll_main.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    tv_no_search.setVisibility(View.GONE);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, Search_Tong_Zhi_List_Activity.class);
                // The position is reduced by one before indexing bean_list, so the first data row
                // maps to element 0. The clicked bean is passed whole as the "bean" extra.
                intent.putExtra("bean", bean_list.get(position - 1));
                startActivity(intent);
            }
        });

        ll_xiaoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Ji_Bie_Tong_Zhi_List_Activity.class);
                // All three category panels open the same list activity. They differ only in the
                // type code (10, 11 or 12) and the title passed as extras.
                intent.putExtra("type", "10");
                intent.putExtra("title", "校级通知");
                startActivity(intent);
            }
        });

        ll_yuanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Ji_Bie_Tong_Zhi_List_Activity.class);
                intent.putExtra("type", "11");
                intent.putExtra("title", "院级通知");
                startActivity(intent);
            }
        });
        ll_qita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Ji_Bie_Tong_Zhi_List_Activity.class);
                intent.putExtra("type", "12");
                intent.putExtra("title", "其他通知");
                startActivity(intent);
            }
        });

    }

    /**
     * Stops both XListView animations, stamps the refresh time and clears isLoading. Called only
     * after a successful search has been rendered.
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

    /**
     * Does nothing while isLoading is set. Otherwise it shows a loading dialog, builds a signed
     * URL from search_text and AppContext.notice_uid, and runs the request on a new thread. The
     * result comes back through myHandler.
     */
    public void get_net_BeanList(final boolean isNormal) {
        if (!isLoading) {
            isLoading = true;
            // 自定义的加载框
            final LoadingDialog2 loadingDialog = new LoadingDialog2(this, "加载中");
            loadingDialog.show();
            //URL
            String ssign = MD5Util.SHA1("/notice/search?keyword=" + search_text + "&uid=" +
                    AppContext.notice_uid + "&secrect=" + AppContext.KEY_CANSHU);
            final String https = AppContext.URL_TONG_ZHI + "/notice/search?sign=" + ssign + "&uid=" +
                    AppContext.notice_uid + "&keyword=" + URLEncoder.encode(search_text);
            // The logged copy of the signed string masks the key with asterisks.
            Tools.printf("/notice/search?keyword=" + search_text + "&uid=" +
                    AppContext.notice_uid + "&secrect=***", "未加密sign");
            Tools.getInstance().printf(https,"https");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. Only a response that AppContext.net_Check_Code
                    // accepts is parsed. Otherwise the dialog is dismissed and the current views
                    // keep their state.
                    String content = AppContext.GetHttps(https);
                    if(AppContext.net_Check_Code(content,Seach_Main_List_Activity.this)){
                        final ArrayList<Search_Main_List_Bean> tmp_list = Search_Main_List_Bean.prase(content);
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Both outcomes clear isLoading before the liveness check, so a
                                // finished request always unlocks new searches, even if the
                                // activity is gone.
                                isLoading = false;
                                // The dialog and views are touched only while AppManager still
                                // reports this activity class as live.
                                if (AppManager.getAppManager().isLiveActivity(Seach_Main_List_Activity.class)) {
                                    loadingDialog.dismiss();
                                    ll_main.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    // The list is replaced rather than appended to, so each search
                                    // shows only its own results.
                                    bean_list.clear();
                                    bean_list.addAll(tmp_list);

                                    if (bean_list.size() > 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        tv_no_search.setVisibility(View.GONE);
                                    }else{
                                        listView.setVisibility(View.GONE);
                                        tv_no_search.setVisibility(View.VISIBLE);

                                        // For the keyword 考试 the message reads 没有找到与“考试”相关的结果, and
                                        // only the keyword part is styled by ShuoMClickableSpan.
                                        String prefix = "没有找到与“";
                                        String suffix = "”相关的结果";
                                        SpannableString spanGuanjian = new SpannableString(search_text);
                                        ClickableSpan clickGuanjian = new ShuoMClickableSpan(
                                                search_text,
                                                mContext);
                                        // The span covers characters 0 up to the keyword's length,
                                        // which is exactly the keyword. With INCLUSIVE_EXCLUSIVE,
                                        // text inserted at its end, such as the suffix, is not
                                        // covered.
                                        spanGuanjian.setSpan(clickGuanjian, 0,
                                                search_text.length(),
                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                        tv_no_search.setText(prefix);
                                        tv_no_search.append(spanGuanjian);
                                        tv_no_search.append(suffix);

                                        // Without LinkMovementMethod the TextView would not route
                                        // touches to the clickable span.
                                        tv_no_search.setMovementMethod(LinkMovementMethod
                                                .getInstance());


                                    }
                                    myAdapter.notifyDataSetChanged();
                                    onLoad();
                                }
                            }
                        });
                    } else {
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                if (AppManager.getAppManager().isLiveActivity(Seach_Main_List_Activity.class)) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Draws one row per element of the outer activity's bean_list and reuses row views through a
     * ViewHolder stored in each view's tag.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }// 参数获得此adapter的context

        @Override
        public int getCount() {
            return bean_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }// position表示第几个view对象（view可以理解为每一个item）

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Search_Main_List_Bean bean;
            bean = bean_list.get(position);
            final ViewHolder holder;
            // A row view is inflated only when no recycled view is passed in. Otherwise the holder
            // saved in its tag is reused, so the lookups run once per view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_list_item, parent, false);
                holder = new ViewHolder();

                holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_counts = (TextView) convertView.findViewById(R.id.tv_counts);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //设置标题
            holder.tv_title.setText(bean.getFrom_info_name());
            // The round initial shows the first character of the sender name, with a background
            // chosen from its first pinyin letter. An empty name clears both the text and the
            // background, so a recycled row does not keep stale values.
            if (!Tools.isEmpty(bean.getFrom_info_name())) {
                holder.tv_first.setText(bean.getFrom_info_name().substring(0, 1));
                holder.tv_first.setBackgroundResource(setFirstZhiColor(CharacterParser.getInstance().getFirstPinYin(bean.getFrom_info_name())));
            } else {
                holder.tv_first.setText("");
                holder.tv_first.setBackgroundResource(0);
            }


            //条数
            holder.tv_counts.setText(bean.getS_count());

            //内容
            holder.tv_content.setText(search_text);

            return convertView;
        }


        class ViewHolder {
            TextView tv_first, tv_title, tv_counts, tv_content;
        }
    }

    /**
     * Maps a lowercase letter to one of eight drawables holding three letters each. For example,
     * "a" gives aiq, "k" gives cks and "x" gives hpx. Anything unmatched, such as y, z or an
     * uppercase letter, keeps the default xy. The argument must not be null, since equals is
     * called on it.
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

        }
        return resId;
    }


    /**
     * Overrides updateDrawState without calling super, so the keyword is drawn only in the fixed
     * colour #466085 and the span does not underline it.
     */
    class ShuoMClickableSpan extends ClickableSpan {

        String string;
        Context context;

        public ShuoMClickableSpan(String string, Context context) {
            this.string = string;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#466085"));
        }

        @Override
        public void onClick(View widget) {
        }
    }
}
