/*
 * Parses the TitlePicList array under ReturnObj into beans with the same shape as the menu items,
 * minus SubmitState. Each bean is stored through afinal in table Ad_Bean1. Child arrays are kept
 * as JSON text, and only the one parser shown sets bean_type, always to "1".
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONException;

/**
 * Rows in table Ad_Bean1 are keyed by the Code column, so entries sharing a Code occupy one row.
 */
@Table(name = "Ad_Bean1")
public class Ad_Bean {

	private String bean_type = "";
	private String Name = "";
	@Id(column="Code")
	private String Code = "";
	private String CmdAction = "";
	private String Type = "";
	private boolean IsLeaf;
	private boolean IsDefault;
	private String HtmlUrl = "";
	private String Icon = "";
	private String ChildMenuList = "";
	// 标识符 判断当前是否要显示该title
	private boolean isShow = false;

	/**
	 * 解析 ReturnObj 中的 TitlePicList，bean_type 为 "1"
	 * 
	 * @Title: prase_TitlePicList
	 * @Description: 解析TitlePicList
	 * @param @param content
	 * @param @return
	 * @return ArrayList<Ad_Bean>
	 */
	public static ArrayList<Ad_Bean> prase_TitlePicList(String content) {
		// Built before the try, so a parse failure returns the beans added so far instead of null.
		ArrayList<Ad_Bean> bean_list = new ArrayList<Ad_Bean>();
		try {
			HqJSONObject ReturnObj = new HqJSONObject(content).getHqJSONObject("ReturnObj", null);
			if (ReturnObj != null) {
				// The array read is TitlePicList; the local is named MenuList only by reuse. A
				// missing ReturnObj or array gives an empty list.
				HqJSONArray MenuList = ReturnObj.getHqJSONArray("TitlePicList", null);
				if (MenuList != null) {
					for (int i = 0; i < MenuList.length(); i++) {
						//遍历每一个item
						HqJSONObject hqJSONObject = MenuList.getHqJSONObject(i);
						Ad_Bean bean = new Ad_Bean();
						bean.setBean_type("1");
						// Strings default to "" and flags to false when the item lacks the key.
						bean.setName(hqJSONObject.getString("Name", ""));
						bean.setCode(hqJSONObject.getString("Code", ""));
						bean.setCmdAction(hqJSONObject.getString("CmdAction", ""));
						bean.setType(hqJSONObject.getString("Type", ""));
						bean.setIsLeaf(hqJSONObject.getBoolean("IsLeaf", false));
						bean.setIsDefault(hqJSONObject.getBoolean("IsDefault", false));
						bean.setHtmlUrl(hqJSONObject.getString("HtmlUrl", ""));
						bean.setIcon(hqJSONObject.getString("Icon", ""));
						// The nested array is kept as its toString() text, or "" when absent,
						// never parsed into Ad_Bean objects here.
						HqJSONArray ChildMenuList = hqJSONObject.getHqJSONArray("ChildMenuList", null);
						if (ChildMenuList != null) {
							bean.setChildMenuList(ChildMenuList.toString());
						}else {
							bean.setChildMenuList("");
						}
						bean_list.add(bean);
					}
				}
			}
		} catch (JSONException e) {
			// The exception is only printed, so an empty result may mean bad input as well as no
			// pictures.
			e.printStackTrace();
		}
		return bean_list;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getCmdAction() {
		return CmdAction;
	}

	public void setCmdAction(String cmdAction) {
		CmdAction = cmdAction;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public boolean isIsLeaf() {
		return IsLeaf;
	}

	public void setIsLeaf(boolean isLeaf) {
		IsLeaf = isLeaf;
	}

	public boolean isIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(boolean isDefault) {
		IsDefault = isDefault;
	}

	public String getHtmlUrl() {
		return HtmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		HtmlUrl = htmlUrl;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getChildMenuList() {
		return ChildMenuList;
	}

	public void setChildMenuList(String childMenuList) {
		ChildMenuList = childMenuList;
	}

	public String getBean_type() {
		return bean_type;
	}

	public void setBean_type(String bean_type) {
		this.bean_type = bean_type;
	}

	/**
	 * No parser sets this, so it stays false until the UI sets it.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
