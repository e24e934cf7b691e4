/*
 * Holds one student's profile as strings and builds it from a JSON response through prase, which
 * reads every field from the ReturnObj object. Field names match the JSON keys exactly, and each
 * key is read with "" as its fallback. Five fields have companion ...Val fields that are read from
 * their own keys in the same object, so one parse fills both. If the ReturnObj lookup yields null,
 * the returned bean has every field null rather than empty.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONObject;

import java.io.Serializable;

import org.json.JSONException;

public class Student_Bean implements Serializable {

	/**
	 * Filled from the "State" key. Its companion StateVal comes from a separate key, and neither
	 * value is derived from the other.
	 */
	private String State;
	private String QQNo;
	private String Photo;
	private String Grade;
	private String Building;
	private String DirectionName;
	/**
	 * Paired with PoliticalStatusVal, whose key drops the Code part: it is "PoliticalStatusVal",
	 * not "PoliticalStatusCodeVal".
	 */
	private String PoliticalStatusCode;
	private String BankSwiftCode;
	private String Room;
	private String Number;
	private String ClassName;
	private String Campus;
	private String ProfessionName;
	private String BankAccount;
	private String TrainEndCity;
	private String EducationLevel;
	private String Name;
	private String IDCardNo;
	private String TrainStartCity;
	private String Email;
	private String NativePlace;
	private String CollegeName;
	private String Telephone;
	private String Id;
	
	/**
	 * These five fields are set only by prase, from keys spelled like the fields. They stay null
	 * if prase returns before reaching them.
	 */
	private String BankSwiftCodeVal;
	private String StateVal;
	private String PoliticalStatusVal;
	private String EducationLevelVal;
	private String NativePlaceVal;

	
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getQQNo() {
		return QQNo;
	}

	public void setQQNo(String qQNo) {
		QQNo = qQNo;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	public String getBuilding() {
		return Building;
	}

	public void setBuilding(String building) {
		Building = building;
	}

	public String getDirectionName() {
		return DirectionName;
	}

	public void setDirectionName(String directionName) {
		DirectionName = directionName;
	}

	public String getPoliticalStatusCode() {
		return PoliticalStatusCode;
	}

	public void setPoliticalStatusCode(String politicalStatusCode) {
		PoliticalStatusCode = politicalStatusCode;
	}

	public String getBankSwiftCode() {
		return BankSwiftCode;
	}

	public void setBankSwiftCode(String bankSwiftCode) {
		BankSwiftCode = bankSwiftCode;
	}

	public String getRoom() {
		return Room;
	}

	public void setRoom(String room) {
		Room = room;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getCampus() {
		return Campus;
	}

	public void setCampus(String campus) {
		Campus = campus;
	}

	public String getProfessionName() {
		return ProfessionName;
	}

	public void setProfessionName(String professionName) {
		ProfessionName = professionName;
	}

	public String getBankAccount() {
		return BankAccount;
	}

	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}

	public String getTrainEndCity() {
		return TrainEndCity;
	}

	public void setTrainEndCity(String trainEndCity) {
		TrainEndCity = trainEndCity;
	}

	public String getEducationLevel() {
		return EducationLevel;
	}

	public void setEducationLevel(String educationLevel) {
		EducationLevel = educationLevel;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getIDCardNo() {
		return IDCardNo;
	}

	public void setIDCardNo(String iDCardNo) {
		IDCardNo = iDCardNo;
	}

	public String getTrainStartCity() {
		return TrainStartCity;
	}

	public void setTrainStartCity(String trainStartCity) {
		TrainStartCity = trainStartCity;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getNativePlace() {
		return NativePlace;
	}

	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}

	public String getCollegeName() {
		return CollegeName;
	}

	public void setCollegeName(String collegeName) {
		CollegeName = collegeName;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	/**
	 * Never returns null. The bean is created before parsing starts and is returned on every path,
	 * including the early return and after a JSON error, so a failed parse still yields an object.
	 */
	public static Student_Bean prase(String content) {

		Student_Bean bean = new Student_Bean();
		try {

			HqJSONObject ReturnObj = new HqJSONObject(content)
					.getHqJSONObject("ReturnObj", null);
			// Without a ReturnObj object nothing is copied. For example, content that lacks that
			// key yields a bean whose getName() returns null, not "".
			if (ReturnObj == null) {
				return bean;
			}
			
			// Every read below passes "" as the fallback, so fields set from here on use "" rather
			// than null for keys the lookup does not find.
			bean.setState(ReturnObj.getString("State", ""));
			bean.setQQNo(ReturnObj.getString("QQNo", ""));
			bean.setPhoto(ReturnObj.getString("Photo", ""));
			bean.setGrade(ReturnObj.getString("Grade", ""));
			bean.setBuilding(ReturnObj.getString("Building", ""));
			bean.setDirectionName(ReturnObj.getString("DirectionName", ""));
			bean.setPoliticalStatusCode(ReturnObj.getString(
					"PoliticalStatusCode", ""));
			bean.setBankSwiftCode(ReturnObj.getString("BankSwiftCode", ""));
			bean.setRoom(ReturnObj.getString("Room", ""));
			bean.setNumber(ReturnObj.getString("Number", ""));
			bean.setClassName(ReturnObj.getString("ClassName", ""));
			bean.setCampus(ReturnObj.getString("Campus", ""));
			bean.setProfessionName(ReturnObj.getString("ProfessionName", ""));
			bean.setBankAccount(ReturnObj.getString("BankAccount", ""));
			bean.setTrainEndCity(ReturnObj.getString("TrainEndCity", ""));
			bean.setEducationLevel(ReturnObj.getString("EducationLevel", ""));
			bean.setName(ReturnObj.getString("Name", ""));
			bean.setIDCardNo(ReturnObj.getString("IDCardNo", ""));
			bean.setTrainStartCity(ReturnObj.getString("TrainStartCity", ""));
			bean.setEmail(ReturnObj.getString("Email", ""));
			bean.setNativePlace(ReturnObj.getString("NativePlace", ""));
			bean.setCollegeName(ReturnObj.getString("CollegeName", ""));
			bean.setTelephone(ReturnObj.getString("Telephone", ""));
			bean.setId(ReturnObj.getString("Id", ""));
			
			// Companion values are read after the base fields. If a JSONException is thrown
			// earlier in the block, these remain null.
			bean.setBankSwiftCodeVal(ReturnObj.getString("BankSwiftCodeVal", ""));
			bean.setStateVal(ReturnObj.getString("StateVal", ""));
			bean.setPoliticalStatusVal(ReturnObj.getString("PoliticalStatusVal", ""));
			bean.setEducationLevelVal(ReturnObj.getString("EducationLevelVal", ""));
			bean.setNativePlaceVal(ReturnObj.getString("NativePlaceVal", ""));

			

		} catch (JSONException e) {
			// The error is only logged. The partly filled bean is still returned below, with
			// fields after the failing key left null.
			e.printStackTrace();
		}

		return bean;
	}

	public String getBankSwiftCodeVal() {
		return BankSwiftCodeVal;
	}

	public void setBankSwiftCodeVal(String bankSwiftCodeVal) {
		BankSwiftCodeVal = bankSwiftCodeVal;
	}

	public String getStateVal() {
		return StateVal;
	}

	public void setStateVal(String stateVal) {
		StateVal = stateVal;
	}

	public String getPoliticalStatusVal() {
		return PoliticalStatusVal;
	}

	public void setPoliticalStatusVal(String politicalStatusVal) {
		PoliticalStatusVal = politicalStatusVal;
	}

	public String getEducationLevelVal() {
		return EducationLevelVal;
	}

	public void setEducationLevelVal(String educationLevelVal) {
		EducationLevelVal = educationLevelVal;
	}

	public String getNativePlaceVal() {
		return NativePlaceVal;
	}

	public void setNativePlaceVal(String nativePlaceVal) {
		NativePlaceVal = nativePlaceVal;
	}

}
