/*
 * Holds the account-binding state read from the ReturnObj of a server reply: two bound accounts
 * (Experiment and Jwch), each with a flag, user name and bind date, plus a record Id, Version,
 * deletion flag and creation date. The static prase builds one instance, and the rest is plain
 * accessors.
 */
package com.calravia.www.yiban.bean;

import com.calravia.www.kuangjia.tools.HqJSONObject;

import org.json.JSONException;

/**
 * @ClassName: Account_Bang_Ding_Bean
 * @Description: 系统账号绑定的 bean
 *
 */
public class Account_Bang_Ding_Bean {

	private boolean IsBindExperiment;
	private String ExperimentUserName;
	private String ExperimentBindDate;
	private boolean IsBindJwch;
	private String JwchUserName;
	private String JwchBindDate;
	private boolean IsNotShowNext;
	private String Id;
	private String Version;
	private boolean IsDeleted;
	private String CreateDate;
	
	/**
	 * 解析 ReturnObj 中的绑定信息，没有 ReturnObj 时返回空的 bean
	 * 
	 * @Title: prase
	 * @param @param content
	 * @param @return
	 * @param @throws JSONException
	 * @return Account_Bang_Ding_Bean
	 */
	public static Account_Bang_Ding_Bean prase(String content) throws JSONException{
		// Created first so that a reply without ReturnObj still returns an instance; its booleans
		// are then false and its strings null, not "".
		Account_Bang_Ding_Bean bean = new Account_Bang_Ding_Bean();
		// Unlike the list parsers elsewhere, malformed content is not caught here; the
		// JSONException propagates to the caller.
		HqJSONObject ReturnObj = new HqJSONObject(content).getHqJSONObject("ReturnObj", null);
		if(ReturnObj!=null){
			
			// When ReturnObj exists, each key is read with a default, so a missing key gives "" or
			// false. This differs from the null fields of the no-ReturnObj case above.
			bean.setIsBindExperiment(ReturnObj.getBoolean("IsBindExperiment", false));
			bean.setExperimentUserName(ReturnObj.getString("ExperimentUserName", ""));
			bean.setExperimentBindDate(ReturnObj.getString("ExperimentBindDate", ""));
			bean.setIsBindJwch(ReturnObj.getBoolean("IsBindJwch", false));
			bean.setJwchUserName(ReturnObj.getString("JwchUserName", ""));
			bean.setJwchBindDate(ReturnObj.getString("JwchBindDate", ""));
			bean.setIsNotShowNext(ReturnObj.getBoolean("IsNotShowNext", false));
			bean.setId(ReturnObj.getString("Id", ""));
			bean.setVersion(ReturnObj.getString("Version", ""));
			bean.setIsDeleted(ReturnObj.getBoolean("IsDeleted", false));
			bean.setCreateDate(ReturnObj.getString("CreateDate", ""));
			
					
		}
		
		// Always returns a bean, never null; check the flags, not the reference, to see whether
		// anything was bound.
		return bean;
	}

	public boolean isIsBindExperiment() {
		return IsBindExperiment;
	}

	public void setIsBindExperiment(boolean isBindExperiment) {
		IsBindExperiment = isBindExperiment;
	}

	public String getExperimentUserName() {
		return ExperimentUserName;
	}

	public void setExperimentUserName(String experimentUserName) {
		ExperimentUserName = experimentUserName;
	}

	public String getExperimentBindDate() {
		return ExperimentBindDate;
	}

	public void setExperimentBindDate(String experimentBindDate) {
		ExperimentBindDate = experimentBindDate;
	}

	public boolean isIsBindJwch() {
		return IsBindJwch;
	}

	public void setIsBindJwch(boolean isBindJwch) {
		IsBindJwch = isBindJwch;
	}

	public String getJwchUserName() {
		return JwchUserName;
	}

	public void setJwchUserName(String jwchUserName) {
		JwchUserName = jwchUserName;
	}

	public String getJwchBindDate() {
		return JwchBindDate;
	}

	public void setJwchBindDate(String jwchBindDate) {
		JwchBindDate = jwchBindDate;
	}

	/**
	 * Set only from the reply's IsNotShowNext key; nothing in this class changes it afterwards.
	 */
	public boolean isIsNotShowNext() {
		return IsNotShowNext;
	}

	public void setIsNotShowNext(boolean isNotShowNext) {
		IsNotShowNext = isNotShowNext;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public boolean isIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
}
