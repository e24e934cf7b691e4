/*
 * Parses a JSON response into a list of app entries with name, link and icon, one bean per element
 * of the top-level data array, in array order.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class Fa_Xian_Main_Bean implements Serializable{

	public String app_name;
	private String app_url;
	private String app_icon;
	
	
	public String getApp_name() {
		return app_name;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public String getApp_url() {
		return app_url;
	}
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
	public String getApp_icon() {
		return app_icon;
	}
	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}




	/**
	 * Each text field is read with an empty string given as the default. A missing data array
	 * gives an empty list, and a JSONException returns whatever was built before it, so the result
	 * is never null.
	 */
	public static ArrayList<Fa_Xian_Main_Bean> prase(String content)
	{
		ArrayList<Fa_Xian_Main_Bean> bean_list=new ArrayList<Fa_Xian_Main_Bean>();
		try {
			HqJSONObject hq_jsion_obj=new HqJSONObject(content);
			HqJSONArray data_arr=hq_jsion_obj.getHqJSONArray("data", null);
			
			if( null != data_arr )
			{
				for( int i=0;i<data_arr.length();i++ )
				{
					hq_jsion_obj=data_arr.getHqJSONObject(i);
					Fa_Xian_Main_Bean bean=new Fa_Xian_Main_Bean();
					
					bean.setApp_name(hq_jsion_obj.getString("app_name", ""));
					bean.setApp_url(hq_jsion_obj.getString("app_url", ""));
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
