/*
 * Converts a feedback JSON response into FeedBack_Bean entries, each with a type, data, creation
 * time, answered flag and icon. prase walks data.list in order and copies each string field,
 * passing "" as the fallback. It then picks the icon from the flag. A flag of "0" takes the local
 * user's photo from AppConfig through the given Context. A flag of "1" takes the icon of
 * data.admin. Entries with any other flag keep a null icon.
 */
package com.calravia.www.yiban.bean;

import android.content.Context;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;
import com.calravia.www.yiban.manager.AppConfig;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class FeedBack_Bean implements Serializable {
	private String c_type;
	private String c_data;
	private String createtime;
	private String icon;
	private String is_answer;// 是否回

	public String getIs_answer() {
		return is_answer;
	}

	public void setIs_answer(String is_answer) {
		this.is_answer = is_answer;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getC_data() {
		return c_data;
	}

	public void setC_data(String c_data) {
		this.c_data = c_data;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns an empty list when content has no data object or data has no list. mContext is used
	 * only for entries whose flag is "0". A JSONException ends the loop, and the entries added
	 * before it are still returned.
	 */
	public static ArrayList<FeedBack_Bean> prase(String content,
			Context mContext) {

		ArrayList<FeedBack_Bean> bean_list = new ArrayList<FeedBack_Bean>();
		try {

			HqJSONObject data = new HqJSONObject(content).getHqJSONObject(
					"data", null);
			if (data != null) {
				HqJSONArray list = data.getHqJSONArray("list", null);
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						FeedBack_Bean bean = new FeedBack_Bean();

						HqJSONObject hqJSONObject = list.getHqJSONObject(i);
						bean.setIs_answer(hqJSONObject.getString("is_answer",
								""));
						bean.setC_type(hqJSONObject.getString("c_type", ""));
						bean.setC_data(hqJSONObject.getString("c_data", ""));
						bean.setCreatetime(hqJSONObject.getString("createtime",
								""));
						if (bean.getIs_answer().equals("0")) {
							// 自己
							bean.setIcon(AppConfig.get_Photo(mContext));
						} else if (bean.getIs_answer().equals("1")) {

							// admin is looked up on data, not on the list item, so all answered
							// entries share one icon. The lookup is repeated for each of them. If
							// admin is absent, their icon stays null.
							HqJSONObject admin = data.getHqJSONObject("admin",
									null);
							if (admin != null) {
								bean.setIcon(admin.getString("icon", ""));

							}

						}

						bean_list.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean_list;
	}
}
