/*
 * Holds a page of micro-lesson summaries: a total count and a list of records with title, cover,
 * author, timing, video id, stars and duration. Each record also carries a local read flag.
 * Nothing here is Parcelable, and the records are inner classes bound to an enclosing model
 * instance.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

/**
 *	{
 *   	"total": 1,
 *   	"taskRecords": [
 *       	{   
 *            	"author": "习主席",
 *            	"actTime": 15,
 *            	"videoId": 2,
 *            	"stars": 5,
 *            	"title": "七巧板",
 *            	"duration": 12
 *   		}
 *		]
 *	}
 */
public class MicroLessionModel extends ResponseMsg {
	private int total;
	private List<TaskRecord> taskRecords;
	
	public int getTotal() {
		return total;
	}
	
	public List<TaskRecord> getTaskRecords() {
		return taskRecords;
	}
	
	public class TaskRecord {
		
		private String title;
		private String cover;
		private String author;
		private long actTime;
		private int videoId;
		private int stars;
		private int duration;
		private int readflag;	//是否已读，0未读，1已读
		
		public String getCover() {
			return cover;
		}
		public String getAuthor() {
			return author;
		}
		public long getActTime() {
			return actTime;
		}
		public int getVideoId() {
			return videoId;
		}
		public int getStars() {
			return stars;
		}
		public String getTitle() {
			return title;
		}
		public int getDuration() {
			return duration;
		}
		
		/**
		 * True only for 1; any other value, including the default 0, counts as unread.
		 */
		public boolean isRead() {
			return readflag == 1;
		}
		
		public void setRead() {
			readflag = 1;
		}
	}
}
