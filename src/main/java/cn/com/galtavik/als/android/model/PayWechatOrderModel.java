/*
 * Gson model of the WeChat order reply. Each field is filled only when its name equals the JSON
 * key, so names such as partnerid and noncestr must keep their exact spelling. Keys absent from
 * the reply stay null.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

/**
 * 微信支付下单结果，字段即调起微信支付所需的参数，均按原样保存为字符串
 */
public class PayWechatOrderModel extends ResponseMsg {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * timestamp is kept as a String, so no number parsing or overflow happens here.
	 */
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
