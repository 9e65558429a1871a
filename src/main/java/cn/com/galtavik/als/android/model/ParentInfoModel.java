/*
 * Holds a parent's account profile as read-only fields: id, phone, name, avatar, sex, the remain
 * amount and the valid and deleted flags, each returned as-is.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

/* 	{
	"id": 7,    //用户标识
	"pass": null,    //空
	"remain": 733.00,                  //可用额度
	"sex": null,                   
	"valid": "no",                 //会员是否过期
	"deleted": "no"                //用户是否被删除
	}
*/

public final class ParentInfoModel extends ResponseMsg {
	
	private int id;
	private String phone;
	private String pass;
	private String name;
	private String avatar;
	private String valid;
	private String deleted;
	private String sex;
	/**
	 * Kept as a String although the sample sends a number such as 733.00, so callers must parse it
	 * before doing arithmetic.
	 */
	private String remain;
	
	public int getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getPass() {
		return pass;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getRemain() {
		return remain;
	}

	public String getSex() {
		return sex;
	}

	public String getValid() {
		return valid;
	}

	public String getDeleted() {
		return deleted;
	}

}
