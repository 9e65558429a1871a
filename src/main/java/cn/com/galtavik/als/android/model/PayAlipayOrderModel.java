/*
 * Holds a payment order reply: order info, payment id and out trade number, each returned
 * unchanged by a getter.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

public class PayAlipayOrderModel extends ResponseMsg {
	
	private String orderInfo;
	private String paymentid;
	private String out_trade_no;

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getPaymentid() {
		return paymentid;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

}
