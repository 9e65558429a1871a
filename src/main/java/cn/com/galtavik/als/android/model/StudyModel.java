/*
 * Bundles a summary of three rates with a list of learning history entries and a separate history
 * count. Both nested types are non-static inner classes with getters only, so every instance
 * belongs to an enclosing StudyModel.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

public class StudyModel extends ResponseMsg {
    /**
     * Kept apart from learninghistory and not computed from the list's size, so the two values are
     * independent.
     */
    private int historycount;
    private LearningSummary learningsummary;
    private List<LearningHistory> learninghistory;

    public LearningSummary getLearningsummary() {
        return learningsummary;
    }

    public int getHistorycount() {
        return historycount;
    }

    public List<LearningHistory> getLearninghistory() {
        return learninghistory;
    }

    public class LearningHistory {
        private int correctCount;
        private String courseName;
        private long date;
        private int id;
        private int questionCount;
        private int score;
        private int status;
        private int taskId;
        private String title;
        private int totalCount;
        private int type;

        public int getType() {
            return type;
        }

        public long getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        /**
         * The getter names use a lowercase c, getCorrectcount and getTotalcount, while the fields
         * are correctCount and totalCount.
         */
        public int getCorrectcount() {
            return correctCount;
        }

        public int getTotalcount() {
            return totalCount;
        }

        public int getStatus() {
            return status;
        }

        public int getScore() {
            return score;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getTaskId() {
            return taskId;
        }
    }

    /**
     * Three int rates returned as stored; nothing here scales them, clamps them or checks them
     * against each other.
     */
    public class LearningSummary {
        private int classhighrate;
        private int classmedialrate;
        private int studentrate;

        public int getClasshighrate() {
            return classhighrate;
        }

        public int getClassmedialrate() {
            return classmedialrate;
        }

        public int getStudentrate() {
            return studentrate;
        }
    }
}
