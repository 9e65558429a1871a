/*
 * Holds one question together with a review of a submitted answer to it, exposing both through
 * getters only. Question carries the question text, answer, analysis, options and ownership
 * details. Review carries the submitted answer, correctness, score and reviewer details. Neither
 * nested class has setters or constructors that take values, and isDeleted is the only method that
 * derives anything from a field.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.util.List;

public class QuestionDetailModel extends ResponseMsg {
    private Question question;
    private Review review;

    public Question getQuestion() {
        return question;
    }

    public Review getReview() {
        return review;
    }

    /**
     * Non-static inner class, so each Review instance is tied to an enclosing QuestionDetailModel
     * and cannot be created without one.
     */
    public class Review {
        private String comment;
        private int correctness;
        private int course;
        private int expense;
        private int id;
        /**
         * Returned as the raw string; nothing here splits or parses it.
         */
        private String knowledgeids;
        private int questionid;
        private int reviewerid;
        private long reviewtime;
        private int score;
        private int studentid;
        private int submissionid;
        /**
         * Null unless something sets it; the getter hands back this list itself, so a caller's
         * changes to it show up in this object.
         */
        private List<String> submitanswer;
        private long submittime;

        public int getStudentid() {
            return studentid;
        }

        public int getSubmissionid() {
            return submissionid;
        }

        public int getQuestionid() {
            return questionid;
        }

        public List<String> getSubmitanswer() {
            return submitanswer;
        }

        public String getKnowledgeids() {
            return knowledgeids;
        }

        public int getCorrectness() {
            return correctness;
        }

        public int getExpense() {
            return expense;
        }

        public String getComment() {
            return comment;
        }

        public int getReviewerid() {
            return reviewerid;
        }

        public long getReviewtime() {
            return reviewtime;
        }

        public long getSubmittime() {
            return submittime;
        }

        public int getCourse() {
            return course;
        }

        public int getId() {
            return id;
        }

        public int getScore() {
            return score;
        }
    }

    public class Question {
        private long addTime;
        private String analysis;
        private String answer;
        private int courseId;
        /**
         * Held as text and read through isDeleted, which accepts only the exact string "1".
         */
        private String deleted;
        private String difficulty;
        private int expense;
        private int id;
        /**
         * Question keeps both this single int and the string knowledgeids; getKnowledgeId returns
         * the int and getKnowledgeIds the string.
         */
        private int knowledgeId;
        private String knowledgeids;
        private int ownerId;
        private String schoolname;
        private String scope;
        private int stage;
        private String tag;
        private String teachername;
        private String title;
        private String type;
        /**
         * Starts null, so getOptions returns null, not an empty list, when no options were set.
         */
        private List<String> options = null;

        public String getScope() {
            return scope;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public String getTag() {
            return tag;
        }

        public String getAnswer() {
            return answer;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getKnowledgeIds() {
            return knowledgeids;
        }

        public int getKnowledgeId() {
            return knowledgeId;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getType() {
            return type;
        }

        public boolean isDeleted() {
            // Calling equals on the literal keeps this null-safe: a null flag yields false, as
            // does any text other than exactly "1", such as "true" or " 1".
            return "1".equals(deleted);
        }

        public int getStage() {
            return stage;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public int getExpense() {
            return expense;
        }

        public String getTeachername() {
            return teachername;
        }

        public List<String> getOptions() {
            return options;
        }

        public long getAddTime() {
            return addTime;
        }
    }
}
