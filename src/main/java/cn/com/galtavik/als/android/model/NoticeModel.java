/*
 * Holds a count and a list of notices from a server reply, and makes both the model and each
 * Notice Parcelable. The outer model writes total and then the typed list. Each Notice writes its
 * ten fields in a fixed order that its parcel constructor reads back. A Notice also keeps a local
 * read flag, set by setRead and tested by isRead, which is written last in the parcel.
 */
package cn.com.galtavik.als.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

/**
 *	{
 *   	"total":1,
 *   	"data":[
 *       	{
 *         		"deleted": "no",
 *         		"pubTime": "1510416697000",
 *         		"publisher": "999999",
 *         		"pubType": "1",
 *         		"id": "3",
 *         		"title": "上午第一节课改从三年级四班",
 *         		"photos": "",
 *         		"content": "今天从三年级四班"
 *     		}
 *		]	
 *	}
 */
public class NoticeModel extends ResponseMsg implements Parcelable {

	private int total;
	private List<Notice> data;
	
	public int getTotal() {
		return total;
	}

	public List<Notice> getData() {
		return data;
	}
	
	public static final Parcelable.Creator<NoticeModel> CREATOR = new Parcelable.Creator<NoticeModel>() {
	    @Override
	    public NoticeModel createFromParcel(Parcel source) {
	        return new NoticeModel(source);
	    }
	
	    @Override
	    public NoticeModel[] newArray(int size) {
	        return new NoticeModel[size];
	    }
	};
	
	/**
	 * Reads total before the list, mirroring writeToParcel.
	 */
	private NoticeModel(Parcel in) {
		total = in.readInt();
		data = in.createTypedArrayList(Notice.CREATOR);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(total);
		dest.writeTypedList(data);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static class Notice implements Parcelable {

		private String deleted;
		private String publisherName;
		/**
		 * A long is required because pubTime values such as 1510416697000 are past the int range,
		 * even though the sample quotes them as strings.
		 */
		private long pubTime;
		private int publisher;
		private int pubType;
		private int id;
		private String title;
		/**
		 * Raw photos string; the sample shows it empty when a notice has no photos.
		 */
		private String photos;
		private String content;
		private int readflag;	//是否已读，0未读，1已读
		
		public String getDeleted() {
			return deleted;
		}
		public String getPublisherName() {
			return publisherName;
		}
		public long getPubTime() {
			return pubTime;
		}
		public int getPublisher() {
			return publisher;
		}
		public int getPubType() {
			return pubType;
		}
		public int getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getPhotos() {
			return photos;
		}
		public String getContent() {
			return content;
		}
		
		public boolean isRead() {
			return readflag == 1;
		}
		
		public void setRead() {
			readflag = 1;
		}
		
		/**
		 * Reads ten values in writeToParcel's order. Strings and numbers are interleaved, so a
		 * misordered read would mismatch types and shift every later field.
		 */
		Notice(Parcel in) {
			deleted       = in.readString();
			publisherName = in.readString();
			pubTime 	  = in.readLong();
			publisher 	  = in.readInt();
			pubType 	  = in.readInt();
			id 			  = in.readInt();
			title 		  = in.readString();
			photos 		  = in.readString();
			content 	  = in.readString();
			readflag 	  = in.readInt();
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(deleted);
			dest.writeString(publisherName);
			dest.writeLong(pubTime);
			dest.writeInt(publisher);
			dest.writeInt(pubType);
			dest.writeInt(id);
			dest.writeString(title);
			dest.writeString(photos);
			dest.writeString(content);
			dest.writeInt(readflag);
		}

		/**
		 * Public; the outer constructor uses it through createTypedArrayList to rebuild each
		 * notice in the list.
		 */
		public static final Parcelable.Creator<Notice> CREATOR = new Parcelable.Creator<Notice>() {
		    @Override
		    public Notice createFromParcel(Parcel source) {
		        return new Notice(source);
		    }
		
		    @Override
		    public Notice[] newArray(int size) {
		        return new Notice[size];
		    }
		};
		
	}
}
