/*
 * Holds a course's table of contents together with a per-section status list, and makes both
 * Parcelable. The outer model writes the textbook list and then the status list. Its private
 * constructor reads them back in that order, using each nested class's CREATOR. Each CourseContent
 * entry carries its own id and a pId string that callers can match against each other. Each
 * CourseContentStatus pairs a sectionid with a score.
 */
package cn.com.galtavik.als.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

public class NewsCourseContentModel extends ResponseMsg implements Parcelable {
	
	private List<CourseContent> textbook;
	private List<CourseContentStatus> status;

	/**
	 * Returns null when the reply or the parcel held no list.
	 */
	public List<CourseContent> getTextbookList() {
		return textbook;
	}
	
	public List<CourseContentStatus> getStatusList() {
		return status;
	}
	
	public static final Parcelable.Creator<NewsCourseContentModel> CREATOR = new Parcelable.Creator<NewsCourseContentModel>() {
	    @Override
	    public NewsCourseContentModel createFromParcel(Parcel source) {
	        return new NewsCourseContentModel(source);
	    }
	
	    @Override
	    public NewsCourseContentModel[] newArray(int size) {
	        return new NewsCourseContentModel[size];
	    }
	};
	
	/**
	 * The textbook list must be read before status to match writeToParcel; swapping them would
	 * decode one type's data as the other.
	 */
	private NewsCourseContentModel(Parcel in) {
		textbook = in.createTypedArrayList(CourseContent.CREATOR);
		status = in.createTypedArrayList(CourseContentStatus.CREATOR);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(textbook);
		dest.writeTypedList(status);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Its fields have no setters; values enter through the parcel constructor or by direct field
	 * access within the package.
	 */
	public static class CourseContentStatus implements Parcelable{
		int sectionid;
		int score;

		public int getSectionid() {
			return sectionid;
		}
		public int getScore() {
			return score;
		}
		
		/**
		 * Reads sectionid and then score, the same two ints in the same order that writeToParcel
		 * writes them.
		 */
		CourseContentStatus(Parcel in) {
			sectionid = in.readInt();
			score = in.readInt();
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(sectionid);
			dest.writeInt(score);
		}
	
		static final Parcelable.Creator<CourseContentStatus> CREATOR = new Parcelable.Creator<CourseContentStatus>() {
		    @Override
		    public CourseContentStatus createFromParcel(Parcel source) {
		        return new CourseContentStatus(source);
		    }
		
		    @Override
		    public CourseContentStatus[] newArray(int size) {
		        return new CourseContentStatus[size];
		    }
		};
	}
	
	public static class CourseContent implements Parcelable{
		String id;
		String pId;
		int previa;
		String name;
		int knowid;
		String code;
		int type;			//0：章，1：节

		public String getId() {
			return id;
		}
		public String getpId() {
			return pId;
		}
		public String getName() {
			return name;
		}
		
		/**
		 * Reads seven values, mixing strings and ints, in writeToParcel's exact order. previa,
		 * knowid, code and type have no getters but still travel in the parcel, so both methods
		 * must keep them in place.
		 */
		CourseContent(Parcel in) {
			id = in.readString();
			pId = in.readString();
			previa = in.readInt();
			name = in.readString();
			knowid = in.readInt();
			code = in.readString();
			type = in.readInt();
		}
	
		@Override
		public int describeContents() {
			return 0;
		}
	
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(pId);
			dest.writeInt(previa);
			dest.writeString(name);
			dest.writeInt(knowid);
			dest.writeString(code);
			dest.writeInt(type);
		}
	
		/**
		 * Package-private so that the outer model can pass it to createTypedArrayList.
		 */
		static final Parcelable.Creator<CourseContent> CREATOR = new Parcelable.Creator<CourseContent>() {
		    @Override
		    public CourseContent createFromParcel(Parcel source) {
		        return new CourseContent(source);
		    }
		
		    @Override
		    public CourseContent[] newArray(int size) {
		        return new CourseContent[size];
		    }
		};
	}
}
