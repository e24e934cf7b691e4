/*
 * Parses a JSON response into a list of service entries, each with an id, name, link,
 * introduction, icon and an is_added flag. prase reads the top-level data array and builds one
 * bean per element, in order. The two-argument constructor sets only the flag and the name,
 * leaving the other fields null.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class Fa_Xian_Fu_Wu_List_Bean implements Serializable{
	private String id;
	private String app_url;
	private String app_name;
	private String introduction;
	private String app_icon;
	private boolean is_added;
	
	public Fa_Xian_Fu_Wu_List_Bean()
	{
		
	}
	public Fa_Xian_Fu_Wu_List_Bean(boolean is_added,String app_name)
	{
		this.is_added=is_added;
		this.app_name=app_name;
	}
	
	public boolean is_added() {
		return is_added;
	}

	public void setIs_added(boolean is_added) {
		this.is_added = is_added;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	/**
	 * Returns an empty list when data is absent. On a JSONException it returns the beans built up
	 * to that point, so it never returns null.
	 */
	public static ArrayList<Fa_Xian_Fu_Wu_List_Bean> prase(String content)
	{
		ArrayList<Fa_Xian_Fu_Wu_List_Bean> bean_list=new ArrayList<Fa_Xian_Fu_Wu_List_Bean>();
		try {
			HqJSONObject hq_jsion_obj=new HqJSONObject(content);
			
			HqJSONArray data_arr=hq_jsion_obj.getHqJSONArray("data", null);
			
			if( null != data_arr )
			{
				for( int i=0;i<data_arr.length();i++ )
				{
					hq_jsion_obj=data_arr.getHqJSONObject(i);
					Fa_Xian_Fu_Wu_List_Bean bean=new Fa_Xian_Fu_Wu_List_Bean();
					
					bean.setId(hq_jsion_obj.getString("id", ""));
					// is_added is read as a boolean with false given as the default, unlike the
					// text fields, which get empty strings.
					bean.setIs_added(hq_jsion_obj.getBoolean("is_added", false));
					
					bean.setApp_url(hq_jsion_obj.getString("app_url", ""));
					bean.setApp_name(hq_jsion_obj.getString("app_name", ""));
					bean.setIntroduction(hq_jsion_obj.getString("introduction", ""));
					bean.setApp_icon(hq_jsion_obj.getString("app_icon", ""));

					
					bean_list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bean_list;
	}
}
