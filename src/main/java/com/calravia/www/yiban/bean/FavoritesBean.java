/*
 * Holds a saved notice as a row of a local SQLite table through the afinal annotations, keyed by
 * the notice's id. The static converter copies a Tong_Zhi_List_Bean field by field into a new
 * instance. It stamps the copy with the user id that AppContext holds at the moment the conversion
 * runs. Everything else is plain getters and setters over the stored columns.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.yiban.manager.AppContext;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Rows are stored under the table name FavoritesBean1, not the class name. Changing this name
 * points the class at a different table.
 */
@Table(name = "FavoritesBean1")
public class FavoritesBean implements Serializable{
	/**
	 * noticeid is the key column, filled from the notice's id by the converter. Two favorites
	 * built from the same notice therefore share one key.
	 */
	@Id(column = "noticeid")
	private String noticeid;
	
	/**
	 * Set from AppContext.uid during conversion, not from the notice. It tags each row with the
	 * user id active when the row was created.
	 */
	private String uid;

	private String from_id;// 消息来源
	/**
	 * is_read and createtime are stored as strings exactly as the notice holds them; no conversion
	 * to a boolean or a time is done here.
	 */
	private String is_read;// 是否已阅
	private String createtime;// 创建时间
	private String notice_id;// 消息ID
	private String notice_type;// 消息类型
	private String notice_mulit_text_text;// 多图文文本
	private String notice_mulit_text_title;
	private String notice_mulit_text_msg_text;// 消息内容
	private String notice_mulit_text_msg_img;// 消息图片
	private String notice_mulit_text_article_iden;// 标识位
	private String notice_mulit_text_action;// 点击事件内容
	private String notice_mulit_text_action_type;// event_type
	private String notice_mulit_text_action_label;
	private String notice_mulit_text_action_value;
	private String notice_state;// 发送状态
	private String notice_from_info_name;// "官方"
	private String notice_from_info_type;// "官方类型通知"
	/**
	 * A primitive int, so it reads 0 rather than null when never set. The converter copies it from
	 * the notice's read count.
	 */
	private int read_count;// 阅读数量
	private String from_icon;// 来源头像

	public String getFrom_icon() {
		return from_icon;
	}

	public void setFrom_icon(String from_icon) {
		this.from_icon = from_icon;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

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

	public String getNotice_mulit_text_action() {
		return notice_mulit_text_action;
	}

	public void setNotice_mulit_text_action(String notice_mulit_text_action) {
		this.notice_mulit_text_action = notice_mulit_text_action;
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

	public int getRead_count() {
		return read_count;
	}

	public void setRead_count(int read_count) {
		this.read_count = read_count;
	}

	/**
	 * Builds a fresh FavoritesBean from a notice by assigning each shared field directly rather
	 * than through setters. The source bean is not changed. A null argument throws
	 * NullPointerException at the first getter call.
	 */
	public static FavoritesBean parse_Tong_Zhi_List_Bean_to_FavoritesBean(
			Tong_Zhi_List_Bean new_bean) {
		FavoritesBean new_fav_bean = new FavoritesBean();

		// Reads the static AppContext.uid at call time; a null or stale value there is copied as
		// it is.
		new_fav_bean.uid = AppContext.uid;
		// The notice id goes into the key column noticeid. The notice_id field is never assigned
		// here and stays null on the result.
		new_fav_bean.noticeid = new_bean.getNotice_id();
		new_fav_bean.from_id = new_bean.getFrom_id();
		new_fav_bean.is_read = new_bean.getIs_read();
		new_fav_bean.createtime = new_bean.getCreatetime();
		new_fav_bean.notice_type = new_bean.getNotice_type();
		new_fav_bean.notice_mulit_text_text = new_bean
				.getNotice_mulit_text_text();
		new_fav_bean.notice_mulit_text_title = new_bean
				.getNotice_mulit_text_title();

		new_fav_bean.notice_mulit_text_msg_text = new_bean
				.getNotice_mulit_text_msg_text();
		new_fav_bean.notice_mulit_text_msg_img = new_bean
				.getNotice_mulit_text_msg_img();
		new_fav_bean.notice_mulit_text_article_iden = new_bean
				.getNotice_mulit_text_article_iden();
		new_fav_bean.notice_mulit_text_action = new_bean
				.getNotice_mulit_text_action();
		new_fav_bean.notice_mulit_text_action_type = new_bean
				.getNotice_mulit_text_action_type();
		new_fav_bean.notice_mulit_text_action_label = new_bean
				.getNotice_mulit_text_action_label();
		new_fav_bean.notice_mulit_text_action_value = new_bean
				.getNotice_mulit_text_action_value();
		new_fav_bean.notice_state = new_bean.getNotice_state();
		new_fav_bean.notice_from_info_name = new_bean
				.getNotice_from_info_name();
		new_fav_bean.notice_from_info_type = new_bean
				.getNotice_from_info_type();
		new_fav_bean.read_count = new_bean.getRead_count();
		// from_icon is copied last. Like every other copied field, it keeps whatever the notice
		// holds, null included.
		new_fav_bean.from_icon = new_bean.getFrom_icon();

		return new_fav_bean;
	}
}
