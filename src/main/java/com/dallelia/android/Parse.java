/*
 * Turns JSON strings into U8 SDK value objects: an auth token, role data for reporting, payment
 * parameters and share parameters. Each static method builds one object from one JSON string and
 * reads keys with the strict getters, so a missing or mistyped key throws and is caught inside the
 * method. No method returns null; on failure the caller gets an object that is either freshly
 * constructed or only partly filled.
 */
package com.dallelia.android;

import com.u8.sdk.PayParams;
import com.u8.sdk.ShareParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Parse {
	/**
	 * Builds the token from six keys in constructor order; if the string is not valid JSON or any
	 * key is missing, the no-argument UToken is returned instead, so a half-built token never
	 * comes back.
	 */
	public static UToken parseAuthResult(String jsonStr){
		
		UToken token = null;
		try {
			JSONObject json = new JSONObject(jsonStr);
			token = new UToken(
					json.getInt("userID"),
					json.getString("sdkUserID"),
					json.getString("username"),
					json.getString("sdkUserName"),
					json.getString("token"),
					json.getString("extension"));
		} catch (JSONException e) {
			e.printStackTrace();
			token = new UToken();
		}
		
		return token;
	}
	
	public static UserExtraData parseGameData(String data){
		UserExtraData result = new UserExtraData();
		
		// Setters run in order, so a missing key keeps the fields set before it and leaves later
		// ones at their defaults; for example, with no "serverID" the role ID, name and level are
		// set but the server and money fields are not.
		try {
			JSONObject json = new JSONObject(data);
			result.setDataType(json.getInt("dataType"));
			result.setRoleID(json.getString("roleID"));
			result.setRoleName(json.getString("roleName"));
			result.setRoleLevel(json.getString("roleLevel"));
			result.setServerID(json.getInt("serverID"));
			result.setServerName(json.getString("serverName"));
			result.setMoneyNum(json.getInt("moneyNum"));
			// The JSON key "createTime" feeds the role creation time.
			result.setRoleCreateTime(json.getLong("createTime"));
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static PayParams parsePayParams(String jsonStr){
		
		PayParams params = new PayParams();
		
		try {
			JSONObject json = new JSONObject(jsonStr);
			params.setProductId(json.getString("productId"));
			params.setProductName(json.getString("productName"));
			params.setProductDesc(json.getString("productDesc"));
			params.setPrice(json.getInt("price"));	
			// Ratio and notify URL are fixed here rather than read from the JSON.
			params.setRatio(0);
			params.setBuyNum(json.getInt("buyNum"));
			params.setCoinNum(json.getInt("coinNum"));
			params.setServerId(json.getString("serverId"));
			params.setServerName(json.getString("serverName"));
			params.setRoleId(json.getString("roleId"));
			params.setRoleName(json.getString("roleName"));
			params.setRoleLevel(json.getInt("roleLevel"));
			params.setPayNotifyUrl("");
			params.setVip(json.getString("vip"));
			params.setOrderID(json.getString("orderID"));
			params.setExtension(json.getString("extension"));
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return params;
	}
	
	public static ShareParams parseShareParams(String jsonStr){
		
		ShareParams params = new ShareParams();
		
		try {
			JSONObject json = new JSONObject(jsonStr);
			params.setTitle(json.getString("title"));
			params.setTitleUrl(json.getString("titleUrl"));
			params.setSourceName(json.getString("sourceName"));
			params.setSourceUrl(json.getString("sourceUrl"));
			params.setContent(json.getString("content"));
			params.setImgUrl(json.getString("imgUrl"));
			params.setNotifyIcon(json.getInt("notifyIcon"));
			params.setNotifyIconText(json.getString("notifyIconText"));
			params.setComment(json.getString("comment"));
			params.setUrl(json.getString("url"));
		}catch (Exception e){
			e.printStackTrace();
		}
		
		return params;
	}
}
