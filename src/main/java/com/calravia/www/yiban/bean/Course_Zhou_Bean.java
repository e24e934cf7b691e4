/*
 * Builds a week-by-week timetable from a JSON response whose ReturnObj holds a WeekList and an
 * XLInfoList. prase first makes one bean per WeekList entry, then walks XLInfoList day by day.
 * Each day's date parts go into the week bean whose Week equals the day's HowWeek, at the slot for
 * its weekday. Each lesson in the day's DayCourseList becomes a Course_Add_Bean appended to that
 * same week's bean_list. WeekList must be handled first, because both matching steps only search
 * weeks that already exist.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONArray;
import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

public class Course_Zhou_Bean {
	/**
	 * Lessons for this week, in the order the day entries and their DayCourseList items arrive;
	 * they are not sorted by day or section.
	 */
	private ArrayList<Course_Add_Bean> bean_list;
	private String Week="";
	private String BeginDate="";
	private String EndDate="";
	/**
	 * Seven maps, one per weekday, indexed by DayOfWeek minus one. prase fills the Date, Month and
	 * Day keys, and a weekday with no day entry keeps an empty map.
	 */
	private ArrayList<HashMap<String, String>> ri_zhou_list;

	public ArrayList<Course_Add_Bean> getBean_list() {
		return bean_list;
	}

	public void setBean_list(ArrayList<Course_Add_Bean> bean_list) {
		this.bean_list = bean_list;
	}

	
	/**
	 * Pre-sizing to seven entries lets prase call get(index) directly. With DayOfWeek "1" the data
	 * lands at index 0, and with "7" at index 6.
	 */
	public Course_Zhou_Bean()
	{
		ri_zhou_list=new ArrayList<HashMap<String,String>>();
		bean_list=new ArrayList<Course_Add_Bean>();
		ri_zhou_list.add( new HashMap<String, String>()  );
		ri_zhou_list.add( new HashMap<String, String>()  );
		ri_zhou_list.add( new HashMap<String, String>()  );
		ri_zhou_list.add( new HashMap<String, String>()  );
		ri_zhou_list.add( new HashMap<String, String>()  );
		ri_zhou_list.add( new HashMap<String, String>()  );
		ri_zhou_list.add( new HashMap<String, String>()  );
	}
	
	public String getWeek() {
		return Week;
	}

	public void setWeek(String week) {
		Week = week;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public ArrayList<HashMap<String, String>> getRi_zhou_list() {
		return ri_zhou_list;
	}

	public void setRi_zhou_list(ArrayList<HashMap<String, String>> ri_zhou_list) {
		this.ri_zhou_list = ri_zhou_list;
	}
	
	
	public static ArrayList<Course_Zhou_Bean> prase(String content)
	{
		ArrayList<Course_Zhou_Bean> rerurn_bean=new ArrayList<Course_Zhou_Bean>();
		try {
			HqJSONObject hq_jsion_obj=new HqJSONObject(content);
			HqJSONObject ReturnObj=hq_jsion_obj.getHqJSONObject("ReturnObj", null);
			if( null != ReturnObj )
			{
				HqJSONArray XLInfoList=ReturnObj.getHqJSONArray("XLInfoList", null);//每日课程信息
				HqJSONArray WeekList=ReturnObj.getHqJSONArray("WeekList", null);//星期信息
				

				if( null != WeekList )
				{
					for( int i=0;i<WeekList.length();i++ )
					{
						hq_jsion_obj=WeekList.getHqJSONObject(i);
						Course_Zhou_Bean bean=new Course_Zhou_Bean();
						bean.setWeek(hq_jsion_obj.getString("Week", ""));
						bean.setBeginDate(hq_jsion_obj.getString("BeginDate", ""));
						bean.setEndDate(hq_jsion_obj.getString("EndDate", ""));
						
						rerurn_bean.add(bean);
					}
				}
				
				if( null != XLInfoList )
				{
					for( int i=0;i<XLInfoList.length();i++ )
					{
						hq_jsion_obj=XLInfoList.getHqJSONObject(i);
						String HowWeek=hq_jsion_obj.getString("HowWeek", "");
						String Date=hq_jsion_obj.getString("Date", "");
						String Month=hq_jsion_obj.getString("Month", "");
						String Day=hq_jsion_obj.getString("Day", "");
						String DayOfWeek=hq_jsion_obj.getString("DayOfWeek", "");
						//每个星期 每天的信息
						Iterator<Course_Zhou_Bean> rerurn_bean_itr=rerurn_bean.iterator();
						// Because of the break, only the first week bean with a matching Week is
						// updated. When no week matches HowWeek, the day's date parts are stored
						// nowhere.
						while(rerurn_bean_itr.hasNext())
						{
							Course_Zhou_Bean bean=rerurn_bean_itr.next();
							if( !bean.getWeek().equals(HowWeek) ) continue;
							// DayOfWeek is parsed only after a week match. A non-numeric value
							// throws NumberFormatException and a value outside 1 to 7 throws
							// IndexOutOfBoundsException; the JSONException handler catches
							// neither.
							HashMap<String, String> ri_zhou_map=bean.getRi_zhou_list().get( Integer.valueOf(DayOfWeek).intValue() -1 );
							ri_zhou_map.put("Date", Date);
							ri_zhou_map.put("Month", Month);
							ri_zhou_map.put("Day", Day);
							break;

						}
						
						HqJSONArray DayCourseList=hq_jsion_obj.getHqJSONArray("DayCourseList", null);
						if( null != DayCourseList )
						{
							//每天的每节课
							for( int j=0;j<DayCourseList.length();j++ )
							{
								HqJSONObject hq_jsion=DayCourseList.getHqJSONObject(j);
								Course_Add_Bean add_bean=new Course_Add_Bean();

								add_bean.setHowWeek(HowWeek);//第几周 如第三周
								add_bean.setDate(Date);//日期
								add_bean.setMonth(Month);//该日 的月
								add_bean.setDay(Day);//该日
								add_bean.setDayOfWeek(DayOfWeek);//星期几

								add_bean.setDayCourseList_Type(hq_jsion.getString("Type", ""));
								add_bean.setDayCourseList_Course(hq_jsion.getString("Course", ""));
								add_bean.setDayCourseList_Teacher(hq_jsion.getString("Teacher", ""));
								add_bean.setDayCourseList_Room(hq_jsion.getString("Room", ""));
								add_bean.setDayCourseList_BeginWeek(hq_jsion.getString("BeginWeek", ""));
								add_bean.setDayCourseList_EndWeek(hq_jsion.getString("EndWeek", ""));
								add_bean.setDayCourseList_BeginSection(hq_jsion.getString("BeginSection", ""));
								add_bean.setDayCourseList_EndSection(hq_jsion.getString("EndSection", ""));
								add_bean.setDayCourseList_Mark(hq_jsion.getString("Mark", ""));


								add_bean.setId(hq_jsion.getString("Id", ""));
								add_bean.setDayCourseList_Remark(hq_jsion.getString("Remark", ""));
								add_bean.setIsOddWeek(hq_jsion.getBoolean("IsOddWeek", false));
								add_bean.setIsEvenWeek(hq_jsion.getBoolean("IsEvenWeek", false));
								add_bean.setIs_add(false);

								
								//把bean按周填充
								Iterator<Course_Zhou_Bean> rerurn_bean1_itr=rerurn_bean.iterator();
								// Same first-match search as above. A lesson whose HowWeek matches
								// no week bean is built but added to no list, so it does not
								// appear in the result.
								while(rerurn_bean1_itr.hasNext())
								{
									Course_Zhou_Bean bean=rerurn_bean1_itr.next();
									if( !bean.getWeek().equals(add_bean.getHowWeek()) ) continue;
									bean.getBean_list().add(add_bean);
									break;
								}
								
							}
						}
						
					}
				}
				
			}
		} catch (JSONException e) {
			// On a JSONException, the weeks and lessons gathered so far are returned as they
			// stand.
			e.printStackTrace();
		}
		
		return rerurn_bean;
	}
	
	
	
}
