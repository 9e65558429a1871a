/*
 * Holds the reply of a login call: user id, session token, user type and login time. All are
 * strings read through getters, and login_time is exposed as getLogintime.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

/**
 *	{
 *   	"id": "1",
 *   	"token": "fake_token",
 *   	"type": "模拟人",
 *   	"login_time": "2018-07-29 11:14:32"
 *	}
 */
public class LoginModel extends ResponseMsg {

	private String id;
	private String token;
	private String userid;
	private String type;
	private String login_time;

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getUserid() {
		return userid;
	}

	public String getType() {
		return type;
	}

	public String getLogintime() {
		return login_time;
	}
}
