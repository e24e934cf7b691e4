/*
 * Builds a request URL carrying the URL-encoded student id, sends it as a POST with Apache
 * HttpClient, and returns the response body as a string when the status is 200. A single eagerly
 * created instance is shared through getinstance. Any failure gives back null instead of throwing.
 */
package com.calravia.www.kuangjia.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 与服务器连接的类
 */
public class DataConnect {

	private static DataConnect instance = new DataConnect();
	
	public static DataConnect getinstance() {
		return instance;
	}

	public String getFriendListContent(String studentId)
	{
		String URLAddress=null;
		String resultInfo=null;
		try {
			URLAddress = "http://www.baidu.com/MC/GetAllFriends"
					+ "?StudentId="
					+ URLEncoder.encode(studentId, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}

		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(URLAddress);
			HttpResponse httpResponse = httpClient.execute(httpPost); 
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
			    
				resultInfo = EntityUtils.toString(httpResponse.getEntity());			
			}
		} catch (Exception e) {
			System.out.println("GGGGGGG");
			e.printStackTrace();
		}
		// Still null unless the status was exactly 200 and the body was read; an exception is
		// printed and swallowed, so callers must treat null as failure.
		return resultInfo;
	}
}
