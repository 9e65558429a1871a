/*
 * Carries a list of per-question results plus aggregate scores and a rank, and turns each float
 * score into short display text through one shared formatter.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

import java.text.DecimalFormat;
import java.util.List;

public class QuestionListModel extends ResponseMsg {
    private String submittime;
    private List<Data> data;
    private float avgScore;
    private float maxScore;
    private float totalScore;
    private int rank;
    private float personalScore;

    public String getSubmittime() {
        return submittime;
    }

    public List<Data> getData() {
        return data;
    }

    public String getAvgScore() {
        return getScore(avgScore);
    }

    public String getPersonalScore() {
        return getScore(personalScore);
    }

    public int getRank() {
        return rank;
    }

    public String getMaxScore() {
        return getScore(maxScore);
    }

    public String getTotalScore() {
        return getScore(totalScore);
    }

    /**
     * Whole numbers lose the ".0" that String.valueOf adds, so 3.0f gives "3". Other values are
     * rounded to two decimals and one trailing zero is dropped: 2.5f formats as "2.50" and then
     * "2.5", while 2.25f stays "2.25".
     */
    private String getScore(float score) {
        String result = String.valueOf(score);
        if (result.endsWith(".0")) {
            return result.substring(0, result.length() - 2);
        }
        result = new DecimalFormat("##0.00").format(score);
        if (result.endsWith("0")) {
            return result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Non-static inner class holding one question's correctness, question id and reply id.
     */
    public class Data {
        private int correctness;
        private int questionId;
        private int replyid;

        public int getReplyid() {
            return replyid;
        }

        public int getCorrectness() {
            return correctness;
        }

        public int getQuestionId() {
            return questionId;
        }
    }
}
