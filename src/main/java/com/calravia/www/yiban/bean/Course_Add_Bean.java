/*
 * A plain holder, with no parsing, for one user-added timetable course. It holds the date parts,
 * the course, teacher and room, the week and section ranges as strings, odd and even week flags, a
 * mark, a remark and an Id. The is_add flag separates an "add course" placeholder entry from a
 * course being shown. The class is Serializable, so whole instances can be passed where
 * serialization is used.
 */
package com.calravia.www.yiban.bean;

import java.io.Serializable;

/**
 * 用来表示用户的 手动添加的 课程
 * 
 * @ClassName: Course_Add_Bean
 *
 */
public class Course_Add_Bean implements Serializable {

	private String Date;
	private String Month;
	private String Day;// 一个月中的第几天
	private String DayOfWeek;
	private String DayCourseList_Course;
	private String DayCourseList_Teacher;
	private String DayCourseList_Room;
	/**
	 * The week and section bounds are strings, so any range check or ordering requires the caller
	 * to parse them first.
	 */
	private String DayCourseList_BeginWeek;
	private String DayCourseList_EndWeek;
	private String DayCourseList_BeginSection;
	private String DayCourseList_EndSection;
	private String DayCourseList_Type;
	private String HowWeek;
	/**
	 * The odd and even flags are independent booleans; nothing here keeps them from both being
	 * true or both false.
	 */
	private boolean IsOddWeek;
	private boolean IsEvenWeek;
	private String DayCourseList_Mark;
	private String DayCourseList_Remark;
	/**
	 * Id is public, so it can be read or written directly as well as through getId and setId.
	 */
	public String Id;
	// 用来判断是添加课程（+），还是单纯的显示课程(非+)
	private boolean is_add;

	/**
	 * The getter name drops the leading "Is", while the setter keeps it (setIsOddWeek).
	 */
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

	public String getDayCourseList_Mark() {
		return DayCourseList_Mark;
	}

	public void setDayCourseList_Mark(String dayCourseList_Mark) {
		DayCourseList_Mark = dayCourseList_Mark;
	}

	public String getDayCourseList_Remark() {
		return DayCourseList_Remark;
	}

	public void setDayCourseList_Remark(String dayCourseList_Remark) {
		DayCourseList_Remark = dayCourseList_Remark;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * The no-arg constructor leaves is_add false (a shown course) and every string null.
	 */
	public Course_Add_Bean() {
	}

	/**
	 * Pass true to make the "+" placeholder entry used for adding a course; the other fields stay
	 * null.
	 */
	public Course_Add_Bean(boolean is_add) {
		this.is_add = is_add;
	}

	/**
	 * Accessor for the add or display flag, named after the field as it stands.
	 */
	public boolean is_add() {
		return is_add;
	}

	public void setIs_add(boolean is_add) {
		this.is_add = is_add;
	}

	public String getDayCourseList_Type() {
		return DayCourseList_Type;
	}

	public void setDayCourseList_Type(String dayCourseList_Type) {
		DayCourseList_Type = dayCourseList_Type;
	}

	public String getHowWeek() {
		return HowWeek;
	}

	public void setHowWeek(String howWeek) {
		HowWeek = howWeek;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public String getDay() {
		return Day;
	}

	public void setDay(String day) {
		Day = day;
	}

	public String getDayOfWeek() {
		return DayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		DayOfWeek = dayOfWeek;
	}

	public String getDayCourseList_Course() {
		return DayCourseList_Course;
	}

	public void setDayCourseList_Course(String dayCourseList_Course) {
		DayCourseList_Course = dayCourseList_Course;
	}

	public String getDayCourseList_Teacher() {
		return DayCourseList_Teacher;
	}

	public void setDayCourseList_Teacher(String dayCourseList_Teacher) {
		DayCourseList_Teacher = dayCourseList_Teacher;
	}

	public String getDayCourseList_Room() {
		return DayCourseList_Room;
	}

	public void setDayCourseList_Room(String dayCourseList_Room) {
		DayCourseList_Room = dayCourseList_Room;
	}

	public String getDayCourseList_BeginWeek() {
		return DayCourseList_BeginWeek;
	}

	public void setDayCourseList_BeginWeek(String dayCourseList_BeginWeek) {
		DayCourseList_BeginWeek = dayCourseList_BeginWeek;
	}

	public String getDayCourseList_EndWeek() {
		return DayCourseList_EndWeek;
	}

	public void setDayCourseList_EndWeek(String dayCourseList_EndWeek) {
		DayCourseList_EndWeek = dayCourseList_EndWeek;
	}

	public String getDayCourseList_BeginSection() {
		return DayCourseList_BeginSection;
	}

	public void setDayCourseList_BeginSection(String dayCourseList_BeginSection) {
		DayCourseList_BeginSection = dayCourseList_BeginSection;
	}

	public String getDayCourseList_EndSection() {
		return DayCourseList_EndSection;
	}

	public void setDayCourseList_EndSection(String dayCourseList_EndSection) {
		DayCourseList_EndSection = dayCourseList_EndSection;
	}

}
