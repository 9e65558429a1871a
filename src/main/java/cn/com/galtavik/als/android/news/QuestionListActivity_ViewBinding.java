/*
 * Binds the views of QuestionListActivity: its time and score summary, its right, wrong and
 * half-right counts, its status, its question list, and the detail views of the selected question.
 * The base binding runs first and binds the fields inherited from BaseStatusbarActivity. This
 * class then looks up each of its own required views by id and fails at once if one is missing or
 * has the wrong type. unbind clears these fields first and then lets the base clear its own.
 */
package cn.com.galtavik.als.android.news;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class QuestionListActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  private QuestionListActivity target;

  /**
   * For an activity the whole window's decor view is used as the source, so any id in the content
   * layout can be found.
   */
  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target, View source) {
    // The base class binds its fields before this class binds its own, so those fields are already
    // set when the lookups below run.
    super(target, source);

    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
    // score_view is bound as a plain View because no specific widget type is needed for it.
    target.mScoreView = Utils.findRequiredView(source, R.id.score_view, "field 'mScoreView'");
    target.mTvScoreMine = Utils.findRequiredViewAsType(source, R.id.score_mine, "field 'mTvScoreMine'", TextView.class);
    target.mTvScoreMax = Utils.findRequiredViewAsType(source, R.id.score_max, "field 'mTvScoreMax'", TextView.class);
    target.mTvScoreAverage = Utils.findRequiredViewAsType(source, R.id.score_average, "field 'mTvScoreAverage'", TextView.class);
    target.mTvScoreRank = Utils.findRequiredViewAsType(source, R.id.score_rank, "field 'mTvScoreRank'", TextView.class);
    target.mTvCorrect = Utils.findRequiredViewAsType(source, R.id.correct, "field 'mTvCorrect'", TextView.class);
    target.mTvWrong = Utils.findRequiredViewAsType(source, R.id.wrong, "field 'mTvWrong'", TextView.class);
    // The id divider2 fills the field mDividerHalfCorrect, so the id and the field name differ
    // here.
    target.mDividerHalfCorrect = Utils.findRequiredView(source, R.id.divider2, "field 'mDividerHalfCorrect'");
    target.mTvHalfCorrect = Utils.findRequiredViewAsType(source, R.id.half_correct, "field 'mTvHalfCorrect'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mIvStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mTvStatus'", TextView.class);
    target.mRvSubject = Utils.findRequiredViewAsType(source, R.id.subject_listview, "field 'mRvSubject'", RecyclerView.class);
    // The title, the answer and the analysis are each bound as a WebView, while the short answer
    // and the duration are plain TextViews.
    target.mWvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'mWvSubjectTitle'", WebView.class);
    target.mLlSubjectOptionList = Utils.findRequiredViewAsType(source, R.id.subject_option_list, "field 'mLlSubjectOptionList'", LinearLayout.class);
    target.mTvSubjectAnswer = Utils.findRequiredViewAsType(source, R.id.subject_answer, "field 'mTvSubjectAnswer'", TextView.class);
    target.mTvSubjectDuration = Utils.findRequiredViewAsType(source, R.id.subject_duration, "field 'mTvSubjectDuration'", TextView.class);
    target.mWvSubjectAnswer = Utils.findRequiredViewAsType(source, R.id.subject_answer_webview, "field 'mWvSubjectAnswer'", WebView.class);
    target.mWvSubjectAnalysis = Utils.findRequiredViewAsType(source, R.id.subject_analysis, "field 'mWvSubjectAnalysis'", WebView.class);
    // subject_answer_list_layout is the container, and subject_answer_list below is the
    // RecyclerView inside it.
    target.mSubjectAnswerListView = Utils.findRequiredView(source, R.id.subject_answer_list_layout, "field 'mSubjectAnswerListView'");
    target.mGvSubjectAnswer = Utils.findRequiredViewAsType(source, R.id.subject_answer_list, "field 'mGvSubjectAnswer'", RecyclerView.class);
    // deleted_layout and normal_layout are both required, so the layout must contain both even if
    // only one is shown at a time.
    target.mQuestionDeletedView = Utils.findRequiredView(source, R.id.deleted_layout, "field 'mQuestionDeletedView'");
    target.mQuestionNormalView = Utils.findRequiredView(source, R.id.normal_layout, "field 'mQuestionNormalView'");
  }

  @Override
  public void unbind() {
    QuestionListActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any repeated call fails at the check
    // above.
    this.target = null;

    target.mTvTime = null;
    target.mScoreView = null;
    target.mTvScoreMine = null;
    target.mTvScoreMax = null;
    target.mTvScoreAverage = null;
    target.mTvScoreRank = null;
    target.mTvCorrect = null;
    target.mTvWrong = null;
    target.mDividerHalfCorrect = null;
    target.mTvHalfCorrect = null;
    target.mIvStatus = null;
    target.mTvStatus = null;
    target.mRvSubject = null;
    target.mWvSubjectTitle = null;
    target.mLlSubjectOptionList = null;
    target.mTvSubjectAnswer = null;
    target.mTvSubjectDuration = null;
    target.mWvSubjectAnswer = null;
    target.mWvSubjectAnalysis = null;
    target.mSubjectAnswerListView = null;
    target.mGvSubjectAnswer = null;
    target.mQuestionDeletedView = null;
    target.mQuestionNormalView = null;

    // The base unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
