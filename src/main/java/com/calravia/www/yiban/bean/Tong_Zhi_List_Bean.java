/*
 * Turns a notice-list JSON response into Tong_Zhi_List_Bean rows, which the afinal annotations map
 * to a table named Tong_Zhi_List_Bean3 keyed by the id column. prase walks data.list, and each
 * item gives its own id, read flag and creation time. The item's nested notice object supplies the
 * type and state, text fields from notice.mulit_text and its action, and the sender's name, type
 * and icon from notice.from_info. Two numbers, read_count and paging.each_num, come from the
 * surrounding data object instead of the item, so the rows of one response share them. The
 * caller's from_id is stamped on every row.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONException;

@Table(name = "Tong_Zhi_List_Bean3")
public class Tong_Zhi_List_Bean implements Serializable {
	/**
	 * Primary key for the table, taken from the list item's "id" with "" as the fallback.
	 */
	@Id(column = "id")
	private String id;

	/**
	 * Set from the caller's argument in prase, not from the JSON, so every row of one call gets
	 * the same value.
	 */
	private String from_id;

	/**
	 * Copied from data.read_count with a fallback of 0. It is identical for every row parsed from
	 * one response.
	 */
	private int read_count;

	public int getRead_count() {
		return read_count;
	}

	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}

	/**
	 * Comes from data.paging.each_num and is set only on rows that have a notice object; other
	 * rows keep 0.
	 */
	private int each_num;

	public int getEach_num() {
		return each_num;
	}

	public void setEach_num(int each_num) {
		this.each_num = each_num;
	}

	private String from_icon;

	public String getFrom_icon() {
		return from_icon;
	}

	public void setFrom_icon(String from_icon) {
		this.from_icon = from_icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String noticeid;

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	private String is_read;

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	private String createtime;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Filled from each item's nested notice object. Apart from notice_id, they stay null when the
	 * item has no notice.
	 */
	private String notice_id;
	private String notice_type;
	private String notice_mulit_text_text;
	private String notice_mulit_text_action;
	/**
	 * The three action fields come from mulit_text.action. They stay null when either mulit_text
	 * or action is missing.
	 */
	private String notice_mulit_text_action_type;
	private String notice_mulit_text_action_label;
	private String notice_mulit_text_action_value;

	private String notice_mulit_text_title;
	private String notice_mulit_text_msg_text;
	private String notice_mulit_text_msg_img;
	private String notice_mulit_text_article_iden;

	private String notice_state;

	private String notice_from_info_name;
	private String notice_from_info_type;

	public String getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	public String getNotice_mulit_text_text() {
		return notice_mulit_text_text;
	}

	public void setNotice_mulit_text_text(String notice_mulit_text_text) {
		this.notice_mulit_text_text = notice_mulit_text_text;
	}

	public String getNotice_mulit_text_action() {
		return notice_mulit_text_action;
	}

	public void setNotice_mulit_text_action(String notice_mulit_text_action) {
		this.notice_mulit_text_action = notice_mulit_text_action;
	}

	public String getNotice_mulit_text_title() {
		return notice_mulit_text_title;
	}

	public void setNotice_mulit_text_title(String notice_mulit_text_title) {
		this.notice_mulit_text_title = notice_mulit_text_title;
	}

	public String getNotice_mulit_text_msg_text() {
		return notice_mulit_text_msg_text;
	}

	public void setNotice_mulit_text_msg_text(String notice_mulit_text_msg_text) {
		this.notice_mulit_text_msg_text = notice_mulit_text_msg_text;
	}

	public String getNotice_mulit_text_msg_img() {
		return notice_mulit_text_msg_img;
	}

	public void setNotice_mulit_text_msg_img(String notice_mulit_text_msg_img) {
		this.notice_mulit_text_msg_img = notice_mulit_text_msg_img;
	}

	public String getNotice_mulit_text_article_iden() {
		return notice_mulit_text_article_iden;
	}

	public void setNotice_mulit_text_article_iden(
			String notice_mulit_text_article_iden) {
		this.notice_mulit_text_article_iden = notice_mulit_text_article_iden;
	}

	public String getNotice_state() {
		return notice_state;
	}

	public void setNotice_state(String notice_state) {
		this.notice_state = notice_state;
	}

	public String getNotice_from_info_name() {
		return notice_from_info_name;
	}

	public void setNotice_from_info_name(String notice_from_info_name) {
		this.notice_from_info_name = notice_from_info_name;
	}

	public String getNotice_from_info_type() {
		return notice_from_info_type;
	}

	public void setNotice_from_info_type(String notice_from_info_type) {
		this.notice_from_info_type = notice_from_info_type;
	}

	/**
	 * Returns an empty list when data or data.list is absent. A JSONException ends the loop, and
	 * the rows already added are returned.
	 */
	public static ArrayList<Tong_Zhi_List_Bean> prase(String content,
			String from_id) {
		ArrayList<Tong_Zhi_List_Bean> bean_list = new ArrayList<Tong_Zhi_List_Bean>();
		try {
			HqJSONObject data = new HqJSONObject(content).getHqJSONObject(
					"data", null);
			if (data != null) {
				HqJSONArray list = data.getHqJSONArray("list", null);

				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						HqJSONObject hqJSONObject = list.getHqJSONObject(i);

						Tong_Zhi_List_Bean bean = new Tong_Zhi_List_Bean();
						bean.setFrom_id(from_id);
						bean.setId(hqJSONObject.getString("id", ""));
						// notice_id first takes the item's "noticeid". If the item has a notice
						// object, notice.id replaces it a few steps later, so the noticeid value
						// survives only for items without one.
						bean.setNotice_id(hqJSONObject.getString("noticeid", ""));

						bean.setIs_read(hqJSONObject.getString("is_read", ""));
						bean.setCreatetime(hqJSONObject.getString("createtime",
								""));

						// Without a notice object a row keeps only id, notice_id, read flag, time,
						// from_id and read_count, and each_num stays 0.
						HqJSONObject notice = hqJSONObject.getHqJSONObject(
								"notice", null);
						if (notice != null) {

							bean.setNotice_id(notice.getString("id", ""));
							bean.setNotice_type(notice.getString("type", ""));
							bean.setNotice_state(notice.getString("state", ""));

							// ==mulit_text

							HqJSONObject mulit_text = notice.getHqJSONObject(
									"mulit_text", null);
							// The mulit_text text, title and message fields stay null when the
							// notice has no mulit_text object.
							if (mulit_text != null) {
								bean.setNotice_mulit_text_text(mulit_text
										.getString("text", ""));
								bean.setNotice_mulit_text_title(mulit_text
										.getString("title", ""));
								bean.setNotice_mulit_text_msg_text(mulit_text
										.getString("msg_text", ""));
								bean.setNotice_mulit_text_msg_img(mulit_text
										.getString("msg_img", ""));
								bean.setNotice_mulit_text_article_iden(mulit_text
										.getString("article_iden", ""));

								HqJSONObject action = mulit_text
										.getHqJSONObject("action", null);
								if (action != null) {
									bean.setNotice_mulit_text_action_type(action
											.getString("type", ""));
									bean.setNotice_mulit_text_action_label(action
											.getString("label", ""));
									bean.setNotice_mulit_text_action_value(action
											.getString("value", ""));
								}
							}
							// ==from_info
							HqJSONObject from_info = notice.getHqJSONObject(
									"from_info", null);
							// When from_info is missing, the sender name, type and icon stay null.
							if (from_info != null) {
								if (mulit_text != null) {
									bean.setNotice_mulit_text_text(mulit_text
											.getString("text", ""));
								}
								bean.setNotice_from_info_name(from_info
										.getString("name", ""));
								bean.setNotice_from_info_type(from_info
										.getString("type", ""));
								bean.setFrom_icon(from_info.getString("icon", ""));
							}

							// paging is read from data, not from the item, and is looked up again
							// for every row.
							HqJSONObject paging = data.getHqJSONObject(
									"paging", null);

							if (paging != null) {
								int each_num = paging.getInt("each_num", 0);
								bean.setEach_num(each_num);

							}

						}

						// Set for every row, with or without a notice object; a missing read_count
						// gives 0.
						bean.setRead_count(data.getInt("read_count", 0));

						bean_list.add(bean);

					}
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return bean_list;
	}

	public String getNotice_mulit_text_action_type() {
		return notice_mulit_text_action_type;
	}

	public void setNotice_mulit_text_action_type(
			String notice_mulit_text_action_type) {
		this.notice_mulit_text_action_type = notice_mulit_text_action_type;
	}

	public String getNotice_mulit_text_action_label() {
		return notice_mulit_text_action_label;
	}

	public void setNotice_mulit_text_action_label(
			String notice_mulit_text_action_label) {
		this.notice_mulit_text_action_label = notice_mulit_text_action_label;
	}

	public String getNotice_mulit_text_action_value() {
		return notice_mulit_text_action_value;
	}

	public void setNotice_mulit_text_action_value(
			String notice_mulit_text_action_value) {
		this.notice_mulit_text_action_value = notice_mulit_text_action_value;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

}
