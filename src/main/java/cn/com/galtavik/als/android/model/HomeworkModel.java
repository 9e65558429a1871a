/*
 * Carries a list of homework task records from a server reply and lets the model move between
 * Android components as a Parcelable. The outer model writes its total count and then the typed
 * list of records, and each TaskRecord writes its own fields in a fixed order. Each parcel
 * constructor must therefore read exactly the sequence that writeToParcel writes. TaskRecord also
 * keeps a local read flag, set by setRead and checked by isRead, which is carried in the parcel.
 */
package cn.com.galtavik.als.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

/**
 * {
 *    "total":1,
 *    "taskRecords":[
 *         {
 *            "questionCount":0,
 *            "publishTime":1527651879000,
 *            "classes":"22,33",
 *            "questions":"8,9,16,17",
 *            "updateTime":1527651879000,
 *            "studentIds":"2,3,23",
 *            "title":"java入门",
 *            "type":1,
 *            "teacherId":1,
 *            "deleted":"no",
 *            "submitTime":1527651879000,
 *            "createTime":1527651879000,
 *            "startTime":1527651879000,
 *            "id":1,
 *            "endTime":1552723429000,
 *            "courseId":6,
 *            "status":4
 *         }  
 *     ]
 * }
 */
public class HomeworkModel extends ResponseMsg implements Parcelable {

	/**
	 * Count reported by the reply; it is stored separately and is not derived from the size of
	 * taskRecords.
	 */
	private int total;
	private List<TaskRecord> taskRecords;
	
	public int getTotal() {
		return total;
	}
	
	public List<TaskRecord> getTaskRecords() {
		return taskRecords;
	}
	
	/**
	 * Required by Parcelable: Android uses it to rebuild the model from a Parcel and to allocate
	 * typed arrays.
	 */
	public static final Parcelable.Creator<HomeworkModel> CREATOR = new Parcelable.Creator<HomeworkModel>() {
	    @Override
	    public HomeworkModel createFromParcel(Parcel source) {
	        return new HomeworkModel(source);
	    }
	
	    @Override
	    public HomeworkModel[] newArray(int size) {
	        return new HomeworkModel[size];
	    }
	};
	
	/**
	 * Reads total first and then the record list, mirroring writeToParcel. createTypedArrayList
	 * uses TaskRecord.CREATOR for each element and returns null if a null list was written.
	 */
	private HomeworkModel(Parcel in) {
		total = in.readInt();
		taskRecords = in.createTypedArrayList(TaskRecord.CREATOR);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the private constructor: an int, then the typed list.
		dest.writeInt(total);
		dest.writeTypedList(taskRecords);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Static nested class, so it can be rebuilt from a Parcel without an outer instance.
	 */
	public static class TaskRecord implements Parcelable {
		
		private int questionCount;
		/**
		 * The time fields are long because sample values such as 1527651879000 exceed the int
		 * range.
		 */
		private long publishTime;
		/**
		 * Comma-separated id lists such as "22,33" are kept as raw strings; splitting them is left
		 * to callers.
		 */
		private String classes;
		private String questions;
		private long updateTime;
		private String studentIds;
		private String title;
		private int type;
		private int teacherId;
		private String deleted;
		private long submitTime;
		private long createTime;
		private long startTime;
		private int id;
		private long endTime;
		private int courseId;
		private int status;
		/**
		 * A value of 1 means read; any other value, including the default 0, means unread.
		 */
		private int readflag;
		
		public int getQuestionCount() {
			return questionCount;
		}
		public long getPublishTime() {
			return publishTime;
		}
		public String getClasses() {
			return classes;
		}
		public String getQuestions() {
			return questions;
		}
		public long getUpdateTime() {
			return updateTime;
		}
		public String getStudentIds() {
			return studentIds;
		}
		public String getTitle() {
			return title;
		}
		public int getType() {
			return type;
		}
		public int getTeacherId() {
			return teacherId;
		}
		public String getDeleted() {
			return deleted;
		}
		public long getSubmitTime() {
			return submitTime;
		}
		public long getCreateTime() {
			return createTime;
		}
		public long getStartTime() {
			return startTime;
		}
		public int getId() {
			return id;
		}
		public long getEndTime() {
			return endTime;
		}
		public int getCourseId() {
			return courseId;
		}
		public int getStatus() {
			return status;
		}
		
		public boolean isRead() {
			return readflag == 1;
		}
		
		/**
		 * Marks only the in-memory copy. The value survives parceling because readflag is written
		 * last, but nothing here reports it back.
		 */
		public void setRead() {
			readflag = 1;
		}
		
		/**
		 * Reads eighteen values in the same order writeToParcel writes them. Moving or inserting a
		 * field in one method without the other shifts every later value.
		 */
		private TaskRecord (Parcel in) {
			questionCount = in.readInt();
			publishTime   = in.readLong();
			classes 	  = in.readString();
			questions 	  = in.readString();
			updateTime 	  = in.readLong();
			studentIds 	  = in.readString();
			title 		  = in.readString();
			type 		  = in.readInt();
			teacherId 	  = in.readInt();
			deleted 	  = in.readString();
			submitTime 	  = in.readLong();
			createTime 	  = in.readLong();
			startTime 	  = in.readLong();
			id 			  = in.readInt();
			endTime 	  = in.readLong();
			courseId 	  = in.readInt();
			status 		  = in.readInt();
			readflag 	  = in.readInt();
		}
	
		@Override
		public int describeContents() {
			return 0;
		}
	
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(questionCount);
			dest.writeLong(publishTime);
			dest.writeString(classes);
			dest.writeString(questions);
			dest.writeLong(updateTime);
			dest.writeString(studentIds);
			dest.writeString(title);
			dest.writeInt(type);
			dest.writeInt(teacherId);
			dest.writeString(deleted);
			dest.writeLong(submitTime);
			dest.writeLong(createTime);
			dest.writeLong(startTime);
			dest.writeInt(id);
			dest.writeLong(endTime);
			dest.writeInt(courseId);
			dest.writeInt(status);
			dest.writeInt(readflag);
		}
	
		/**
		 * Package-private, but reachable from the outer model's constructor, which passes it to
		 * createTypedArrayList.
		 */
		static final Parcelable.Creator<TaskRecord> CREATOR = new Parcelable.Creator<TaskRecord>() {
		    @Override
		    public TaskRecord createFromParcel(Parcel source) {
		        return new TaskRecord(source);
		    }
		
		    @Override
		    public TaskRecord[] newArray(int size) {
		        return new TaskRecord[size];
		    }
		};
	}
}
