/*
 * Holds the result of a payment. It includes trade number, resource name, price, quantity, total
 * fee, creation time and several fields that may arrive null. All values are read-only and
 * returned unchanged by their getters.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

/**
 {
    "id": "22",
    "tradenum": "weixin_1111111114",
    "studentid": null,
    "parentid": null,
    "teacherid": null,
    "payclaim": null,
    "zhifubaono": null,
    "weixinno": "111111",
    "resname": "小苹果",
    "resprice": "20",
    "resnum": "1",
    "fee": "36",
    "createtime": "1525707961221",
    "paytime": null,
    "comment": null,
    "deleted": "no"
    }
 */
/**
 * 支付宝或微信支付结果
 *
 */
public class PayResultModel extends ResponseMsg {

	private int id;  //流水号id
    /**
     * Typed as Object because the sample sends these as null, so no concrete type is fixed;
     * callers must check for null and cast.
     */
    private Object comment;
    private Object parentid;
    private Object payclaim;
    private Object paytime;
    private Object studentid;
    private Object teacherid;
    private Object zhifubaono;
    private String weixinno;
    /**
     * A long is needed because the sample value has thirteen digits, well past the int range.
     */
    private long createtime;
    private String deleted;
    private String resname;
    private String tradenum;
    private int resnum;
    private float fee;  //总额
    private float resprice;
    
    public int getId() {
		return id;
	}
	public String getTradenum() {
		return tradenum;
	}
	public Object getStudentid() {
		return studentid;
	}
	public Object getParentid() {
		return parentid;
	}
	public Object getTeacherid() {
		return teacherid;
	}
	public Object getPayclaim() {
		return payclaim;
	}
	public Object getZhifubaono() {
		return zhifubaono;
	}
	public String getWeixinno() {
		return weixinno;
	}
	public String getResname() {
		return resname;
	}
	public float getResprice() {
		return resprice;
	}
	public int getResnum() {
		return resnum;
	}
	public float getFee() {
		return fee;
	}
	public long getCreatetime() {
		return createtime;
	}
	public Object getPaytime() {
		return paytime;
	}
	public Object getComment() {
		return comment;
	}
	public String getDeleted() {
		return deleted;
	}
}
