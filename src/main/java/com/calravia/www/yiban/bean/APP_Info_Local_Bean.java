/*
 * Turns server JSON into menu-item beans that are also mapped to a SQLite table through afinal
 * annotations. The three list parsers each read one array under ReturnObj and tag every item with
 * a bean_type saying which array it came from. A nested ChildMenuList is not parsed into beans. It
 * is kept as its JSON text, so callers expand a tree one level at a time by passing
 * getChildMenuList() to prase_ChildMenuList. Parse errors are only printed, and a list is still
 * returned.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONException;

/**
 * 应用菜单项的bean
 * 
 * @ClassName: APP_Info_Local_Bean
 */
@Table(name = "APP_Info_Local_Bean3")
public class APP_Info_Local_Bean implements Serializable {

	/**
	 * Records which list an item came from: "1" for MenuList, "3" for YibanMenuList, "2" for
	 * SelfMenuList; beans built by prase_ChildMenuList keep the "" default.
	 */
	private String bean_type = "";
	private String Name = "";
	/**
	 * Code is the afinal id column of table APP_Info_Local_Bean3, so stored rows are keyed by it
	 * and two items with the same Code map to the same row.
	 */
	@Id(column="Code")
	private String Code = "";
	private String CmdAction = "";
	private String Type = "";
	private boolean IsLeaf;
	private boolean IsDefault;
	private String HtmlUrl = "";
	private String Icon = "";
	/**
	 * Unlike the other strings, SubmitState has no initializer and stays null until a setter runs;
	 * all four parsers set it.
	 */
	private String SubmitState;
	/**
	 * Holds the child array as raw JSON text, e.g. "[{...},{...}]", or "" when the item had none,
	 * so the tree is only parsed on demand.
	 */
	private String ChildMenuList = "";
	// 标识符 判断当前是否要显示该title
	private boolean isShow = false;

	/**
	 * 解析 ReturnObj 中的 MenuList，bean_type 为 "1"
	 * 
	 * @Title: prase_MenuList
	 * @Description: 解析MenuList
	 * @param @param content
	 * @param @return
	 * @return ArrayList<APP_Info_Local_Bean>
	 */
	public static ArrayList<APP_Info_Local_Bean> prase_MenuList(String content) {
		// The list is created outside the try, so if a JSONException occurs midway the caller gets
		// the items already added rather than null.
		ArrayList<APP_Info_Local_Bean> bean_list = new ArrayList<APP_Info_Local_Bean>();
		try {
			// When content has no ReturnObj, or no MenuList inside it, nothing is added and an
			// empty list is returned.
			HqJSONObject ReturnObj = new HqJSONObject(content).getHqJSONObject("ReturnObj", null);
			if (ReturnObj != null) {
				HqJSONArray MenuList = ReturnObj.getHqJSONArray("MenuList", null);
				if (MenuList != null) {
					for (int i = 0; i < MenuList.length(); i++) {
						//遍历每一个item
						HqJSONObject hqJSONObject = MenuList.getHqJSONObject(i);
						APP_Info_Local_Bean bean = new APP_Info_Local_Bean();
						bean.setBean_type("1");
						// Every field is read with an explicit default ("" for strings, false for
						// flags), so a JSON item lacking a key still yields a bean.
						bean.setName(hqJSONObject.getString("Name", ""));
						bean.setCode(hqJSONObject.getString("Code", ""));
						bean.setCmdAction(hqJSONObject.getString("CmdAction", ""));
						bean.setType(hqJSONObject.getString("Type", ""));
						bean.setIsLeaf(hqJSONObject.getBoolean("IsLeaf", false));
						bean.setIsDefault(hqJSONObject.getBoolean("IsDefault", false));
						bean.setHtmlUrl(hqJSONObject.getString("HtmlUrl", ""));
						bean.setIcon(hqJSONObject.getString("Icon", ""));
						bean.setSubmitState(hqJSONObject.getString("SubmitState", ""));
						// Only the serialized array is kept; an absent array is stored as "" so
						// getChildMenuList never yields null for parsed beans.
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
			// The error is only printed, so callers cannot tell malformed input from an empty
			// menu.
			e.printStackTrace();
		}
		return bean_list;
	}
	/**
	 * 解析 ReturnObj 中的 YibanMenuList，bean_type 为 "3"
	 * 
	 * @Title: prase_YibanMenuList
	 * @Description: 解析YibanMenuList
	 * @param @param content
	 * @param @return
	 * @return ArrayList<APP_Info_Local_Bean>
	 */
	public static ArrayList<APP_Info_Local_Bean> prase_YibanMenuList(String content) {
		ArrayList<APP_Info_Local_Bean> bean_list = new ArrayList<APP_Info_Local_Bean>();
		try {
			HqJSONObject ReturnObj = new HqJSONObject(content).getHqJSONObject("ReturnObj", null);
			if (ReturnObj != null) {
				// Reads the YibanMenuList array, despite the local name, and otherwise repeats the
				// steps of prase_MenuList with tag "3".
				HqJSONArray MenuList = ReturnObj.getHqJSONArray("YibanMenuList", null);
				if (MenuList != null) {
					for (int i = 0; i < MenuList.length(); i++) {
						HqJSONObject hqJSONObject = MenuList.getHqJSONObject(i);
						APP_Info_Local_Bean bean = new APP_Info_Local_Bean();
						bean.setBean_type("3");
						bean.setName(hqJSONObject.getString("Name", ""));
						bean.setCode(hqJSONObject.getString("Code", ""));
						bean.setCmdAction(hqJSONObject.getString("CmdAction", ""));
						bean.setType(hqJSONObject.getString("Type", ""));
						bean.setIsLeaf(hqJSONObject.getBoolean("IsLeaf", false));
						bean.setIsDefault(hqJSONObject.getBoolean("IsDefault", false));
						bean.setHtmlUrl(hqJSONObject.getString("HtmlUrl", ""));
						bean.setIcon(hqJSONObject.getString("Icon", ""));
						bean.setSubmitState(hqJSONObject.getString("SubmitState", ""));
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
			e.printStackTrace();
		}
		return bean_list;
	}
	
	/**
	 * 解析 ReturnObj 中的 SelfMenuList，bean_type 为 "2"
	 * 
	 * @Title: prase_SelfMenuList
	 * @param @param content
	 * @param @return
	 * @return ArrayList<APP_Info_Local_Bean>
	 */
	public static ArrayList<APP_Info_Local_Bean> prase_SelfMenuList(String content) {
		ArrayList<APP_Info_Local_Bean> bean_list = new ArrayList<APP_Info_Local_Bean>();
		try {
			HqJSONObject ReturnObj = new HqJSONObject(content).getHqJSONObject("ReturnObj", null);
			if (ReturnObj != null) {
				HqJSONArray SelfMenuList = ReturnObj.getHqJSONArray("SelfMenuList", null);
				if (SelfMenuList != null) {
					for (int i = 0; i < SelfMenuList.length(); i++) {
						HqJSONObject hqJSONObject = SelfMenuList.getHqJSONObject(i);
						APP_Info_Local_Bean bean = new APP_Info_Local_Bean();
						// Tag "2" marks SelfMenuList items; the order of the setter calls below
						// has no effect.
						bean.setBean_type("2");
						bean.setName(hqJSONObject.getString("Name", ""));
						bean.setCode(hqJSONObject.getString("Code", ""));
						bean.setCmdAction(hqJSONObject.getString("CmdAction", ""));
						bean.setType(hqJSONObject.getString("Type", ""));
						bean.setIsLeaf(hqJSONObject.getBoolean("IsLeaf", false));
						bean.setIsDefault(hqJSONObject.getBoolean("IsDefault", false));
						bean.setHtmlUrl(hqJSONObject.getString("HtmlUrl", ""));
						bean.setSubmitState(hqJSONObject.getString("SubmitState", ""));
						bean.setIcon(hqJSONObject.getString("Icon", ""));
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
			e.printStackTrace();
		}
		return bean_list;
	}
	
	/**
	 * Parses a bare JSON array with no ReturnObj wrapper, typically the text returned by
	 * getChildMenuList(); bean_type is never set here, so it stays "".
	 */
	public static ArrayList<APP_Info_Local_Bean> prase_ChildMenuList(String content) {
		ArrayList<APP_Info_Local_Bean> bean_list = new ArrayList<APP_Info_Local_Bean>();
		try {
			HqJSONArray ChildMenuList = new HqJSONArray(content);
			if (ChildMenuList != null) {
				for (int i = 0; i < ChildMenuList.length(); i++) {
					HqJSONObject hqJSONObject = ChildMenuList.getHqJSONObject(i);
					APP_Info_Local_Bean bean = new APP_Info_Local_Bean();
					bean.setName(hqJSONObject.getString("Name", ""));
					bean.setCode(hqJSONObject.getString("Code", ""));
					bean.setCmdAction(hqJSONObject.getString("CmdAction", ""));
					bean.setType(hqJSONObject.getString("Type", ""));
					bean.setIsLeaf(hqJSONObject.getBoolean("IsLeaf", false));
					bean.setIsDefault(hqJSONObject.getBoolean("IsDefault", false));
					bean.setHtmlUrl(hqJSONObject.getString("HtmlUrl", ""));
					bean.setSubmitState(hqJSONObject.getString("SubmitState", ""));
					bean.setIcon(hqJSONObject.getString("Icon", ""));
					// Grandchildren stay as JSON text too, so the next level needs another call
					// with this bean's getChildMenuList().
					HqJSONArray ChildMenuList2 = hqJSONObject.getHqJSONArray("ChildMenuList", null);
					if (ChildMenuList2 != null) {
						bean.setChildMenuList(ChildMenuList2.toString());
					}else {
						bean.setChildMenuList("");
					}
					bean_list.add(bean);
				}
			}
		} catch (JSONException e) {
			// As in the other parsers, a failure returns whatever beans were built before it.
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
	 * None of the parsers set this flag, so it is false until UI code calls setShow.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getSubmitState() {
		return SubmitState;
	}

	public void setSubmitState(String submitState) {
		SubmitState = submitState;
	}

}
