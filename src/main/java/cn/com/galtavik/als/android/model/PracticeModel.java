/*
 * Holds a count and a list of practice task records, and lets both be flattened into an Android
 * Parcel and rebuilt from it. writeToParcel writes total and then the list, and the private
 * constructor reads them back in that same order. Each TaskRecord handles its own seven fields
 * through its CREATOR. The record's read flag is the only value that can change after
 * construction, through setRead, and it is parceled with the rest, so the change survives a round
 * trip.
 */
package cn.com.galtavik.als.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

public class PracticeModel extends ResponseMsg implements Parcelable {
    private int total;
    private List<TaskRecord> taskRecords;

    public int getTotal() {
        return total;
    }

    public List<TaskRecord> getTaskRecords() {
        return taskRecords;
    }

    /**
     * Only CREATOR calls this; the reads must mirror writeToParcel, or the list is read from the
     * wrong position.
     */
    private PracticeModel(Parcel in) {
        total = in.readInt();
        taskRecords = in.createTypedArrayList(TaskRecord.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        // writeTypedList stores the list size before the items, so createTypedArrayList knows how
        // many records to build; a null list comes back as null.
        dest.writeTypedList(taskRecords);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PracticeModel> CREATOR = new Creator<PracticeModel>() {
        @Override
        public PracticeModel createFromParcel(Parcel in) {
            return new PracticeModel(in);
        }

        @Override
        public PracticeModel[] newArray(int size) {
            return new PracticeModel[size];
        }
    };

    public static class TaskRecord implements Parcelable {
        private long submitTime;
        private int correctCount;
        private int id;
        private int totalCount;
        private String title;
        private int courseId;
        /**
         * Stored as a raw int; isRead treats only 1 as read, so 0 or any other value counts as
         * unread.
         */
        private int readflag;

        /**
         * Reads in the same order and types that writeToParcel writes: a long, three ints, a
         * string, then two ints.
         */
        TaskRecord(Parcel in) {
            submitTime = in.readLong();
            correctCount = in.readInt();
            id = in.readInt();
            totalCount = in.readInt();
            title = in.readString();
            courseId = in.readInt();
            readflag = in.readInt();
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public int getId() {
            return id;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getTitle() {
            return title;
        }

        public int getCourseId() {
            return courseId;
        }

        public boolean isRead() {
            return readflag == 1;
        }

        public void setRead() {
            readflag = 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(submitTime);
            dest.writeInt(correctCount);
            dest.writeInt(id);
            dest.writeInt(totalCount);
            dest.writeString(title);
            dest.writeInt(courseId);
            dest.writeInt(readflag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        static final Creator<TaskRecord> CREATOR = new Creator<TaskRecord>() {
            @Override
            public TaskRecord createFromParcel(Parcel in) {
                return new TaskRecord(in);
            }

            @Override
            public TaskRecord[] newArray(int size) {
                return new TaskRecord[size];
            }
        };
    }
}
