/*
 * Turns a JSON response into a list of course entries. Each entry holds a term, course name, room,
 * teacher, weekday, begin and end week, begin and end section, and odd-week and even-week flags.
 * The static prase method reads the top-level ReturnObj array and builds one bean per element, in
 * array order. The getters and setters are plain field access.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

public class Course_Other_Add_Bean implements Serializable{
	public String YearSemester;
	private String Course;
	private boolean IsOddWeek;
	private boolean IsEvenWeek;
	private String BeginWeek;
	private String EndWeek;
	private String Room;
	private String Teacher;
	private String DayOfWeek;
	private String BeginSection;
	private String EndSection;
	
	
	public String getYearSemester() {
		return YearSemester;
	}

	public void setYearSemester(String yearSemester) {
		YearSemester = yearSemester;
	}

	public String getCourse() {
		return Course;
	}

	public void setCourse(String course) {
		Course = course;
	}

	public boolean isOddWeek() {
		return IsOddWeek;
	}

	public void setIsOddWeek(boolean isOddWeek) {
		IsOddWeek = isOddWeek;
	}

	public boolean isEvenWeek() {
		return IsEvenWeek;
	}

	public void setIsEvenWeek(boolean isEvenWeek) {
		IsEvenWeek = isEvenWeek;
	}

	public String getBeginWeek() {
		return BeginWeek;
	}

	public void setBeginWeek(String beginWeek) {
		BeginWeek = beginWeek;
	}

	public String getEndWeek() {
		return EndWeek;
	}

	public void setEndWeek(String endWeek) {
		EndWeek = endWeek;
	}

	public String getRoom() {
		return Room;
	}

	public void setRoom(String room) {
		Room = room;
	}

	public String getTeacher() {
		return Teacher;
	}

	public void setTeacher(String teacher) {
		Teacher = teacher;
	}

	public String getDayOfWeek() {
		return DayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		DayOfWeek = dayOfWeek;
	}

	public String getBeginSection() {
		return BeginSection;
	}

	public void setBeginSection(String beginSection) {
		BeginSection = beginSection;
	}

	public String getEndSection() {
		return EndSection;
	}

	public void setEndSection(String endSection) {
		EndSection = endSection;
	}

	/**
	 * Always returns a non-null list. It is empty when ReturnObj is absent, and when a
	 * JSONException is raised, the entries built before the failure are kept and returned.
	 */
	public static ArrayList<Course_Other_Add_Bean> prase(String content)
	{
		ArrayList<Course_Other_Add_Bean> bean_list=new ArrayList<Course_Other_Add_Bean>();
		try {
			HqJSONObject hq_jsion_obj=new HqJSONObject(content);
			
			// Passing null here pairs with the null check below: when null comes back, no beans
			// are built and the list stays empty.
			HqJSONArray ReturnObj=hq_jsion_obj.getHqJSONArray("ReturnObj", null);
			
			if( null != ReturnObj )
			{
				for( int i=0;i<ReturnObj.length();i++ )
				{
					hq_jsion_obj=ReturnObj.getHqJSONObject(i);
					Course_Other_Add_Bean bean=new Course_Other_Add_Bean();
					// Each field is read with a second argument given as its default: an empty
					// string for text and false for the two week-parity flags. Week and section
					// numbers stay strings exactly as received.
					bean.setYearSemester(hq_jsion_obj.getString("YearSemester", ""));
					bean.setCourse(hq_jsion_obj.getString("Course", ""));
					bean.setIsOddWeek(hq_jsion_obj.getBoolean("IsOddWeek", false));
					bean.setIsEvenWeek(hq_jsion_obj.getBoolean("IsEvenWeek", false));
					bean.setBeginWeek(hq_jsion_obj.getString("BeginWeek", ""));
					bean.setEndWeek(hq_jsion_obj.getString("EndWeek", ""));
					bean.setRoom(hq_jsion_obj.getString("Room", ""));
					bean.setTeacher(hq_jsion_obj.getString("Teacher", ""));
					bean.setDayOfWeek(hq_jsion_obj.getString("DayOfWeek", ""));
					bean.setBeginSection(hq_jsion_obj.getString("BeginSection", ""));
					bean.setEndSection(hq_jsion_obj.getString("EndSection", ""));
					
					
					bean_list.add(bean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bean_list;
	}
}
