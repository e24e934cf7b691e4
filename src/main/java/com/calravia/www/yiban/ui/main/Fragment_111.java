/*
 * Builds a home screen of three menu grids and an ad carousel from menu beans stored in
 * `AppContext.db`, then refreshes them from the server. `getdata` reads the database on a worker
 * thread. It sorts rows by bean type "1", "2" and "3", appends a "添加" entry to the type-"2" list
 * and posts the results to the main thread, where the lists are refilled in place and the adapters
 * notified. Two seconds later the menu is requested from the server. A successful reply rewrites
 * the database through `insert_All_local_Bean_list`, which keeps the local type-"2" rows and their
 * order, and then reloads. Dragging in the middle grid reorders `bean_list_002` and rewrites the
 * table on a worker thread, while clicks route by name, leaf flag and HTML URL.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.fzhxkj.bentuhua.yiban.R;
import com.calravia.android.viewflow.CircleFlowIndicator;
import com.calravia.android.viewflow.ViewFlow;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.kuangjia.tools.LoadingDialog2;
import com.calravia.www.kuangjia.tools.Tools;
import com.calravia.www.xiaoyuanbao.widget.MyGridView;
import com.calravia.www.yiban.bean.APP_Info_Local_Bean;
import com.calravia.www.yiban.bean.Ad_Bean;
import com.calravia.www.yiban.manager.AppContext;
import com.calravia.www.yiban.manager.AppManager;
import com.calravia.www.yiban.other.DropGridView.CoolDragAndDropGridView;
import com.calravia.www.yiban.other.DropGridView.ItemAdapter;
import com.calravia.www.yiban.other.MultiScroll;
import com.calravia.www.yiban.ui.activity.Add_Main_Item_List_Activity;
import com.calravia.www.yiban.ui.activity.Course_Main_Activity;
import com.calravia.www.yiban.ui.activity.Main_Item_List_Activity;
import com.calravia.www.yiban.ui.activity.Tong_Yong_Web_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

public class Fragment_111 extends Fragment {
	private MyGridView gview1;
	private MyGridView gview3;
	private Context mContext;
	private MyAdapter1 myAdapter1;
	private MyAdapter3 myAdapter3;
	private ViewFlow viewflow;
	CoolDragAndDropGridView mCoolDragAndDropGridView;
	ItemAdapter mItemAdapter;
	/**
	 * Backing lists for the carousel and the three grids; they are only cleared and refilled,
	 * never reassigned, so every adapter built from them keeps seeing the current contents.
	 */
	private ArrayList<Ad_Bean> ad_list = new ArrayList();
	private ArrayList<APP_Info_Local_Bean> bean_list_001 = new ArrayList();
	/**
	 * Public static, so the drag-and-drop grid's list is one object for the whole process and is
	 * visible outside this class; it always ends with the "添加" entry after a load.
	 */
	public static ArrayList<APP_Info_Local_Bean> bean_list_002 = new ArrayList();
	private ArrayList<APP_Info_Local_Bean> bean_list_003 = new ArrayList();

	/**
	 * Flattened leaf menu items collected from the type-"1" tree on each local load, exposed
	 * statically like `bean_list_002`.
	 */
	public static ArrayList<APP_Info_Local_Bean> yezi_bean_list = new ArrayList();
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the fragment; every adapter update below goes through it.
	 */
	private Handler myHandler =new Handler();
	/**
	 * Set when a server request starts and cleared on success or failure, so `get_net_BeanList`
	 * ignores calls while one is in flight.
	 */
	private boolean isLoading = false;
	private boolean isReft = false;
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_111, container, false);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs before `initComponent`, yet the adapters exist in time. The worker's results reach
		// this handler, which cannot run them until `onActivityCreated` has returned on the main
		// thread.
		getdata();

		initComponent();
		registerListener();
	}
	
	public void getdata(){
		new Thread (new Runnable() { 
            public void run() { 
            	Loading_All_local_Bean_list();
            } 
          }).start();
		// Delayed 2000 ms on the main thread. By then `initComponent` has set `mContext`, which
		// the request and its loading dialog need.
		myHandler.postDelayed(new Runnable() {
			public void run() {
				get_net_BeanList();
			}
		}, 2000);
	}

	private void initComponent() {
		mContext = getActivity();

		gview1 = (MyGridView) getView().findViewById(R.id.gview1);
		gview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myAdapter1 = new MyAdapter1(getActivity());
		gview1.setAdapter(myAdapter1);
		
		gview3 = (MyGridView) getView().findViewById(R.id.gview3);
		gview3.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myAdapter3 = new MyAdapter3(getActivity());
		gview3.setAdapter(myAdapter3);
		
		ScrollView view = (ScrollView) getView().findViewById(R.id.scrollView);
		mCoolDragAndDropGridView = (CoolDragAndDropGridView)getView().findViewById(R.id.gview2);
		// The grid's adapter gets the static list itself, so mutations in `onDropItem` and in the
		// reload show after `notifyDataSetChanged`.
		mItemAdapter = new ItemAdapter(getActivity(),bean_list_002,mCoolDragAndDropGridView);
		mCoolDragAndDropGridView.setAdapter(mItemAdapter);
		mCoolDragAndDropGridView.setDragAndDropListener(new CoolDragAndDropGridView.DragAndDropListener() {
			
			@Override
			public void onDraggingItem(int from, int to) {
				
			}
			
			@Override
			public void onDropItem(int from, int to) {
				System.out.println("from="+from+"<>to="+to);
                if(from!=to){
                	// Moves the dragged bean: with [A, B, C, 添加], from=0 and to=2, remove(0)
                	// leaves [B, C, 添加] and add(2, A) gives [B, C, A, 添加].
                	bean_list_002.add(to, bean_list_002.remove(from));
					// Copies are handed to the worker so its save loops iterate fixed snapshots
					// while the UI thread keeps changing the live lists.
					final ArrayList<APP_Info_Local_Bean> tmp_bean_list_001 = new ArrayList<APP_Info_Local_Bean>(bean_list_001);
					final ArrayList<APP_Info_Local_Bean> tmp_bean_list_002 = new ArrayList<APP_Info_Local_Bean>(bean_list_002);
					final ArrayList<APP_Info_Local_Bean> tmp_bean_list_003 = new ArrayList<APP_Info_Local_Bean>(bean_list_003);
					new Thread(new Runnable() {
			            public void run() {
			            	insert_2_local_Bean_list(tmp_bean_list_001,tmp_bean_list_002,tmp_bean_list_003);
			            }
			        }).start();
                }
                 // Re-enables the scroll flag that the long-press handler cleared when the drag
                 // began; it runs even when the item was dropped in place.
                 MultiScroll.isScroll = true;
                 mItemAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onDragItem(int position) {
			}
			
			@Override
			public boolean isDragAndDropEnabled(int position) {
				// the trailing "add" entry cannot be dragged
				return bean_list_002.size()-1!=position;
			}
		});
		MultiScroll.isScroll = true;
		mCoolDragAndDropGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View convertView,
					int position, long id) {
				mCoolDragAndDropGridView.startDragAndDrop(convertView, position);
				
				// Cleared for the length of the drag and set back to true in `onDropItem`.
				MultiScroll.isScroll = false;
				
				Tools.printf("setOnItemLongClickListener", "setOnItemLongClickListener");

				return true;
			}
		});
		
		
		mCoolDragAndDropGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			  
            @Override  
            public void onItemClick(AdapterView<?> arg0, View arg1,  
                    int arg2, long arg3) {  
            	    	APP_Info_Local_Bean bean = bean_list_002.get(arg2);
            	    	if(!Tools.isEmpty(bean.getName())&&bean.getName().equals("课表查询")){
            	    		startActivity(new Intent(getActivity(),Course_Main_Activity.class));
            	    	}else if(bean.getName().equals("添加")){
            	    		Intent intent = new Intent();
    						intent.setClass(mContext, Add_Main_Item_List_Activity.class);									
    						mContext.startActivity(intent);
            	    	}else{
                	    	// A leaf with an HTML URL is opened through `AppContext.setUrlVisit`.
                	    	// A leaf without one gets the fallback "/pwm/nopage.html" page, and a
                	    	// non-leaf passes the whole bean to the list activity so its children
                	    	// can be shown.
                	    	if(bean.isIsLeaf()){
                				if(!Tools.isEmpty(bean.getHtmlUrl())){
                					AppContext.setUrlVisit(mContext, bean);
                				}else{
                					Intent intent = new Intent();
                    				intent.setClass(mContext, Tong_Yong_Web_Activity.class);									
                    				intent.putExtra("url",AppContext.URL + "/pwm/nopage.html");
                    				mContext.startActivity(intent);
                				}
                			}else{
                		 		Intent intent = new Intent();
                				intent.setClass(mContext,Main_Item_List_Activity.class);
                				intent.putExtra("APP_Info_Local_Bean", bean);
                				mContext.startActivity(intent);
                			}
            	    	}
                
            }  
              
        });
	}
	private void registerListener() {
		// Top grid: the same routing as the drag grid, but leaf clicks also send a MobclickAgent
		// "menu_click" event carrying the item name, and the fallback page is
		// "/campuslife/nopage.aspx".
		gview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					APP_Info_Local_Bean bean = bean_list_001.get(arg2);
					if(!Tools.isEmpty(bean.getName())&&bean.getName().equals("课表查询")){
        	    		startActivity(new Intent(getActivity(),Course_Main_Activity.class));
        	    	}else{
        	    		Tools.printf(bean.getChildMenuList(), "onItemClick=bean1");
        				if(bean.isIsLeaf()){
        				    	// Fixed value passed as the event's numeric value; it is not a
        				    	// measured time.
        				    	int duration=1000;
        				    	  Map<String, String> map_value = new HashMap<String, String>();
        				    	  map_value.put("name", bean.getName());//统计点击次数
        				    MobclickAgent.onEventValue(getActivity(), "menu_click", map_value, duration); 

        					if(!Tools.isEmpty(bean.getHtmlUrl())){
        						AppContext.setUrlVisit(mContext, bean);
        					}else{
            					Intent intent = new Intent();
        	    				intent.setClass(mContext, Tong_Yong_Web_Activity.class);									
        	    				intent.putExtra("url",AppContext.URL + "/campuslife/nopage.aspx");
        	    				startActivity(intent);
        					}
        				}else{
        		 		    Intent intent = new Intent();
        					intent.setClass(getActivity(),Main_Item_List_Activity.class);
        					intent.putExtra("APP_Info_Local_Bean", bean);
        					startActivity(intent);
        				}
        	    	}
			}

		});
		
		
		// Bottom grid: identical to the top grid's handler except that it reads `bean_list_003`.
		gview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					APP_Info_Local_Bean bean = bean_list_003.get(arg2);
					if(!Tools.isEmpty(bean.getName())&&bean.getName().equals("课表查询")){
        	    		startActivity(new Intent(getActivity(),Course_Main_Activity.class));
        	    	}else{
        	    		Tools.printf(bean.getChildMenuList(), "onItemClick=bean1");
        				if(bean.isIsLeaf()){
        				    	int duration=1000;
        				    	  Map<String, String> map_value = new HashMap<String, String>();
        				    	  map_value.put("name", bean.getName());//统计点击次数
        				    MobclickAgent.onEventValue(getActivity(), "menu_click", map_value, duration); 

        					if(!Tools.isEmpty(bean.getHtmlUrl())){
        						AppContext.setUrlVisit(mContext, bean);
        					}else{
            					Intent intent = new Intent();
        	    				intent.setClass(mContext, Tong_Yong_Web_Activity.class);									
        	    				intent.putExtra("url",AppContext.URL + "/campuslife/nopage.aspx");
        	    				startActivity(intent);
        					}
        				}else{
        		 		    Intent intent = new Intent();
        					intent.setClass(getActivity(),Main_Item_List_Activity.class);
        					intent.putExtra("APP_Info_Local_Bean", bean);
        					startActivity(intent);
        				}
        	    	}
			}

		});
		

	}
	
	/**
	 * View-holder adapter over `bean_list_002` using the grid_item2 layout; the drag grid is given
	 * `ItemAdapter` instead.
	 */
	class MyAdapter2 extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter2(Context context) {
			this.mInflater = LayoutInflater.from(context);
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
			APP_Info_Local_Bean bean = bean_list_002.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.grid_item2, null);
				holder.state_image = (ImageView) convertView
						.findViewById(R.id.state_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int image = getStateImage(bean);
			holder.state_image.setBackgroundResource(image);
			ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image , AppContext.options); 
			holder.text.setText(bean.getName());

			return convertView;
		}

		class ViewHolder {
			ImageView image;
			ImageView state_image;
			TextView text;
			TextView tv_jifen;
		}
	}
	
	
	/**
	 * View-holder adapter for the top grid: a row view is inflated once, its children are cached
	 * in the tag, and on reuse only the state badge, icon and name are rebound.
	 */
	class MyAdapter1 extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter1(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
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
			ViewHolder holder = null;
			APP_Info_Local_Bean bean = bean_list_001.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.grid_item, null);
				holder.state_image = (ImageView) convertView
						.findViewById(R.id.state_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 0 for an unknown or missing state, which makes `setBackgroundResource` clear the
			// badge, so a recycled view does not keep the previous item's badge.
			int image = getStateImage(bean);
			holder.state_image.setBackgroundResource(image);
			ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image , AppContext.options); 
			holder.text.setText(bean.getName());

			return convertView;
		}

		class ViewHolder {
			ImageView image;
			ImageView state_image;
			TextView text;
			TextView tv_jifen;
		}
	}
	/**
	 * Same pattern as `MyAdapter1` over `bean_list_003`, with the grid_item4 layout.
	 */
	class MyAdapter3 extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter3(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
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
			ViewHolder holder = null;
			APP_Info_Local_Bean bean = bean_list_003.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.grid_item4, null);
				holder.state_image = (ImageView) convertView
						.findViewById(R.id.state_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int image = getStateImage(bean);
			holder.state_image.setBackgroundResource(image);
			ImageLoader.getInstance().displayImage(bean.getIcon(), holder.image , AppContext.options); 
			holder.text.setText(bean.getName());

			return convertView;
		}

		class ViewHolder {
			ImageView image;
			ImageView state_image;
			TextView text;
			TextView tv_jifen;
		}
	}
	/**
	 * Persists the current three lists on a worker thread, then notifies only the drag grid's
	 * adapter on the main thread; the lists are passed live, not copied.
	 */
	public void fresh_UI_2(){
		new Thread(new Runnable() {
            public void run() {
            	insert_2_local_Bean_list(bean_list_001,Fragment_111.bean_list_002,bean_list_003);
            	                    	myHandler.post(new Runnable() {
        						            public void run() {
        						            	mItemAdapter.notifyDataSetChanged();
        						            }
        						        });
            }
        }).start();
	}
	/**
	 * Reads the whole database on the calling thread and only touches fields and views inside the
	 * runnable posted to `myHandler`. The locals below shadow the fields of the same names, which
	 * is why the runnable uses `Fragment_111.this`.
	 */
	public void  Loading_All_local_Bean_list(){

		// filled here, also on a worker thread, and handed to the lists of the grids on the main thread below
		final ArrayList<Ad_Bean> ad_list = new ArrayList<Ad_Bean>();
		final ArrayList<APP_Info_Local_Bean> bean_list_001 = new ArrayList<APP_Info_Local_Bean>();
		final ArrayList<APP_Info_Local_Bean> bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
		final ArrayList<APP_Info_Local_Bean> bean_list_003 = new ArrayList<APP_Info_Local_Bean>();
		final ArrayList<APP_Info_Local_Bean> yezi_bean_list = new ArrayList<APP_Info_Local_Bean>();
		
		ad_list.addAll(AppContext.db.findAll(Ad_Bean.class));
		
		
		ArrayList<APP_Info_Local_Bean> tmp_local_bean_list = new ArrayList<APP_Info_Local_Bean>();
		tmp_local_bean_list.addAll(AppContext.db.findAll(APP_Info_Local_Bean.class)) ;
		for (APP_Info_Local_Bean bean : tmp_local_bean_list) {
			


			// Any other bean type is dropped; a null type would throw here.
			if (bean.getBean_type().equals("1")) {
				bean_list_001.add(bean);
			}else if (bean.getBean_type().equals("2")) {
				// Copies a status onto a type-"2" bean from any type-"1" child with the same name.
				// Only type-"1" beans already met in this loop are searched, so row order matters:
				// `insert_All_local_Bean_list` saves type "1" before type "2". With a child named
				// "Fees" whose state is "未缴费", a type-"2" bean named "Fees" gets that state. With
				// several matches the last one wins.
				for(APP_Info_Local_Bean item : bean_list_001){
					    ArrayList<APP_Info_Local_Bean> child_list = new ArrayList<APP_Info_Local_Bean>();
					    child_list.addAll(APP_Info_Local_Bean.prase_ChildMenuList(item .getChildMenuList()));
					    if(child_list!=null&&child_list.size()>0){
					    	for(APP_Info_Local_Bean item1 : child_list){
					    		if(bean.getName().equals(item1.getName())){
					    			  bean.setSubmitState(item1.getSubmitState());
					    		}
					    	}
					    	 
						}

				}
				bean_list_002.add(bean);
			}else if (bean.getBean_type().equals("3")) {
				bean_list_003.add(bean);
			}
		}
		// A synthetic bean with only a name, never saved: both insert methods skip the name "添加",
		// so each load appends it again.
		APP_Info_Local_Bean bean = new APP_Info_Local_Bean();
		bean.setName("添加");
		bean_list_002.add(bean);
		
		final ArrayList<APP_Info_Local_Bean> temp_bean_list_001 = new ArrayList();
		temp_bean_list_001.addAll(bean_list_001);
		final ArrayList<APP_Info_Local_Bean> temp_bean_list_002 = new ArrayList();
		temp_bean_list_002.addAll(bean_list_002);
		
		// Collects leaves up to four levels deep: top item, child, grandchild and
		// great-grandchild. A non-leaf at the fourth level is dropped. For a top item whose child
		// has one leaf grandchild, only that grandchild is added.
		for(int i=0;i<temp_bean_list_001.size();i++){
			APP_Info_Local_Bean bean0 = temp_bean_list_001.get(i);
			if(bean0.isIsLeaf()){
				yezi_bean_list.add(bean0);
			}else{
				ArrayList<APP_Info_Local_Bean> list1 = APP_Info_Local_Bean.prase_ChildMenuList(bean0.getChildMenuList());
				for(int j=0;j<list1.size();j++){
					APP_Info_Local_Bean bean1 = list1.get(j);
					if(bean1.isIsLeaf()){
						yezi_bean_list.add(bean1);
					}else{
						ArrayList<APP_Info_Local_Bean> list2 = APP_Info_Local_Bean.prase_ChildMenuList(bean1.getChildMenuList());
						for(int k=0;k<list2.size();k++){
							APP_Info_Local_Bean bean2 = list2.get(k);
							if(bean2.isIsLeaf()){
								yezi_bean_list.add(bean2);
							}else{
								ArrayList<APP_Info_Local_Bean> list3 = APP_Info_Local_Bean.prase_ChildMenuList(bean2.getChildMenuList());
								for(int h=0;h<list3.size();h++){
									APP_Info_Local_Bean bean3 = list3.get(h);
									if(bean3.isIsLeaf()){
										yezi_bean_list.add(bean3);
									}
								}
							}
						}
						
					}
				}
				
			}
		}
		Tools.printf(""+yezi_bean_list.size(), "网络请求叶子长度");
		Tools.printf("数据库读取本地完成APP_Info_Local_Beanbean2.size()="+bean_list_002.size(),"数据库");
		
		// The field swap and the adapter notifications happen together on the main thread, so an
		// adapter never sees a half-filled list.
		myHandler.post(new Runnable() {
            public void run() {
            	try {
            		// Each list is cleared and refilled rather than replaced, to keep the
            		// instances the adapters hold.
            		Fragment_111.this.ad_list.clear();
            		Fragment_111.this.ad_list.addAll(ad_list);
            		Fragment_111.this.bean_list_001.clear();
            		Fragment_111.this.bean_list_001.addAll(bean_list_001);
            		Fragment_111.bean_list_002.clear();
            		Fragment_111.bean_list_002.addAll(bean_list_002);
            		Fragment_111.this.bean_list_003.clear();
            		Fragment_111.this.bean_list_003.addAll(bean_list_003);
            		Fragment_111.yezi_bean_list.clear();
            		Fragment_111.yezi_bean_list.addAll(yezi_bean_list);
        			myAdapter1.notifyDataSetChanged();
        			mItemAdapter.notifyDataSetChanged();
        			myAdapter3.notifyDataSetChanged();
        			// Rebuilds the carousel from the freshly loaded ads; an empty list leaves it
        			// untouched.
        			initPanel(ad_list);
				} catch (Exception e) {
					// Any exception here is printed and swallowed, so a failure in the swap does
					// not crash the main thread.
					e.printStackTrace();
				}
            }
        });
	}
	
	
	/**
	 * Merges a server reply into the database. Type "1", type "3" and the ads are replaced by the
	 * server's lists. The type-"2" rows already stored are kept as they are and in their order,
	 * because they carry the user's arrangement.
	 */
	public void insert_All_local_Bean_list(ArrayList<Ad_Bean> tmp_net_ad_list,ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_001,ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_002,ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_003){
		
		ArrayList<APP_Info_Local_Bean> tmp_tmp_local_bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
		tmp_tmp_local_bean_list_002.addAll(AppContext.db.findAll(APP_Info_Local_Bean.class));
		final ArrayList<APP_Info_Local_Bean> tmp_local_bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
		// Only type-"2" rows are kept; type "1" is ignored on purpose, and type "3" and other
		// types fall through.
		for (APP_Info_Local_Bean bean : tmp_tmp_local_bean_list_002) {
			if (bean.getBean_type().equals("1")) {
			}else if (bean.getBean_type().equals("2")) {
				tmp_local_bean_list_002.add(bean);
			}
		}
		
		/*******************防止意外情况：tmp_local_bean_list_002.size()==0**********************/
		if(tmp_local_bean_list_002.size()==0){
			// Seeds the type-"2" list from the server only when no local type-"2" rows exist. An
			// item is skipped if its code matches any stored row of any type. For example, server
			// codes X and Y with a stored type-"1" row X seed only Y.
			for(APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_002){
				boolean isAdd = true;
				for(APP_Info_Local_Bean tmp : tmp_tmp_local_bean_list_002){
					 if(tmp.getCode().equals(app_Info_Local_Bean.getCode())){
						 isAdd = false;
					 }
				}
				if(isAdd){
					tmp_local_bean_list_002.add(app_Info_Local_Bean);
				}
			}
		}
		
			// From here the two tables are wiped and rewritten in a fixed order: type 1, type 3,
			// kept type 2, then ads. Type-"1" rows come first so the status lookup in
			// `Loading_All_local_Bean_list` finds them.
			AppContext.db.deleteAll(APP_Info_Local_Bean.class);
			AppContext.db.deleteAll(Ad_Bean.class);
			for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_001) {
			    AppContext.db.save(app_Info_Local_Bean);
			}
			for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_003) {
			    AppContext.db.save(app_Info_Local_Bean);
			}
			
			for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_local_bean_list_002) {
				if(!app_Info_Local_Bean.getName().equals("添加")){
					AppContext.db.save(app_Info_Local_Bean);
				}
			}
			
			// Ads are written last, after their table was emptied above.
			for (Ad_Bean bean : tmp_net_ad_list) {
			    AppContext.db.save(bean);
			}
			
			Tools.printf("数据库插入完成APP_Info_Local_Bean"+"bean2.size()="+tmp_local_bean_list_002.size(),"数据库");
		
		
	}
	
	/**
	 * Replaces the whole menu table with the three given lists in their list order. Synchronized
	 * on the fragment, so the worker threads from `onDropItem` and `fresh_UI_2` cannot interleave
	 * their delete-all and save loops, which could duplicate or lose rows.
	 */
	public synchronized void insert_2_local_Bean_list(ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_001,ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_002,ArrayList<APP_Info_Local_Bean> tmp_net_bean_list_003){

		AppContext.db.deleteAll(APP_Info_Local_Bean.class);
		for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_001) {
		    AppContext.db.save(app_Info_Local_Bean);
		}
		for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_002) {
			// The appended "添加" entry is never stored.
			if(!app_Info_Local_Bean.getName().equals("添加")){
			    AppContext.db.save(app_Info_Local_Bean);
			}
		}
		for (APP_Info_Local_Bean app_Info_Local_Bean : tmp_net_bean_list_003) {
			if(!app_Info_Local_Bean.getName().equals("添加")){
			  AppContext.db.save(app_Info_Local_Bean);
			}
		}
		
		
		Tools.printf("数据库插入移动位置完成"+"bean2.size()="+tmp_net_bean_list_002.size(),"数据库");
		
		
	}
	
	/**
	 * A call made while a request is in flight does nothing. `isLoading` is raised in `onStart`,
	 * not before the post.
	 */
	public void get_net_BeanList(){
		if(!isLoading){
			
			Tools.printf("======配置AppContext.token=======");
			Tools.printf("======配置AppContext.uid======="+AppContext.uid);
			
			AjaxParams params = new AjaxParams();
			final LoadingDialog2 loadingDialog = new LoadingDialog2(mContext,"加载中");
			// Adds the shared request parameters for this path before posting to the same path
			// under `AppContext.URL`.
			AppContext.add_public_parms(params, "/ajax/AjaxSystem/GetYibanAppMenuInfo", mContext);
			AppContext.fh.post(AppContext.URL + "/ajax/AjaxSystem/GetYibanAppMenuInfo",
					params, new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							isLoading = true;
							if(AppManager.getAppManager().isLiveActivity(MainFudaActivity.class)){
								
								if (loadingDialog != null) {
								}
							}
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);

						}

						@Override
						public void onSuccess(String content_001) {
							super.onSuccess(content_001);
							
							
							if(AppManager.getAppManager().isLiveActivity(MainFudaActivity.class)){
								if (loadingDialog != null) {
								}
							}
							
							isLoading = false;
							
						    if(!Tools.isEmpty(content_001)){
						    	Tools.printf_json(content_001, "获取配置");
						    	HqJSONObject json_001 = null;
								try {
									json_001 = new HqJSONObject(
											content_001);
									// A missing "Success" key counts as false, so such a reply
									// changes nothing.
									boolean Success = json_001.getBoolean("Success", false);
									if (Success) {		
										ArrayList<APP_Info_Local_Bean> temp_bean_list_001 = new ArrayList<APP_Info_Local_Bean>();
										temp_bean_list_001.addAll(APP_Info_Local_Bean.prase_MenuList(content_001));
										
										ArrayList<APP_Info_Local_Bean> temp_bean_list_002 = new ArrayList<APP_Info_Local_Bean>();
										temp_bean_list_002.addAll(APP_Info_Local_Bean.prase_SelfMenuList(content_001));
										
										ArrayList<APP_Info_Local_Bean> temp_bean_list_003 = new ArrayList<APP_Info_Local_Bean>();
										temp_bean_list_003.addAll(APP_Info_Local_Bean.prase_YibanMenuList(content_001));
										
										ArrayList<Ad_Bean> temp_ad_list = new ArrayList<Ad_Bean>();
										temp_ad_list.addAll(Ad_Bean.prase_TitlePicList(content_001));
										
										
										// One response body feeds all four parsers. The database
										// is rewritten first and then reread, so the screen shows
										// the merged result rather than the raw reply.
										insert_All_local_Bean_list(temp_ad_list,temp_bean_list_001,temp_bean_list_002,temp_bean_list_003);
										Loading_All_local_Bean_list();
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
						    	
						    }else{
						    	Tools.printf("异常空","获取配置");
						    }

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String content) {
							super.onFailure(t, errorNo, content);
							if(AppManager.getAppManager().isLiveActivity(MainFudaActivity.class)){
								if (loadingDialog != null) {
								}
							}
							isLoading = false;

							Tools.printf("=====网络请求数据失败=========="+content);
							// A failed request leaves the lists loaded from the database in place
							// and only shows a toast.
							Tools.getInstance().showTextToast(mContext,"当前网络不可用");

						}

					});
		}
	}
	
    /**
     * Does nothing for a null or empty list. Otherwise it sizes the carousel, gives it an adapter
     * that wraps around, links the indicator, and then picks between auto-scrolling with dots or a
     * single static ad with an overlay button.
     */
    private void initPanel(final ArrayList<Ad_Bean> list) {
    	if(list!=null&&list.size()!=0){
    		
        	System.out.println("list="+list.size());
    		final int i = list.size();
    		viewflow = (ViewFlow) getView().findViewById(R.id.viewflow3);
    		// The height follows the screen width: 1080 px wide gives 1080 × 0.39333 ≈ 424.8, cast
    		// to 424 px.
    		Tools.getInstance().setViewLayoutParams(viewflow, 0, (int)(Tools.getInstance().getScreenWidth(getActivity()) * 0.3933333333333333 ));
    		viewflow.setAdapter(new ImageAdapter(getActivity(),list));
    		viewflow.setmSideBuffer(i); 

    		CircleFlowIndicator indic = (CircleFlowIndicator)getView().findViewById(R.id.viewflowindic);
    		LinearLayout ll_viewflowindic = (LinearLayout)getView().findViewById(R.id.ll_viewflowindic);
    		Button btn_zegai = (Button)getView().findViewById(R.id.btn_zegai);
    		viewflow.setFlowIndicator(indic);
    		viewflow.setTimeSpan(3000);
    		// Starts far into the adapter's endless range so the user can swipe back as well; with
    		// 3 ads, 3000 % 3 = 0 shows the first ad, and with 7 ads, 3000 % 7 = 4 shows the
    		// fifth.
    		viewflow.setSelection(3000); 
    		
    		indic.setFillColor(0xffffffff);
    		indic.setStrokeColor(0xffFF0000);
    		
    		// With one ad there is nothing to cycle, so auto-flow stops, the dots are hidden and
    		// the visible button takes the clicks.
    		if(list.size()==1){
    			Tools.printf("===========CircleFlowIndicator====GONE========","CircleFlowIndicator");
    			viewflow.stopAutoFlowTimer();
    			ll_viewflowindic.setVisibility(View.GONE);
    			btn_zegai.setVisibility(View.VISIBLE);
    			btn_zegai.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View arg0) {
    						Ad_Bean bean = list.get(0);
							
							if(bean.isIsLeaf()){
						    	int duration=1000;
						    	  Map<String, String> map_value = new HashMap<String, String>();
						    	  map_value.put("name", bean.getName());//统计点击次数
						    MobclickAgent.onEventValue(getActivity(), "menu_click", map_value, duration); 

								if(!Tools.isEmpty(bean.getHtmlUrl())){
									    Intent intent = new Intent();
										intent.setClass(getActivity(), Tong_Yong_Web_Activity.class);
										Tools.printf(bean.getHtmlUrl()+"", "广告url");
										// The "?cli=" parameter is only added when the ad URL is
										// longer than `AppContext.URL`. Its value comes from the
										// URL with the base address removed, and it is URI-encoded
										// before being appended.
										if(AppContext.URL.length()<bean.getHtmlUrl().length()){
											intent.putExtra("url",bean.getHtmlUrl()+"?cli="+Uri.encode(AppContext.add_cli_parms(bean.getHtmlUrl().replaceAll(AppContext.URL, ""),getActivity())));
										}else{
											intent.putExtra("url",bean.getHtmlUrl());
										}
										
									    startActivity(intent);
								}
							}else{
					 		    APP_Info_Local_Bean app_Info_Local_Bean = new APP_Info_Local_Bean();
				     		    app_Info_Local_Bean.setName(bean.getName());
				     		    app_Info_Local_Bean.setChildMenuList(bean.getChildMenuList());
				     		    Intent intent = new Intent();
								intent.setClass(getActivity(),Main_Item_List_Activity.class);
								intent.putExtra("APP_Info_Local_Bean", app_Info_Local_Bean);
								startActivity(intent);
							}

    				}
    			});
    		}else{
    			// Two or more ads: the carousel auto-advances, and the dots replace the overlay
    			// button.
    			viewflow.startAutoFlowTimer();
    			ll_viewflowindic.setVisibility(View.VISIBLE);
    			btn_zegai.setVisibility(View.GONE);
    		}
    		
    		
    		
    	}

    }

	/**
	 * Carousel adapter reporting `Integer.MAX_VALUE` items and mapping each position onto the real
	 * list with a modulo. `list` must be non-empty; `initPanel` only creates this adapter when it
	 * is.
	 */
	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<Ad_Bean> list;

		public ImageAdapter(Context context,ArrayList<Ad_Bean> list) {
			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
		}

		@Override
		public int getCount() {
			
				return Integer.MAX_VALUE;
			 
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			
			// Position 3001 with 3 ads maps to index 3001 % 3 = 2, so the pages repeat A, B, C, A,
			// and so on.
			Ad_Bean bean = list.get(position%list.size());
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.ad_item, null);
				vh.img_ad = (ImageView) convertView
						.findViewById(R.id.img_ad);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			if(!Tools.isEmpty(bean.getIcon())){
				ImageLoader.getInstance().displayImage(bean.getIcon(), vh.img_ad , AppContext.options); 
			}
			 // The listener is set on every bind, so a recycled view always opens the bean now
			 // shown. A leaf without an HTML URL does nothing on click.
			 vh.img_ad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(bean.isIsLeaf()){
				    	int duration=1000;
				    	  Map<String, String> map_value = new HashMap<String, String>();
				    	  map_value.put("name", bean.getName());//统计点击次数
				    MobclickAgent.onEventValue(getActivity(), "menu_click", map_value, duration); 

						if(!Tools.isEmpty(bean.getHtmlUrl())){
							AppContext.setUrlVisit_Ad(getActivity(), bean);
						}
					}else{
			 		    APP_Info_Local_Bean app_Info_Local_Bean = new APP_Info_Local_Bean();
		     		    app_Info_Local_Bean.setName(bean.getName());
		     		    app_Info_Local_Bean.setChildMenuList(bean.getChildMenuList());
		     		    Intent intent = new Intent();
						intent.setClass(getActivity(),Main_Item_List_Activity.class);
						intent.putExtra("APP_Info_Local_Bean", app_Info_Local_Bean);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView img_ad;
		}

	}
	
	/**
	 * Static leaf collector like the loop in `Loading_All_local_Bean_list`, but only three levels
	 * deep: a non-leaf grandchild is dropped.
	 */
	public static ArrayList<APP_Info_Local_Bean> get_yezi_bean_list(ArrayList<APP_Info_Local_Bean> bean_list){
		ArrayList<APP_Info_Local_Bean> yezi_bean_list = new ArrayList<APP_Info_Local_Bean>();
		final ArrayList<APP_Info_Local_Bean> temp_bean_list = new ArrayList();
		temp_bean_list.addAll(bean_list);
		// Iterates a copy, so the caller's list is read only once, when it is copied.
		for(int i=0;i<temp_bean_list.size();i++){
			APP_Info_Local_Bean bean0 = temp_bean_list.get(i);
			if(bean0.isIsLeaf()){
				yezi_bean_list.add(bean0);
			}else{
				ArrayList<APP_Info_Local_Bean> list1 = APP_Info_Local_Bean.prase_ChildMenuList(bean0.getChildMenuList());
				for(int j=0;j<list1.size();j++){
					APP_Info_Local_Bean bean1 = list1.get(j);
					if(bean1.isIsLeaf()){
						yezi_bean_list.add(bean1);
					}else{
						ArrayList<APP_Info_Local_Bean> list2 = APP_Info_Local_Bean.prase_ChildMenuList(bean1.getChildMenuList());
						for(int k=0;k<list2.size();k++){
							APP_Info_Local_Bean bean2 = list2.get(k);
							if(bean2.isIsLeaf()){
								yezi_bean_list.add(bean2);
							}
						}
						
					}
				}
				
			}
		}
		return yezi_bean_list;
	}
	
	/**
	 * Maps a status string to its badge drawable by exact match; null or any other text returns 0.
	 */
	int getStateImage(APP_Info_Local_Bean bean) {
		int i = 0;
		if(bean.getSubmitState()!=null){
		if (bean.getSubmitState().equals("已完成")) {
			i = R.drawable.state_complete;
		} else if (bean.getSubmitState().equals("已查看")) {
			i = R.drawable.state_look;
		} else if (bean.getSubmitState().equals("未完成")) {
			i = R.drawable.state_nocomplete;
		} else if (bean.getSubmitState().equals("未查看 ")) {
			i = R.drawable.state_nolook;
		} else if (bean.getSubmitState().equals("未缴费")) {
			i = R.drawable.state_nopay;
		}
	}

		return i;
	}
	
	/**
	 * Sets a grid's height to the sum of one measured item per row, so it can sit fully expanded
	 * inside a scroll view. It quietly returns if the view or its adapter is null.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter    
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
  
        int totalHeight = 0;  
        // Rows are computed for four columns, rounded up: 10 items give (10 + 3) / 4 = 3 rows.
        int length = (listAdapter.getCount()+3)/4;

        for (int i = 0, len = length; i < len; i++) {     
        	 // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            // Measures with unspecified size. Item i's height stands in for row i, so three rows
            // of 80 px items give 240 px.
            listItem.measure(0, 0);    
            // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight();     
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight;
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);
	}
}
