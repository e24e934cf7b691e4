/*
 * Parses a search response whose top-level data field is an array into Search_Main_List_Bean rows;
 * the afinal annotation maps the class to a table named Search_Main_List_Bean. Each array element
 * supplies mnids, from_id and s_count directly. Name and type come from the element's nested
 * from_info object and stay null when that object is missing.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONException;

@Table(name = "Search_Main_List_Bean")
public class Search_Main_List_Bean implements Serializable {
	private String mnids;
	private String s_count;
	private String from_id;
	private String from_info_name;
	private String from_info_type;

	public Search_Main_List_Bean() {

	}

	/**
	 * Fills only the id and name; mnids, s_count and type stay null.
	 */
	public Search_Main_List_Bean(String from_id, String from_info_name) {
		this.from_id = from_id;
		this.from_info_name = from_info_name;

	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getFrom_info_name() {
		return from_info_name;
	}

	public void setFrom_info_name(String from_info_name) {
		this.from_info_name = from_info_name;
	}

	public String getFrom_info_type() {
		return from_info_type;
	}

	public void setFrom_info_type(String from_info_type) {
		this.from_info_type = from_info_type;
	}

	/**
	 * Returns an empty list if data is missing. On a JSONException the catch swallows the error
	 * without logging it, so the caller gets whatever rows were added before the failure.
	 */
	public static ArrayList<Search_Main_List_Bean> prase(String content) {
		ArrayList<Search_Main_List_Bean> bean_list = new ArrayList<Search_Main_List_Bean>();

		try {
			HqJSONArray data = new HqJSONObject(content).getHqJSONArray("data",
					null);
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					HqJSONObject hqJSONObject = data.getHqJSONObject(i);
					Search_Main_List_Bean bean = new Search_Main_List_Bean();

					bean.setMnids(hqJSONObject.getString("mnids", ""));
					bean.setFrom_id(hqJSONObject.getString("from_id", ""));
					HqJSONObject from_info = hqJSONObject.getHqJSONObject(
							"from_info", null);

					if (from_info != null) {
						bean.setFrom_info_name(from_info.getString("name", ""));
						bean.setFrom_info_type(from_info.getString("type", ""));

					}
					bean.setS_count(hqJSONObject.getString("s_count", ""));
					bean_list.add(bean);

				}
			}

		} catch (JSONException e) {

		}

		return bean_list;
	}

	public String getMnids() {
		return mnids;
	}

	public void setMnids(String mnids) {
		this.mnids = mnids;
	}

	public String getS_count() {
		return s_count;
	}

	public void setS_count(String s_count) {
		this.s_count = s_count;
	}
}
