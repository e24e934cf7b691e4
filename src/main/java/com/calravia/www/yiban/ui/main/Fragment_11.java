/*
 * Drives a home screen with a rotating ad banner and three grids of menu entries, all filled from
 * a local database table and later refreshed from a server. On start a worker thread loads the
 * stored entries and sorts them into three grid lists by their bean type ("1", "2", "3"). Each
 * grid keeps its own list. The finished lists are handed to the main thread through myHandler. Two
 * seconds later a network request runs. Its result replaces the stored ads and the type 1 and 3
 * entries, then the table is read again through the same path. Type 2 entries can be reordered by
 * dragging, and each new order is written straight back to the table.
 */
package com.calravia.www.yiban.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.calravia.android.viewflow.CircleFlowIndicator;
import com.calravia.android.viewflow.ViewFlow;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.xiaoyuanbao.widget.MyGridView;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.bean.Ad_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.other.DragGridView;
import com.calravia.www.yiban.other.GridViewAdapter;
import com.calravia.www.yiban.ui.activity.Add_Main_Item_List_Activity;
import com.calravia.www.yiban.ui.activity.Main_Item_List_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Yong_Web_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Field lists are filled only on the main thread, by clear-and-addAll, so each adapter keeps one
 * list object for its whole life and only needs notifyDataSetChanged.
 */
public class Fragment_11 extends Fragment{

	/**
	 * Backs the draggable grid and is handed to GridViewAdapter by reference. It is public static,
	 * so code outside an instance can reach it. Its last element is a sentinel bean named "添加"
	 * that opens the add screen.
	 */
	public  static ArrayList<APP_Info_Local_Bean> bean_list_002=new ArrayList<APP_Info_Local_Bean>();
	private ArrayList<Ad_Bean> ad_list=new ArrayList<Ad_Bean>();
	/**
	 * Entries of bean type "1", shown by gview1 through MyAdapter1.
	 */
	private ArrayList<APP_Info_Local_Bean> bean_list_001=new ArrayList<APP_Info_Local_Bean>();
	/**
	 * Entries of bean type "3", shown by gview3 through MyAdapter3.
	 */
	private ArrayList<APP_Info_Local_Bean> bean_list_003=new ArrayList<APP_Info_Local_Bean>();
	
	/**
	 * Leaf entries found under the type "1" list, up to three levels deep. It is rebuilt on every
	 * local load and is public static like bean_list_002.
	 */
	public static ArrayList<APP_Info_Local_Bean> yezi_bean_list=new ArrayList<APP_Info_Local_Bean>();

	private GridViewAdapter myadapter2;
	private MyAdapter1 myAdapter1;
	private MyAdapter3 myAdapter3;
	private ViewFlow viewflow;
	private DragGridView gview2;

	private MyGridView gview1;
	private MyGridView gview3;

	/**
	 * Runs the delayed network fetch and every main-thread update posted from worker threads.
	 * onDestroyView clears its queue.
	 */
	private Handler myHandler=new Handler();
	private Context mContext;
	/**
	 * Set true in the request's onStart and back to false on success or failure, so
	 * get_net_BeanList returns at once while a request is running.
	 */
	private boolean isLoading=false;
	
	
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_11, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the delayed fetch and any pending list swaps, so nothing touches the grids after
		// their views are gone.
		myHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before the loads below, since both the local load and the fetch end by
		// notifying these adapters.
		this.initComponent();
		this.registerListener();
		//先显示本地数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the database on a worker thread so stored data appears quickly. The
				// network refresh is then posted with a 2000 ms delay.
				Loading_All_local_Bean_list();
			}
		}).start();
		
		//联网获取新的数据
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				get_net_BeanList();
			}
		},2000);
		
	
		
	}
	
	/**
	 * Needs getView(), so it can only run once onCreateView has returned a view. The grids are
	 * bound to the field lists while those lists are still empty.
	 */
	private void initComponent(){
		mContext=getActivity();
		
		gview1 = (MyGridView) getView().findViewById(R.id.gview1);
		gview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myAdapter1 = new MyAdapter1(getActivity());
		gview1.setAdapter(myAdapter1);
		
		gview3 = (MyGridView) getView().findViewById(R.id.gview3);
		gview3.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myAdapter3 = new MyAdapter3(getActivity());
		gview3.setAdapter(myAdapter3);
		
		gview2 = (DragGridView) getView().findViewById(R.id.gview2);
		gview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Gets the static list itself rather than a copy. Later clear/addAll calls on
		// bean_list_002 are therefore what this adapter shows.
		myadapter2 = new GridViewAdapter(getActivity(),bean_list_002);
		gview2.setAdapter(myadapter2);
	}
	
	private void registerListener(){
		
		gview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position indexes bean_list_001 directly, which matches what MyAdapter1 shows
				// for that position.
				APP_Info_Local_Bean bean =bean_list_001.get(arg2);
				Tools.printf(bean.getChildMenuList(), "onItemClick=bean1");
				 if(bean.isIsLeaf()){
					
					// Leaf with an URL: the web screen gets the URL plus "?cli=" and an encoded
					// value. add_cli_parms builds that value from the URL with AppContext.URL
					// removed, and replaceAll reads AppContext.URL as a regular expression.
					if(!Tools.isEmpty(bean.getHtmlUrl())){
						Intent intent = new Intent();
						intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
						intent.putExtra("url", bean.getHtmlUrl()+"?cli="+Uri.encode(AppContext.add_cli_parms(bean.getHtmlUrl().replaceAll(AppContext.URL, ""), getActivity())));
						startActivity(intent);
						
					}else{
						//无手机url，提示还没完善
						Intent intent = new Intent();
						intent.setClass(mContext, Tong_Yong_Web_Activity.class);
						// A leaf without an URL opens a fixed placeholder page on the same server.
						intent.putExtra("url", AppContext.URL+"/campuslife/nopage.aspx");
						startActivity(intent);
					}
					
				}else{
					// A non-leaf entry is passed whole to the list screen, which is expected to
					// show its children.
					Intent intent = new Intent();
					intent.setClass(getActivity(), Main_Item_List_Activity.class);
					intent.putExtra("APP_Info_Local_Bean", bean);
					startActivity(intent);
				}
			}
		});
		
		gview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Same routing as gview1, but the position indexes bean_list_003.
				APP_Info_Local_Bean bean =bean_list_003.get(arg2);
				Tools.printf(bean.getChildMenuList(), "onItemClick=bean1");
				 if(bean.isIsLeaf()){
					
					if(!Tools.isEmpty(bean.getHtmlUrl())){
						Intent intent = new Intent();
						intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
						intent.putExtra("url", bean.getHtmlUrl()+"?cli="+Uri.encode(AppContext.add_cli_parms(bean.getHtmlUrl().replaceAll(AppContext.URL, ""), getActivity())));
						startActivity(intent);
						
					}else{
						//无手机url，提示还没完善
						Intent intent = new Intent();
						intent.setClass(mContext, Tong_Yong_Web_Activity.class);
						intent.putExtra("url", AppContext.URL+"/campuslife/nopage.aspx");
						startActivity(intent);
					}
					
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(), Main_Item_List_Activity.class);
					intent.putExtra("APP_Info_Local_Bean", bean);
					startActivity(intent);
				}
			}
		});
		
		
		gview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				APP_Info_Local_Bean bean =bean_list_002.get(arg2);
				// Checked before the leaf test: the sentinel bean has only a name, so it never
				// reaches the URL or child logic.
				if(bean.getName().equals("添加")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), Add_Main_Item_List_Activity.class);
					startActivity(intent);
					return;
				}
				
				
				 if(bean.isIsLeaf()){
					
					if(!Tools.isEmpty(bean.getHtmlUrl())){
						Intent intent = new Intent();
						intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
						intent.putExtra("url", bean.getHtmlUrl()+"?cli="+Uri.encode(AppContext.add_cli_parms(bean.getHtmlUrl().replaceAll(AppContext.URL, ""), getActivity())));
						startActivity(intent);
						
					}else{
						//无手机url，提示还没完善
						Intent intent = new Intent();
						intent.setClass(mContext, Tong_Yong_Web_Activity.class);
						intent.putExtra("url", AppContext.URL+"/campuslife/nopage.aspx");
						startActivity(intent);
					}
					
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(), Main_Item_List_Activity.class);
					intent.putExtra("APP_Info_Local_Bean", bean);
					startActivity(intent);
				}
			}
		});
		
		// After a drag finishes, the current order of all three lists is written back on a worker
		// thread, so the new type 2 order survives the next local load.
		gview2.setOnDragFinishItemListener(new DragGridView.OnDragFinishItemListener() {
			@Override
			public void onStart() {
				
			}

			@Override
			public void onFinish() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						insert_2_local_Bean_list(bean_list_001,bean_list_002,bean_list_003);
					}
				}).start();
			}
		});
	}
	
	/**
	 * 保存排序并刷新第二栏
	 */
	public void fresh_UI_2(){
		// Writes the current order first and notifies the draggable grid afterwards, on the main
		// thread through myHandler.
		new Thread(new Runnable() {
			@Override
	    	public void run() {
				/**插入数据库操作***/
				insert_2_local_Bean_list(bean_list_001,bean_list_002,bean_list_003);
				
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						myadapter2.notifyDataSetChanged();
					}
				});
				
				
			}
		}).start();
	}
	
	/**
	 * 从数据库查询数据
	 */
	public void Loading_All_local_Bean_list(){
		// filled here, on a worker thread, and handed to the lists of the grids on the main thread below
		final ArrayList<Ad_Bean> ad_list=new ArrayList<Ad_Bean>();
		// These locals shadow the fields, so the swap below must use Fragment_11.this or the class
		// name to reach the fields.
		final ArrayList<APP_Info_Local_Bean> bean_list_001=new ArrayList<APP_Info_Local_Bean>();
		final ArrayList<APP_Info_Local_Bean> bean_list_002=new ArrayList<APP_Info_Local_Bean>();
		final ArrayList<APP_Info_Local_Bean> bean_list_003=new ArrayList<APP_Info_Local_Bean>();
		
		final ArrayList<APP_Info_Local_Bean> yezi_bean_list=new ArrayList<APP_Info_Local_Bean>();
		
		// Runs on the calling thread; every shown caller invokes this from a worker thread.
		ad_list.addAll(AppContext.db.findAll(Ad_Bean.class));
	     
		List<APP_Info_Local_Bean> list_all = AppContext.db.findAll(APP_Info_Local_Bean.class);
		// Sorting is by exact string match. An entry whose type is not "1", "2" or "3" is dropped
		// from all three lists.
		for (APP_Info_Local_Bean bean : list_all) {
			if(bean.getBean_type().equals("1")){
				bean_list_001.add(bean);
			}else if(bean.getBean_type().equals("2")){
				bean_list_002.add(bean);
			}else if(bean.getBean_type().equals("3")){
				bean_list_003.add(bean);
			}
		}
		// The sentinel is appended after every stored type 2 entry. Both write methods skip it by
		// name, so it is never saved and always comes back as the last item.
		APP_Info_Local_Bean bean=new APP_Info_Local_Bean();
		bean.setName("添加");
		bean_list_002.add(bean); 
		
		ArrayList<APP_Info_Local_Bean> temp_bean_list_001=new ArrayList<APP_Info_Local_Bean>();
		temp_bean_list_001.addAll(bean_list_001);
		ArrayList<APP_Info_Local_Bean> temp_bean_list_002=new ArrayList<APP_Info_Local_Bean>();
		temp_bean_list_002.addAll(bean_list_002);
		
    	// Walks the type 1 list three levels deep. A top-level leaf is taken as is. A parent's
    	// children are parsed from its stored child list, and leaf children are taken.
    	// Grandchildren are checked one level further, and anything deeper is ignored. Example: a
    	// parent P with children [L1, Q], where Q has children [L2, R], yields L1 and L2.
    	for (int i = 0; i < temp_bean_list_001.size(); i++) {
    		APP_Info_Local_Bean bean0=temp_bean_list_001.get(i);
    		if(bean0.isIsLeaf()){
    			yezi_bean_list.add(bean0);
    		}else{
    			//parent
    			ArrayList<APP_Info_Local_Bean> list1 = APP_Info_Local_Bean.prase_ChildMenuList(bean0.getChildMenuList());
    			for (int j = 0; j < list1.size(); j++) {
    				APP_Info_Local_Bean bean1=list1.get(j);
    				if(bean1.isIsLeaf()){
    					yezi_bean_list.add(bean1);
    				}else{
    					//parent
    					ArrayList<APP_Info_Local_Bean> list2 = APP_Info_Local_Bean.prase_ChildMenuList(bean1.getChildMenuList());
    					for (int k = 0; k < list2.size(); k++) {
    						APP_Info_Local_Bean bean2=list2.get(k);
    						if(bean2.isIsLeaf()){
    							yezi_bean_list.add(bean2);
    						}
    					}
    				}
				}
    		}
		}
    	Tools.printf(yezi_bean_list.size()+"", "网络请求叶子长度");
    	Tools.printf("数据库读取本地完成APP_Info_Local_Bean" +
    			"bean2.size()="+bean_list_002.size(), "数据库");
		
		
		/**刷新UI操作***/
		myHandler.post(new Runnable() {
	    	@Override
	    	public void run() {
	    			// Each field list is swapped in on the main thread, so adapters never see a
	    			// half-filled list.
	    			Fragment_11.this.ad_list.clear();
	    			Fragment_11.this.ad_list.addAll(ad_list);
	    			Fragment_11.this.bean_list_001.clear();
	    			Fragment_11.this.bean_list_001.addAll(bean_list_001);
	    			Fragment_11.bean_list_002.clear();
	    			Fragment_11.bean_list_002.addAll(bean_list_002);
	    			Fragment_11.this.bean_list_003.clear();
	    			Fragment_11.this.bean_list_003.addAll(bean_list_003);
	    			Fragment_11.yezi_bean_list.clear();
	    			Fragment_11.yezi_bean_list.addAll(yezi_bean_list);
	    			// Receives the local ad list, not the field. initPanel returns early when it
	    			// is empty or the view is gone.
	    			initPanel(ad_list);
	   			 	myAdapter1.notifyDataSetChanged();
					myadapter2.notifyDataSetChanged();
					myAdapter3.notifyDataSetChanged();
	    			}
					
	    		});
	}
	
	/**
	 * 把数据插入到数据库中
	 * @param tmp_net_ad_list
	 * @param tmp_net_bean_list_001
	 * @param tmp_net_bean_list_002
	 * @param tmp_net_bean_list_003
	 */
	public void insert_All_local_Bean_list(ArrayList<Ad_Bean> tmp_net_ad_list,
			ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_001, 
			ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_002,
			ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_003){
	
		// The whole table is read before anything is deleted, so the type 2 entries kept on the
		// device survive the rewrite.
		ArrayList<APP_Info_Local_Bean> tmp_tmp_local_bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
		tmp_tmp_local_bean_list_002.addAll(AppContext.db.findAll(APP_Info_Local_Bean.class));
		ArrayList<APP_Info_Local_Bean> tmp_local_bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
		for (APP_Info_Local_Bean bean : tmp_tmp_local_bean_list_002) {
			if(bean.getBean_type().equals("1")){
				
			}else if(bean.getBean_type().equals("2")){
				tmp_local_bean_list_002.add(bean);
			}else if(bean.getBean_type().equals("3")){
				
			}
		}
		// Server type 2 entries are used only when the device stores none. Even then, an entry is
		// added only if its code matches no stored entry of any type. Example: stored A (type 1)
		// and B (type 3), server type 2 [A, C]; only C is kept.
		if(tmp_local_bean_list_002.size()==0){
			for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_002) {
				boolean isAdd=true;
				// The inner loop runs to the end even after a match; it only decides isAdd.
				for (APP_Info_Local_Bean bean : tmp_tmp_local_bean_list_002) {
					 if(bean.getCode().equals(app_Info_Local_Bean.getCode())){
						 isAdd=false;
					 }
				}
				if(isAdd){
					tmp_local_bean_list_002.add(app_Info_Local_Bean);
				}
			}
		}
		
		 
		// Clears both tables before saving, so the table holds exactly the server type 1 and type
		// 3 lists, the chosen type 2 list and the server ads.
		AppContext.db.deleteAll(APP_Info_Local_Bean.class);
		AppContext.db.deleteAll(Ad_Bean.class);
		
		for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_001) {
			AppContext.db.save(app_Info_Local_Bean);
		}
		for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_003) {
			AppContext.db.save(app_Info_Local_Bean);
		}
		// Stored type 2 entries are saved as they were, which keeps the device's own type 2 order
		// ahead of the server's.
		for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_local_bean_list_002) {
			if(!app_Info_Local_Bean.getName().equals("添加")){
				AppContext.db.save(app_Info_Local_Bean);
			}
		}
		for (Ad_Bean bean : tmp_net_ad_list) {
			AppContext.db.save(bean);
		}
		Tools.printf("数据库插入完成APP_Info_Local_Bean" +
				"bean2.size()="+tmp_local_bean_list_002.size(), "数据库");
	}
	
	/**
     * 插入新的模块排序到数据库中
     * 
     */
	public void insert_2_local_Bean_list(ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_001, 
			ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_002,
			ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_003){
		// Rewrites the table from scratch in the lists' current order. The "添加" sentinel is
		// skipped by name, so it is never saved.
		AppContext.db.deleteAll(APP_Info_Local_Bean.class);
		for (APP_Info_Local_Bean bean : tmp_net_bean_list_001) {
			AppContext.db.save(bean);
		}
		for (APP_Info_Local_Bean bean : tmp_net_bean_list_002) {
			if(!bean.getName().equals("添加")){
				AppContext.db.save(bean);
			}
		}
		for (APP_Info_Local_Bean bean : tmp_net_bean_list_003) {
			if(!bean.getName().equals("添加")){
				AppContext.db.save(bean);
			}
		}
		Tools.printf("数据库插入移动位置完成APP_Info_Local_Bean" +
				"bean2.size()="+tmp_net_bean_list_002.size(), "数据库");
	}
	
	
	public void get_net_BeanList(){
		
		// Prevents a second request while one is running. The flag is only set once the client
		// calls onStart, not when the request is posted.
		if(isLoading){
			return;
		}
		// The dialog is built on each call and shown in onStart. Both success and failure dismiss
		// it.
		final LoadingDialog2 loadingDialog=new LoadingDialog2(mContext, "加载中");
		RequestParams params = new RequestParams();
		AppContext.add_public_parms(params, "/ajax/AjaxSystem/GetYibanAppMenuInfo", mContext );
		
		AppContext.asyncHttpClient.post(AppContext.URL+"/ajax/AjaxSystem/GetYibanAppMenuInfo", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// isLoading is set only here and cleared in onSuccess and onFailure; any path that
				// skips both would leave later calls returning early.
				isLoading=true;
				loadingDialog.show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				loadingDialog.dismiss();
				isLoading=false;
				// Content that is empty or fails to parse changes nothing. Stored data stays on
				// screen, and only a log line or stack trace is left.
				if(!Tools.isEmpty(content)){
					Tools.printf(content,"获取配置");
					try {
						HqJSONObject job = new HqJSONObject(content);
						boolean Success = job.getBoolean("Success", false);
						// All four lists are parsed from the same response text. A response whose
						// Success flag is false, or missing (default false), is ignored.
						if(Success){
							final ArrayList<APP_Info_Local_Bean> temp_bean_list_001=new ArrayList<APP_Info_Local_Bean>();
							temp_bean_list_001.addAll(APP_Info_Local_Bean.prase_MenuList(content));
							final ArrayList<APP_Info_Local_Bean> temp_bean_list_002=new ArrayList<APP_Info_Local_Bean>();
							temp_bean_list_002.addAll(APP_Info_Local_Bean.prase_SelfMenuList(content));
							final ArrayList<APP_Info_Local_Bean> temp_bean_list_003=new ArrayList<APP_Info_Local_Bean>();
							temp_bean_list_003.addAll(APP_Info_Local_Bean.prase_YibanMenuList(content));
							final ArrayList<Ad_Bean> temp_ad_list=new ArrayList<Ad_Bean>();
							temp_ad_list.addAll(Ad_Bean.prase_TitlePicList(content));
							
							// Insert must finish before the reload, since
							// Loading_All_local_Bean_list reads the table this insert has just
							// rewritten. Both run in order on one worker thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									//插入数据库
									insert_All_local_Bean_list( temp_ad_list,temp_bean_list_001,temp_bean_list_002,temp_bean_list_003);
									//重新读取数据库
									Loading_All_local_Bean_list();
								}
							}).start();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}else{
					Tools.printf("异常空", "获取配置");
				}

			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingDialog.dismiss();
				isLoading=false;
				// Failure only logs and shows a toast. The locally loaded lists stay as they were.
				Tools.printf("====="+"网络请求数据失败"+"==========" +content);
				Tools.getInstance().showTextToast(mContext, "获取配置网络异常");

			}
		});
		
	}
	
	/**
	   * 装载Panel，有两张图以上就循环显示
	   * @param list
	   */
	  private void initPanel(ArrayList<Ad_Bean> list) {
		  
	    	// Returns early when there is no list, no fragment view (for example once it is
	    	// destroyed), or no ads. The banner then keeps its last state.
	    	if(list==null||getView()==null){
	    		return ;
	    	}
	    	if(list.size()==0){
	    		return ;
	    	}
			
			System.out.println("list="+list.size());
			int i =list.size();
			
			
			viewflow = (ViewFlow)getView().findViewById(R.id.viewflow3);
	      
		    double d = 0.29782608695652174;
		    // The banner height is this fixed ratio of the screen width. A 1080 px wide screen
		    // gives 0.2978… × 1080 ≈ 321.65, cast to 321 px.
		    double height = d *(double) Tools.getInstance().getScreenWidth(getActivity());
	        Tools.getInstance().setViewLayoutParams(viewflow, 0, (int)height);
	        viewflow.setAdapter(new ImageAdapter(getActivity(),list));
	        // The side buffer is set to the number of ads.
	        viewflow.setmSideBuffer(i); // 实际的图片张数
	       
	        CircleFlowIndicator indic = (CircleFlowIndicator) getView().findViewById(R.id.viewflowindic);
	        LinearLayout ll_viewflowindic =(LinearLayout) getView().findViewById(R.id.ll_viewflowindic);
	        Button btn_zegai =(Button) getView().findViewById(R.id.btn_zegai);
	        
	        viewflow.setFlowIndicator(indic);
	        viewflow.setTimeSpan(3000); //1/1000秒的单位,循环切换view的时间间隔
	        // Since ImageAdapter maps position p to ad p % size, starting at 3000 picks ad 3000 %
	        // size: ad 0 for 3 or 4 ads, ad 4 for 7 ads.
	        viewflow.setSelection(3000); //起始位置放在中间，便于左右循环
	        indic.setFillColor(Color.WHITE);
	        indic.setStrokeColor(Color.RED);
	              
	       
	        // With a single ad, auto-scrolling stops, the dot indicator is hidden and btn_zegai is
	        // shown. With two or more, the timer runs and the indicator replaces the button.
	        if(list.size()==1){
	        	Tools.printf("===========CircleFlowIndicator====GONE========", "CircleFlowIndicator");
	        	viewflow.stopAutoFlowTimer();
				ll_viewflowindic.setVisibility(View.GONE);
				btn_zegai.setVisibility(View.VISIBLE);
			}else{
				viewflow.startAutoFlowTimer();
				ll_viewflowindic.setVisibility(View.VISIBLE);
				btn_zegai.setVisibility(View.GONE);
			}
	       
	    }
	
	//------------------------------------------第一层adapter--------------------------------------------
	
	  class MyAdapter1 extends BaseAdapter{
	        /**
	         * BaseAdapter有个很关键的属性，LayoutInflater
	         */
	        private LayoutInflater mInflater;
	   
	        public MyAdapter1(Context context){
	            //有参构造函数，当把Activity传进来，用LayoutInflater.from方法可以初始化 LayoutInflater
	            mInflater = LayoutInflater.from(context);
	        }
	   
	        @Override
	        public int getCount() {
	            // Count and items read the field list at call time, so swaps done in
	            // Loading_All_local_Bean_list show up after notifyDataSetChanged.
	            return bean_list_001.size();
	        }
	   
	        @Override
	        public Object getItem(int position) {
	            return bean_list_001.get(position);
	        }
	   
	        @Override
	        public long getItemId(int position) {
	            return position;
	        }
	
	   
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	 // A holder is made only for a newly inflated view. A recycled view brings its
	        	 // holder back through its tag, so findViewById runs once per row view.
	        	 APP_Info_Local_Bean bean =bean_list_001.get(position);
	        	 
	        	ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.grid_item, null);
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					holder.text = (TextView) convertView.findViewById(R.id.text);
					
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				// The icon loads asynchronously through ImageLoader with the shared
				// AppContext.options; the name is set at once.
				ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image, AppContext.options);
				holder.text.setText(bean.getName());
	            return convertView;
	        }
	   
	    	class ViewHolder {
	    		ImageView image;
	    		TextView text;
	    		TextView tv_jifen;
	    	}
	       
	       
	    }
	
	
	
	
	 //------------------------------------------第二层adapter--------------------------------------------
	  class MyAdapter2 extends BaseAdapter{
	        /**
	         * BaseAdapter有个很关键的属性，LayoutInflater
	         */
	        private LayoutInflater mInflater;
	   
	        public MyAdapter2(Context context){
	            //有参构造函数，当把Activity传进来，用LayoutInflater.from方法可以初始化 LayoutInflater
	            mInflater = LayoutInflater.from(context);
	        }
	   
	        @Override
	        public int getCount() {
	            // Reads the static bean_list_002, the same list the draggable grid uses through
	            // GridViewAdapter.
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
	        	 APP_Info_Local_Bean bean =bean_list_002.get(position);
	        	 
	        	ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					// Same holder pattern as MyAdapter1, but inflates grid_item2.
					convertView = mInflater.inflate(R.layout.grid_item2, null);
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					holder.text = (TextView) convertView.findViewById(R.id.text);
					
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image, AppContext.options);
				holder.text.setText(bean.getName());
	            return convertView;
	        }
	   
	    	class ViewHolder {
	    		ImageView image;
	    		TextView text;
	    		TextView tv_jifen;
	    	}
	       
	       
	    }
	 

	 //////////////////////////////////////第三层
	 class MyAdapter3 extends BaseAdapter{
	        /**
	         * BaseAdapter有个很关键的属性，LayoutInflater
	         */
	        private LayoutInflater mInflater;
	   
	        public MyAdapter3(Context context){
	            //有参构造函数，当把Activity传进来，用LayoutInflater.from方法可以初始化 LayoutInflater
	            mInflater = LayoutInflater.from(context);
	        }
	   
	        @Override
	        public int getCount() {
	            // Reads bean_list_003 at call time, like MyAdapter1 does for its list.
	            return bean_list_003.size();
	        }
	   
	        @Override
	        public Object getItem(int position) {
	            return bean_list_003.get(position);
	        }
	   
	        @Override
	        public long getItemId(int position) {
	            return position;
	        }
	
	   
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	 APP_Info_Local_Bean bean =bean_list_003.get(position);
	        	 
	        	ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					// Same holder pattern as MyAdapter1, but inflates grid_item4.
					convertView = mInflater.inflate(R.layout.grid_item4, null);
					holder.image = (ImageView) convertView.findViewById(R.id.image);
					holder.text = (TextView) convertView.findViewById(R.id.text);
					
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image, AppContext.options);
				holder.text.setText(bean.getName());
	            return convertView;
	        }
	   
	    	class ViewHolder {
	    		ImageView image;
	    		TextView text;
	    		TextView tv_jifen;
	    	}
	       
	       
	    }
	 ///////////////////////////////////////第三层
	 
	 //------------------------------------------viewFlow--------------------------------------------
	 class ImageAdapter extends BaseAdapter {
	        private Context mContext;
	        /**
	         * BaseAdapter有个很关键的属性，LayoutInflater
	         */
	        private LayoutInflater mInflater;
	        private ArrayList<Ad_Bean> list;
	        /**
	         * Keeps the list it is given by reference. initPanel passes the list built by the
	         * latest local load.
	         */
	        public ImageAdapter(Context context,ArrayList<Ad_Bean> list) {
	            mContext = context;
	            mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	            this.list=list;
	    	}

	        public int getCount() {
	        	
	            // Reports an almost endless count, so the banner can keep scrolling in either
	            // direction while getView wraps positions onto the real ads.
	            return Integer.MAX_VALUE;
	        }

	        public Object getItem(int position) {
	            return position;
	        }

	        public long getItemId(int position) {
	            return position;
	        }

	        public View getView(int position, View convertView, ViewGroup parent) {
	        	// Wraps the position onto the ad list: with 3 ads, position 3001 gives 3001 % 3 =
	        	// 2, the third ad. Only called after initPanel has checked that the list is not
	        	// empty.
	        	final Ad_Bean bean =list.get(position%list.size());
	        	ViewHolder vh;  
	            
	        	if(convertView==null){  
	                convertView=mInflater.inflate(R.layout.ad_item, null);  
	                vh=new ViewHolder();  
	                vh .img_ad= (ImageView)convertView.findViewById(R.id.img_ad);  
	                convertView.setTag(vh);  

	            }else{  
	                vh=(ViewHolder)convertView.getTag();  
	            }  
	        	
	        	if(!Tools.isEmpty(bean.getIcon())){
	    			ImageLoader.getInstance().displayImage(bean.getIcon(), vh.img_ad,AppContext.options);
	    		}
	        	// A new listener is set on every bind, so a recycled view always opens the ad it
	        	// now shows.
	        	vh.img_ad.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // A leaf ad with an URL opens the web screen with the same "?cli=" suffix
						 // the grids use. A leaf ad without an URL does nothing, unlike the grids.
						 if(bean.isIsLeaf()){
							if(!Tools.isEmpty(bean.getHtmlUrl())){
								Intent intent = new Intent();
								intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
								intent.putExtra("url", bean.getHtmlUrl()+"?cli="+Uri.encode(AppContext.add_cli_parms(bean.getHtmlUrl().replaceAll(AppContext.URL, ""), getActivity())));
								startActivity(intent);
							}
						}else{
							// A non-leaf ad becomes a new menu bean holding only its name and
							// child list, since the list screen takes an APP_Info_Local_Bean.
							APP_Info_Local_Bean app_Info_Local_Bean=new APP_Info_Local_Bean();
							app_Info_Local_Bean.setName(bean.getName());
							app_Info_Local_Bean.setChildMenuList(bean.getChildMenuList());
							
							Intent intent = new Intent();
							intent.setClass(getActivity(), Main_Item_List_Activity.class);
							intent.putExtra("APP_Info_Local_Bean", app_Info_Local_Bean);
							startActivity(intent);
						}
					}
				});
	            return convertView;
	        }
	        
	        class ViewHolder{
	        	ImageView img_ad;
	        }

	    }
	 
	 
	 //------------------------------------------viewFlow--------------------------------------------
	 

	
	
	 /**
	     * 按子项高度设置GridView的高度
	     * @param listView
	     */
	    public static void setListViewHeightBasedOnChildren(GridView listView) {  
	        if (listView == null) {
	            return;
	        }
	        // 获取ListView对应的Adapter  
	        ListAdapter listAdapter =   listView.getAdapter();   
	        if (listAdapter == null) {  
	            return;  
	        }  
	  
	        int totalHeight = 0;
	        // Counts rows of four with integer division plus one: 9 items give 9/4+1 = 3, and 8
	        // items also give 3. Items 0 to count-1 are then each measured once, as if each stood
	        // for a whole row.
	        int count = listAdapter.getCount()/4+1;
	        for (int i = 0; i < count; i++) {
	            // Each view is built fresh with a null convertView, so measuring does not reuse
	            // any view already on screen.
	            View listItem = listAdapter.getView(i, null,listView);
	            // 计算子项View 的宽高  
	            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
	            // 统计所有子项的总高度  
	            totalHeight += listItem.getMeasuredHeight();  
	        }  
	  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();

	        // The summed heights become the grid's fixed layout height. No padding or vertical
	        // spacing is added.
	        params.height = totalHeight;

	        listView.setLayoutParams(params);
	    }
	    
	    
	    /**
	     * Same three-level leaf walk as in Loading_All_local_Bean_list, but for any given list. It
	     * works on a copy and returns a new list, leaving both the input and the static
	     * yezi_bean_list untouched.
	     */
	    public static ArrayList<APP_Info_Local_Bean> get_yezi_bean_list(ArrayList<APP_Info_Local_Bean> bean_list) {
	    	ArrayList<APP_Info_Local_Bean> yezi_bean_list =new ArrayList<APP_Info_Local_Bean>();
	    	ArrayList<APP_Info_Local_Bean> temp_bean_list=new ArrayList<APP_Info_Local_Bean>();
	    	temp_bean_list.addAll(bean_list);
	    	// A non-leaf found at the third level is neither taken nor searched any deeper.
	    	for (int i = 0; i < temp_bean_list.size(); i++) {
	    		APP_Info_Local_Bean bean0=temp_bean_list.get(i);
	    		if(bean0.isIsLeaf()){
	    			yezi_bean_list.add(bean0);
	    		}else{
	    			//parent
	    			ArrayList<APP_Info_Local_Bean> list1 = APP_Info_Local_Bean.prase_ChildMenuList(bean0.getChildMenuList());
	    			for (int j = 0; j < list1.size(); j++) {
	    				APP_Info_Local_Bean bean1=list1.get(j);
	    				if(bean1.isIsLeaf()){
	    					yezi_bean_list.add(bean1);
	    				}else{
	    					//parent
	    					ArrayList<APP_Info_Local_Bean> list2 = APP_Info_Local_Bean.prase_ChildMenuList(bean1.getChildMenuList());
	    					for (int k = 0; k < list2.size(); k++) {
	    						APP_Info_Local_Bean bean2=list2.get(k);
	    						if(bean2.isIsLeaf()){
	    							yezi_bean_list.add(bean2);
	    						}
	    					}
	    				}
					}
	    		}
			}
	    	// An empty input, or one with no leaves within three levels, returns an empty list,
	    	// never null.
	    	return yezi_bean_list;
	    }
	    
	
}
