/*
 * Holds a count and a list of payment records from a server reply, and makes both Parcelable. The
 * outer model writes total and then the typed PayMsg list. Each PayMsg writes its eighteen fields
 * in a fixed order that its private constructor reads back. PayMsg turns raw codes into booleans:
 * paid into isPaid, sex into isMale and readflag into isRead. Its setPaid and setRead change only
 * the local copy.
 */
package cn.com.galtavik.als.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

public class PayModel extends ResponseMsg implements Parcelable {

	private int total;
	private List<PayMsg> payMsg;
	
	public int getTotal() {
		return total;
	}
	public List<PayMsg> getPayMsg() {
		return payMsg;
	}
	public static final Parcelable.Creator<PayModel> CREATOR = new Parcelable.Creator<PayModel>() {
	    @Override
	    public PayModel createFromParcel(Parcel source) {
	        return new PayModel(source);
	    }
	
	    @Override
	    public PayModel[] newArray(int size) {
	        return new PayModel[size];
	    }
	};
	
	/**
	 * Reads total and then the list, in writeToParcel's order.
	 */
	private PayModel(Parcel in) {
		total   = in.readInt();
		payMsg = in.createTypedArrayList(PayMsg.CREATOR);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(total);
		dest.writeTypedList(payMsg);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Static nested class, so it can be rebuilt from a Parcel without an outer instance.
	 */
	public static class PayMsg implements Parcelable {
		
		/** 
		 *       	{   
		 *            	"note": "充值",
		 *            	"coins": "100",
		 *            	"payTime": "1510416697000",
		 *            	"usertype": "student",
		 *            	"videoId": "1",
		 *            	"videoName": "心锁",
		 *            	"userid": "4",
		 *            	"instant": true,
		 *            	"deleted": "no",
		 *            	"createTime": "1510416697000",
		 *            	"paid": "2",
		 *            	"id": "4",
		 *            	"sex": "M",
		 *            	"payClaim": 0.02,
		 *      	} 
		 */
		
		private String note;
		private int coins;			//学生积分
		private long payTime;		//支付时间戳，单位毫秒
		private String usertype;
		private int videoId;
		private String videoName;   //微课名称
		private int userid;
		private boolean instant;	//是否立即支持微课
		private String deleted;
		private long createTime;	
		private String idcard;		//身份证
		private int paid;			//支付方式
		private String name;		//学生名
		private int id;				//学生支付id
		private String sex;			//M男
		private String avatar;		//头像url
		private float fee;
		private int readflag;		//是否已读，0未读，1已读
		
		public String getNote() {
			return note;
		}
		public int getCoins() {
			return coins;
		}
		public long getPayTime() {
			return payTime;
		}
		public String getUsertype() {
			return usertype;
		}
		public int getVideoId() {
			return videoId;
		}
		public String getVideoName() {
			return videoName;
		}
		public int getUserid() {
			return userid;
		}
		public boolean isInstant() {
			return instant;
		}
		public String getDeleted() {
			return deleted;
		}
		public long getCreateTime() {
			return createTime;
		}
		public String getIdcard() {
			return idcard;
		}
		/**
		 * True only for 1. The sample's paid value of 2 gives false, and so does the default 0.
		 */
		public boolean isPaid() {
			return paid == 1;
		}
		public String getName() {
			return name;
		}
		public int getId() {
			return id;
		}
		/**
		 * Compares against the literal first, so a null sex returns false instead of throwing.
		 */
		public boolean isMale() {
			return "M".equals(sex);
		}
		public String getAvatar() {
			return avatar;
		}
		
		/**
		 * Sets the code to 1 so that isPaid becomes true. The change survives parceling but is not
		 * sent anywhere by this class.
		 */
		public void setPaid() {
			paid = 1;
		}
		
		public boolean isRead() {
			return readflag == 1;
		}
		
		public void setRead() {
			readflag = 1;
		}
		
		/**
		 * Reads eighteen values in writeToParcel's exact order; adding a field means changing both
		 * methods at the same position.
		 */
		private PayMsg (Parcel in) {
			note  	   = in.readString();
			coins 	   = in.readInt();
			payTime    = in.readLong();
			usertype   = in.readString();
			videoId    = in.readInt();
			videoName  = in.readString();
			userid     = in.readInt();
			// Booleans travel as ints. writeToParcel writes 1 or 0, and only 1 restores true.
			instant    = in.readInt() == 1;
			deleted    = in.readString();
			createTime = in.readLong();
			idcard 	   = in.readString();
			paid 	   = in.readInt();
			name 	   = in.readString();
			id 		   = in.readInt();
			sex 	   = in.readString();
			avatar 	   = in.readString();
			fee        = in.readFloat();
			readflag   = in.readInt();
		}
	
		@Override
		public int describeContents() {
			return 0;
		}
	
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(note);
			dest.writeInt(coins);
			dest.writeLong(payTime);
			dest.writeString(usertype);
			dest.writeInt(videoId);
			dest.writeString(videoName);
			dest.writeInt(userid);
			dest.writeInt(instant ? 1 : 0);
			dest.writeString(deleted);
			dest.writeLong(createTime);
			dest.writeString(idcard);
			dest.writeInt(paid);
			dest.writeString(name);
			dest.writeInt(id);
			dest.writeString(sex);
			dest.writeString(avatar);
			dest.writeFloat(fee);
			dest.writeInt(readflag);
		}
	
		/**
		 * Public, so a single PayMsg can also be unparceled on its own; the outer constructor uses
		 * it for the list.
		 */
		public static final Parcelable.Creator<PayMsg> CREATOR = new Parcelable.Creator<PayMsg>() {
		    @Override
		    public PayMsg createFromParcel(Parcel source) {
		        return new PayMsg(source);
		    }
		
		    @Override
		    public PayMsg[] newArray(int size) {
		        return new PayMsg[size];
		    }
		};
		
		public float getFee() {
			return fee;
		}
	}
	
}
