/*
 * Holds a count and a list of test task records, and flattens both into an Android Parcel and
 * back. Like PracticeModel, it writes total first and then the typed list, and reads them in the
 * same order. TaskRecord's constructor and writeToParcel must stay in lockstep field for field,
 * and CREATOR links them when the list is rebuilt. The read flag is the only value with a setter,
 * and it is parceled, so a record marked as read stays marked after a round trip.
 */
package cn.com.galtavik.als.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

public class TestModel extends ResponseMsg implements Parcelable {
    private int total;
    private List<TaskRecord> taskRecords;

    public int getTotal() {
        return total;
    }

    public List<TaskRecord> getTaskRecords() {
        return taskRecords;
    }

    /**
     * Private, so instances come from a parcel only through CREATOR; reads total and then the list
     * in the order writeToParcel writes them.
     */
    private TestModel(Parcel in) {
        total = in.readInt();
        taskRecords = in.createTypedArrayList(TaskRecord.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        // A null taskRecords is written as a size of -1, and createTypedArrayList then rebuilds it
        // as null rather than as an empty list.
        dest.writeTypedList(taskRecords);
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances; newArray supplies
     * typed arrays of the requested size.
     */
    public static final Creator<TestModel> CREATOR = new Creator<TestModel>() {
        @Override
        public TestModel createFromParcel(Parcel in) {
            return new TestModel(in);
        }

        @Override
        public TestModel[] newArray(int size) {
            return new TestModel[size];
        }
    };

    /**
     * Distinct from PracticeModel.TaskRecord. Its parcel layout holds 19 values in a different
     * order, so neither CREATOR can read the other's data.
     */
    public static class TaskRecord implements Parcelable {
        private int questionCount;
        private long publishTime;
        /**
         * classes, questions and studentIds are kept as raw strings; nothing in this class splits
         * or parses them.
         */
        private String classes;
        private String questions;
        private long updateTime;
        private String studentIds;
        private String title;
        private int type;
        private int teacherId;
        /**
         * This deleted flag is exposed only as the raw string through getDeleted, with no boolean
         * helper.
         */
        private String deleted;
        private long submitTime;
        private long createTime;
        private long startTime;
        private int id;
        private long endTime;
        private int courseId;
        private int status;
        /**
         * Only 1 counts as read; setRead is the one mutator, and writeToParcel writes whatever
         * value the last setRead call left.
         */
        private int readflag;
        private int score;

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

        public void setRead() {
            readflag = 1;
        }
        /**
         * Reads from the given parcel. Each read must match the type and position of
         * the matching write in writeToParcel. A readInt where a long was written misaligns every
         * field after it.
         */
        private TaskRecord(Parcel in) {
            questionCount = in.readInt();
            publishTime = in.readLong();
            classes = in.readString();
            questions = in.readString();
            updateTime = in.readLong();
            studentIds = in.readString();
            title = in.readString();
            type = in.readInt();
            teacherId = in.readInt();
            deleted = in.readString();
            submitTime = in.readLong();
            createTime = in.readLong();
            startTime = in.readLong();
            id = in.readInt();
            endTime = in.readLong();
            courseId = in.readInt();
            status = in.readInt();
            readflag = in.readInt();
            score = in.readInt();
        }

        /**
         * Adding a field means adding a write here and a read at the same position in the
         * constructor; score is last in both.
         */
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
            dest.writeInt(score);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Package-private and reached through createTypedArrayList in TestModel's constructor,
         * which calls createFromParcel once for each element.
         */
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

        /**
         * Declared after CREATOR but parceled like every other field, as the final int.
         */
        public int getScore() {
            return score;
        }
    }
}
