/*
 * Holds a temporary-credential reply with three parts. They are a request id, a Credentials block
 * (security token, access key id, key secret and expiration) and an AssumedRoleUser block (role
 * arn and id). The nested blocks are inner classes exposed through getters. Every value, including
 * expiration, stays a string, so callers must parse the expiry time themselves.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

/**
 *	{
 *   	"assumed_role_user": {
 *       	"assumed_role_id": "<ASSUMED_ROLE_ID>",
 *       	"arn": "acs:ram::<ACCOUNT_ID>:role/<ROLE_NAME>"
 *   	},
 *   	"request_id": "<REQUEST_ID>",
 *   	"credentials": {
 *       	"security_token": "<SECURITY_TOKEN>",
 *       	"access_key_id": "<ACCESS_KEY_ID>",
 *       	"access_key_secret": "<ACCESS_KEY_SECRET>",
 *       	"expiration": "2018-05-09T17:07:17Z"
 *   	}
 *	}
 */
public class OssTokenModel extends ResponseMsg {

	private String request_id;
	private Credentials credentials;
	private AssumedRoleUser assumed_role_user;

	public String getRequestId() {
		return request_id;
	}

	public Credentials getCredentials() {
		return credentials;
	}

	public AssumedRoleUser getAssumedRoleUser() {
		return assumed_role_user;
	}


	/**
	 * Non-static inner class, so each instance belongs to an enclosing OssTokenModel.
	 */
	public class Credentials {

		private String security_token;		//安全令牌
		private String access_key_secret;	//密钥
		private String access_key_id;		//AccessKeyId
		private String expiration;			//过期时间

		public String getSecurityToken() {
			return security_token;
		}

		public String getAccessKeySecret() {
			return access_key_secret;
		}

		public String getAccessKeyId() {
			return access_key_id;
		}

		public String getExpiration() {
			return expiration;
		}
	}

	public class AssumedRoleUser {

		private String arn;				//角色
		private String assumed_role_id;	//角色id

		public String getArn() {
			return arn;
		}

		public String getAssumedRoleId() {
			return assumed_role_id;
		}
	}
}
