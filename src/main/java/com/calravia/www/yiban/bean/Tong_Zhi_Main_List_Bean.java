/*
 * Holds one list entry: sender id, name, type and icon, text, unread count, newest time, a top
 * flag and an offline cache string. The afinal @Table annotation maps the class to a SQLite table.
 * The static prase method turns a JSON response body into a list of these beans. It builds one
 * bean per element of the body's "data" array and flattens the nested from_info object into the
 * name, type and icon fields.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONException;

/**
 * Names the SQLite table afinal uses for this class, which is not the class name itself.
 */
@Table(name = "Tong_Zhi_Main_List_Bean1")
public class Tong_Zhi_Main_List_Bean implements Serializable {

    private String mid;
    private String from_id;
    private String from_icon;
    private String from_info_name;
    private String from_info_type;
    private String text;
    /**
     * Like every field here, including counts and times, this is a string copied as-is from JSON;
     * no numeric parsing happens in this class.
     */
    private String unread_count;
    private String newest_time;
    private String is_top;
    /**
     * Starts as "" rather than null, so a bean from the no-arg constructor has a non-null cache
     * string; prase then overwrites it from the item's cli_cache key.
     */
    private String cli_cache = "";//离线缓存

    public Tong_Zhi_Main_List_Bean() {
    }

    /**
     * Builds a partial bean with only sender id, name and cache set; mid, type, icon, text, unread
     * count, newest time and top flag stay null.
     */
    public Tong_Zhi_Main_List_Bean(String from_id, String from_info_name,String cli_cache) {
        this.from_id = from_id;
        this.from_info_name = from_info_name;
        this.cli_cache = cli_cache;
    }

    public String getFrom_icon() {
        return from_icon;
    }

    public void setFrom_icon(String from_icon) {
        this.from_icon = from_icon;
    }

    public String getCli_cache() {
        return cli_cache;
    }

    public void setCli_cache(String cli_cache) {
        this.cli_cache = cli_cache;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }

    public String getNewest_time() {
        return newest_time;
    }

    public void setNewest_time(String newest_time) {
        this.newest_time = newest_time;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    /**
     * Parses a body whose top-level "data" member is an array of entry objects, adding one bean
     * per element in array order; the returned list itself is never null.
     */
    public static ArrayList<Tong_Zhi_Main_List_Bean> prase(String content) {
        ArrayList<Tong_Zhi_Main_List_Bean> bean_list = new ArrayList<Tong_Zhi_Main_List_Bean>();
        try {
            HqJSONArray jsonArray = new HqJSONObject(content).getHqJSONArray("data", null);

            // When the data lookup yields null the loop is skipped and the empty list is returned.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    HqJSONObject item = jsonArray.getHqJSONObject(i);
                    Tong_Zhi_Main_List_Bean bean = new Tong_Zhi_Main_List_Bean();
                    // Each lookup on the item passes "" as the fallback value.
                    bean.setMid(item.getString("mid", ""));
                    bean.setFrom_id(item.getString("from_id", ""));
                    // from_info is a nested object; when it is null, name, type and icon are left
                    // unset and stay null, unlike the other fields, which always receive a lookup
                    // result.
                    HqJSONObject from_info = item.getHqJSONObject("from_info", null);
                    if (from_info != null) {
                        bean.setFrom_info_name(from_info.getString("name", ""));
                        bean.setFrom_info_type(from_info.getString("type", ""));
                        bean.setFrom_icon(from_info.getString("icon", ""));
                    }

                    bean.setText(item.getString("text", ""));
                    bean.setUnread_count(item.getString("unread_count", ""));
                    bean.setNewest_time(item.getString("newest_time", ""));
                    bean.setIs_top(item.getString("is_top", ""));
                    bean.setCli_cache(item.getString("cli_cache", ""));

                    bean_list.add(bean);
                }
            }
        } catch (JSONException e) {

        }

        // A JSONException partway through leaves the beans added before it in the list, so the
        // caller can get a partial result; if the body itself fails to parse, the list is empty.
        return bean_list;
    }

}
