/*
 * Shows the per-question results of one homework, practice or test record. onCreate fetches the
 * record's question list through a NetConnector method chosen by record type. processNetResult
 * fills the summary header and a six-column grid of numbered question cells, then loads the first
 * question. Tapping a cell in SubjectAdapter moves the highlight and calls onSelectSubject, which
 * fetches that question's detail. formatQuestionView then renders the stem, the options or the
 * submitted answer images, the correct answer, the time spent and the analysis.
 */
package cn.com.galtavik.als.android.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.QuestionDetailModel;
import cn.com.galtavik.als.android.model.QuestionListModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public final class QuestionListActivity extends BaseStatusbarActivity {

	public final static int API_TYPE_HOMEWORK = 0;
	public final static int API_TYPE_PRACTICE = 1;
	public final static int API_TYPE_TEST = 2;

	private final static String PARAM_ID = "PARAM_ID";
	private final static String PARAM_STATUS = "PARAM_STATUS";
	private final static String PARAM_PRACTICE_NAME = "PARAM_PRACTICE_NAME";
	private final static String PARAM_API_TYPE = "PARAM_API_TYPE";

	/**
	 * Packs the record id, status, practice name and record type into the intent extras. onCreate
	 * reads them back, defaulting each missing int to 0, so an absent type is treated as
	 * API_TYPE_HOMEWORK.
	 */
	public static void startActivity(Activity activity, int id, int status, String practiceName, int apiType) {
		Intent intent = new Intent(activity, QuestionListActivity.class);
		intent.putExtra(PARAM_ID, id);
		intent.putExtra(PARAM_STATUS, status);
		intent.putExtra(PARAM_PRACTICE_NAME, practiceName);
		intent.putExtra(PARAM_API_TYPE, apiType);
		activity.startActivity(intent);
	}

	@Override
	protected boolean shouldBack() {
		return true;
	}

	@BindView(R.id.subject_answer_list)
	RecyclerView mGvSubjectAnswer;

	@BindView(R.id.subject_answer_webview)
	WebView mWvSubjectAnswer;

	@BindView(R.id.subject_analysis)
	WebView mWvSubjectAnalysis;

	@BindView(R.id.subject_listview)
	RecyclerView mRvSubject;

	@BindView(R.id.subject_title)
	WebView mWvSubjectTitle;

	@BindView(R.id.score_view)
	View mScoreView;

	@BindView(R.id.score_mine)
	TextView mTvScoreMine;

	@BindView(R.id.score_max)
	TextView mTvScoreMax;

	@BindView(R.id.score_average)
	TextView mTvScoreAverage;

	@BindView(R.id.score_rank)
	TextView mTvScoreRank;

	@BindView(R.id.correct)
	TextView mTvCorrect;

	@BindView(R.id.wrong)
	TextView mTvWrong;

	@BindView(R.id.half_correct)
	TextView mTvHalfCorrect;

	@BindView(R.id.divider2)
	View mDividerHalfCorrect;

	@BindView(R.id.status)
	ImageView mIvStatus;

	@BindView(R.id.status_text)
	TextView mTvStatus;

	@BindView(R.id.time)
	TextView mTvTime;

	@BindView(R.id.subject_option_list)
	LinearLayout mLlSubjectOptionList;

	@BindView(R.id.subject_answer)
	TextView mTvSubjectAnswer;

	@BindView(R.id.subject_duration)
	TextView mTvSubjectDuration;

	@BindView(R.id.deleted_layout)
	View mQuestionDeletedView;

	@BindView(R.id.normal_layout)
	View mQuestionNormalView;

	@BindView(R.id.subject_answer_list_layout)
	View mSubjectAnswerListView;

	private int mStatus;
	private String mPracticeName;
	private int mApiType;
	/**
	 * Set from the server response and then shared: SubjectAdapter reads it for item count,
	 * borders and click targets, and onSelectSubject reads reply and question ids from it.
	 */
	private List<QuestionListModel.Data> mQuestionList;
	private SubjectAdapter mSubjectAdapter;
	private SubjectAnswerAdapter mSubjectAnswerAdapter;
	/**
	 * Image URLs of the submitted answer for the current non-choice question; null for choice
	 * questions or when there is no review, which makes SubjectAnswerAdapter report zero items.
	 */
	private ArrayList<String> mSubjectAnswerList;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_list);
		Intent intent = getIntent();
		final int id = intent.getIntExtra(PARAM_ID, 0);
		mStatus = intent.getIntExtra(PARAM_STATUS, 0);
		mPracticeName = intent.getStringExtra(PARAM_PRACTICE_NAME);
		mApiType = intent.getIntExtra(PARAM_API_TYPE, 0);
		String titleInternal = "";
		// An unknown record type leaves the title empty.
		switch (mApiType) {
			case API_TYPE_HOMEWORK:
				titleInternal = "作业记录详情";
				break;
			case API_TYPE_PRACTICE:
				titleInternal = "练习记录详情";
				break;
			case API_TYPE_TEST:
				titleInternal = "测评记录详情";
				break;
			default:
				break;
		}
		setTitleInternal(titleInternal);
		// Starts as the homework method, so an unknown type still calls getHomeworkDetail.
		String apiName = "getHomeworkDetail";
		switch (mApiType) {
			case API_TYPE_HOMEWORK:
				apiName = "getHomeworkDetail";
				break;
			case API_TYPE_PRACTICE:
				apiName = "getPracticeDetail";
				break;
			case API_TYPE_TEST:
				apiName = "getTestDetail";
				break;
			default:
				break;
		}
		try {
			// The detail request is looked up by name according to the record type
			Method getPaperDetail = NetConnector.class.getMethod(apiName, int.class, NetCallback.class);
			showProgressDialog();
			// The looked-up method is invoked with a null receiver, which only works because it is
			// static, and it returns the call that is kept in mNetCall.
			mNetCall = (Call) getPaperDetail.invoke(null, id, new NetCallback<QuestionListModel>() {

				@Override
				public void onSuccess(QuestionListModel model) {
					dismissProgressDialog();
					processNetResult(model);
				}

				@Override
				public void onFailure(String message) {
					dismissProgressDialog();
					showToast(message);
					// A failed list request closes the screen, since there is nothing to show
					// without the question list.
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SetTextI18n")
	private void processNetResult(QuestionListModel model) {
		mQuestionList = model.getData();
		// An empty or missing list also leaves the screen, so the code below can assume at least
		// one question.
		if (mQuestionList == null || mQuestionList.size() == 0) {
			showToast("数据有误");
			onBackPressed();
			return;
		}
		// Only test records show the score panel; each number gets a 16dip size span before its
		// label is appended.
		if (mApiType == API_TYPE_TEST) {
			mScoreView.setVisibility(View.VISIBLE);
			SpannableString personalScore = new SpannableString(model.getPersonalScore());
			personalScore.setSpan(new AbsoluteSizeSpan(16, true), 0, personalScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			SpannableString maxScore = new SpannableString(model.getMaxScore());
			maxScore.setSpan(new AbsoluteSizeSpan(16, true), 0, maxScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			SpannableString averageScore = new SpannableString(model.getAvgScore());
			averageScore.setSpan(new AbsoluteSizeSpan(16, true), 0, averageScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			SpannableString rank = new SpannableString(String.valueOf(model.getRank()));
			rank.setSpan(new AbsoluteSizeSpan(16, true), 0, rank.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvScoreMine.setText(new SpannableStringBuilder(personalScore).append("分\n得分（总分").append(model.getTotalScore())
					.append("）"));
			mTvScoreMax.setText(new SpannableStringBuilder(maxScore).append("分\n班级最高分"));
			mTvScoreAverage.setText(new SpannableStringBuilder(averageScore).append("分\n班级平均分"));
			mTvScoreRank.setText(new SpannableStringBuilder(rank).append("\n班级排名"));
		}
		int wrongCount = 0;
		int correctCount = 0;
		int halfCorrectCount = 0;
		// Tallies outcomes by correctness code: 0 is wrong, 1 correct, 2 half correct, and any
		// other value is counted in none of them. For codes [1, 0, 2, -1] each of the three
		// counters ends at 1.
		for (QuestionListModel.Data data : mQuestionList) {
			int correctness = data.getCorrectness();
			if (correctness == 0) {
				wrongCount++;
			} else if (correctness == 1) {
				correctCount++;
			} else if (correctness == 2) {
				halfCorrectCount++;
			}
		}
		long submitTime;
		// submittime is a decimal millisecond timestamp; an empty value becomes 0, which homework
		// and test records then leave as an empty time line.
		if (TextUtils.isEmpty(model.getSubmittime())) {
			submitTime = 0;
		} else {
			submitTime = Long.valueOf(model.getSubmittime());
		}
		String time = "";
		switch (mApiType) {
			case API_TYPE_HOMEWORK:
			case API_TYPE_TEST:
				if (submitTime != 0) {
					time = "提交时间：" + new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE)
							.format(new Date(submitTime));
				}
				break;
			case API_TYPE_PRACTICE:
				// Practice records always format the time and append the practice name after two
				// spaces when one was passed in.
				time = new SimpleDateFormat("yyyy年M月d日HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(submitTime));
				String practiceName = TextUtils.isEmpty(mPracticeName) ? "" : "  " + mPracticeName;
				time += practiceName;
				break;
			default:
				break;
		}
		mTvTime.setText(time);
		mTvCorrect.setText("对" + correctCount + "题");
		mTvWrong.setText("错" + wrongCount + "题");
		// Homework and test show the half-correct count and a status image; practice hides both
		// and shows the total question count instead.
		if (mApiType == API_TYPE_HOMEWORK || mApiType == API_TYPE_TEST) {
			mTvHalfCorrect.setText("半对" + halfCorrectCount + "题");
			mIvStatus.setImageResource(getStatusDrawable(mStatus));
			mTvStatus.setVisibility(View.GONE);
		} else {
			mDividerHalfCorrect.setVisibility(View.GONE);
			mTvHalfCorrect.setVisibility(View.GONE);
			mIvStatus.setVisibility(View.GONE);
			mTvStatus.setText("共" + mQuestionList.size() + "题");
		}

		mRvSubject.setLayoutManager(new GridLayoutManager(this, 6));
		mRvSubject.setAdapter(mSubjectAdapter = new SubjectAdapter());
		// The first question is loaded here to match SubjectAdapter's initial highlighted position
		// of 0.
		onSelectSubject(mQuestionList.get(0).getReplyid(), mQuestionList.get(0).getQuestionId());
	}

	@DrawableRes
	private final int[] DRAWABLES = new int[]{
			R.mipmap.ic_homework_detail_all_seen, R.mipmap.ic_homework_detail_half_seen,
			R.mipmap.ic_homework_detail_not_seen, R.mipmap.ic_homework_detail_not_done
	};

	@DrawableRes
	private int getStatusDrawable(int status) {
		// Maps status values 1 to 4 onto the four images; status 2, for example, reads index 1.
		return DRAWABLES[status - 1];
	}

	class SubjectViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.click_layout)
		View mClickView;

		@BindView(R.id.border)
		ImageView mIvBorder;

		@BindView(R.id.index)
		TextView mTvIndex;

		SubjectViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Renders each question as a numbered cell whose border image and text color follow its
	 * correctness, and tracks which cell is being viewed.
	 */
	private class SubjectAdapter extends RecyclerView.Adapter<SubjectViewHolder> {

		/**
		 * Position of the highlighted cell; it changes only through a cell click.
		 */
		private int mWatchingItem = 0;

		/**
		 * Both arrays are indexed by the normalised correctness 0 to 3, in the same order as the
		 * text colors below.
		 */
		@DrawableRes
		private final int[] DRAWABLES = new int[]{
				R.drawable.subject_wrong, R.drawable.subject_correct, R.drawable.subject_half_correct,
				R.drawable.subject_not_done
		};

		@DrawableRes
		private final int[] DRAWABLES_WATCHING = new int[]{
				R.drawable.subject_wrong_watching, R.drawable.subject_correct_watching,
				R.drawable.subject_half_correct_watching, R.drawable.subject_not_done_watching
		};

		@Override
		public int getItemCount() {
			return mQuestionList != null ? mQuestionList.size() : 0;
		}

		@Override
		public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(QuestionListActivity.this).inflate(R.layout.subject_item_view, parent,
					false);
			return new SubjectViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(SubjectViewHolder holder, int position) {
			int correctness = mQuestionList.get(position).getCorrectness();
			// Codes -2 and -1 both fold into 3, the not-done image and color; any other code
			// outside 0 to 3 reaches the default branch below and throws when that cell is not
			// highlighted.
			if (correctness == -2 || correctness == -1) {
				correctness = 3;
			}
			holder.mIvBorder.setImageResource(
					mWatchingItem == position ? DRAWABLES_WATCHING[correctness] : DRAWABLES[correctness]
			);
			holder.mTvIndex.setText(String.valueOf(position + 1));
			int color;
			// Each outcome gets its own text color, and the highlighted cell always uses white
			// text.
			if (mWatchingItem != position) {
				switch (correctness) {
					case 0:
						color = Color.parseColor("#FF3B3B");
						break;
					case 1:
						color = Color.parseColor("#2EC5C2");
						break;
					case 2:
						color = Color.parseColor("#FFDE00");
						break;
					case 3:
						color = Color.parseColor("#CCCCCC");
						break;
					default:
						throw new IllegalArgumentException("bad status = " + correctness);

				}
			} else {
				color = Color.WHITE;
			}
			holder.mTvIndex.setTextColor(color);
			// The tag carries the bound position so the shared-style listener can tell which cell
			// was tapped.
			holder.mClickView.setTag(position);
			holder.mClickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int position = (Integer) v.getTag();
					// Tapping the already highlighted cell does nothing and avoids reloading the
					// question.
					if (position == mWatchingItem) {
						return;
					}
					int lastWatchingItem = mWatchingItem;
					mWatchingItem = position;
					// Both the old and the new positions are rebound so the old border loses its
					// highlight and the new one gains it.
					mSubjectAdapter.notifyItemChanged(lastWatchingItem);
					mSubjectAdapter.notifyItemChanged(position);
					onSelectSubject(mQuestionList.get(position).getReplyid(),
							mQuestionList.get(position).getQuestionId());
				}
			});
		}
	}

	/**
	 * Picks the request by reviewId: -1 means there is no answer record, so only the question is
	 * fetched and no review is passed on.
	 */
	private void onSelectSubject(int reviewId, int questionId) {
		showProgressDialog();
		if (reviewId != -1) {
			mNetCall = NetConnector.getQuestionDetail(reviewId, new NetCallback<QuestionDetailModel>() {

				@Override
				public void onSuccess(QuestionDetailModel model) {
					dismissProgressDialog();
					formatQuestionView(model.getQuestion(), model.getReview());
				}

				@Override
				public void onFailure(String message) {
					dismissProgressDialog();
					// This exact failure message switches to the deleted-question layout instead
					// of showing a toast; any other message becomes a toast.
					if ("该题已被删除".equals(message)) {
						mQuestionDeletedView.setVisibility(View.VISIBLE);
						mQuestionNormalView.setVisibility(View.GONE);
					} else {
						showToast(message);
					}
				}
			});
		} else {
			mNetCall = NetConnector.getQuestionOnlyDetail(questionId, new NetCallback<QuestionDetailModel>() {

				@Override
				public void onSuccess(QuestionDetailModel model) {
					dismissProgressDialog();
					formatQuestionView(model.getQuestion(), null);
				}

				@Override
				public void onFailure(String message) {
					dismissProgressDialog();
					if ("该题已被删除".equals(message)) {
						mQuestionDeletedView.setVisibility(View.VISIBLE);
						mQuestionNormalView.setVisibility(View.GONE);
					} else {
						showToast(message);
					}
				}
			});
		}
	}

	@SuppressLint("SetTextI18n")
	private void formatQuestionView(QuestionDetailModel.Question question, QuestionDetailModel.Review review) {
		// A deleted question hides the normal layout and skips the rest, leaving earlier content
		// in the hidden views.
		if (question.isDeleted()) {
			mQuestionDeletedView.setVisibility(View.VISIBLE);
			mQuestionNormalView.setVisibility(View.GONE);
			return;
		}
		mQuestionDeletedView.setVisibility(View.GONE);
		mQuestionNormalView.setVisibility(View.VISIBLE);
		String subjectTitle = question.getTitle();
		mWvSubjectTitle.loadDataWithBaseURL(null, subjectTitle, "text/html", "utf-8", null);
		// Question type "1" is treated as a choice question, and that choice decides both the
		// option or answer-image area and the form of the correct answer.
		final boolean isChoiceQuestion = "1".equals(question.getType());
		// Option rows are appended rather than replaced, so the old rows must be removed first or
		// they would pile up across selections.
		clearSubjectOptionList();
		if (isChoiceQuestion) {
			formatSubjectOptionList(review != null ? review.getCorrectness() : -2, question.getOptions(),
					review != null ? review.getSubmitanswer() : null);
			// The answer images from a previous non-choice question are dropped and the adapter is
			// told, so stale thumbnails are not kept.
			mSubjectAnswerList = null;
			if (mSubjectAnswerAdapter != null) {
				mSubjectAnswerAdapter.notifyDataSetChanged();
			}
			mSubjectAnswerListView.setVisibility(View.GONE);
		} else {
			// The answer grid and its adapter are set up once, on the first non-choice question,
			// and reused afterwards.
			if (mGvSubjectAnswer.getAdapter() == null) {
				mGvSubjectAnswer.setNestedScrollingEnabled(false);
				mGvSubjectAnswer.setLayoutManager(new GridLayoutManager(this, 3));
				mGvSubjectAnswer.setAdapter(mSubjectAnswerAdapter = new SubjectAnswerAdapter());
			}
			// The submitted answers are copied, and the image area is shown only when at least one
			// image exists.
			mSubjectAnswerList = review != null ? new ArrayList<>(review.getSubmitanswer()) : null;
			if (mSubjectAnswerList != null && !mSubjectAnswerList.isEmpty()) {
				mSubjectAnswerListView.setVisibility(View.VISIBLE);
			} else {
				mSubjectAnswerListView.setVisibility(View.GONE);
			}
			mSubjectAnswerAdapter.notifyDataSetChanged();
		}

		String subjectAnswer = question.getAnswer();
		if (isChoiceQuestion) {
			mTvSubjectAnswer.setText("正确答案  " + subjectAnswer);
			// Loading a blank page clears the previous question's HTML answer before the web view
			// is hidden.
			mWvSubjectAnswer.loadUrl("about:blank");
			mWvSubjectAnswer.setVisibility(View.GONE);
		} else {
			mTvSubjectAnswer.setText("正确答案");
			mWvSubjectAnswer.setVisibility(View.VISIBLE);
			mWvSubjectAnswer.loadDataWithBaseURL(null, subjectAnswer, "text/html", "utf-8", null);
		}

		if (review != null) {
			// Expense is in milliseconds and is rounded to whole seconds; 2600 gives 2.6 and shows
			// 3.
			mTvSubjectDuration.setText("答题耗时  " + Math.round(review.getExpense() / 1000f) + "秒");
		} else {
			// No answer record: the previous question's time is cleared.
			mTvSubjectDuration.setText("");
		}

		mWvSubjectAnalysis.loadDataWithBaseURL(null, question.getAnalysis(), "text/html", "utf-8", null);
	}

	/**
	 * Option i is labelled by the letter at index i, so the first option is A and the third is C.
	 */
	private static final String OPTION_LIST_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private void formatSubjectOptionList(final int answerStatus, List<String> optionList, List<String> submitAnswers) {
		if (optionList == null) {
			return;
		}
		if (optionList.size() == 0) {
			return;
		}
		for (int i = 0; i < optionList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.subject_option_item_view, mLlSubjectOptionList,
					false);
			TextView letterView = (TextView) view.findViewById(R.id.option_letter);

			// An option counts as picked when its letter appears in the submitted answers. For
			// picked options answerStatus chooses the badge; without a review submitAnswers is
			// null, so the -2 passed in never reaches the switch.
			if (submitAnswers != null && submitAnswers.size() > 0 && submitAnswers.contains(String.valueOf(OPTION_LIST_LETTERS.charAt(i)))) {
				int drawableRes;
				switch (answerStatus) {
					case 0:
						drawableRes = R.mipmap.ic_homework_detail_wrong_answer;
						break;
					case 1:
						drawableRes = R.mipmap.ic_homework_detail_correct_answer;
						break;
					case 2:
						drawableRes = R.mipmap.ic_homework_detail_half_correct_answer;
						break;
					default:
						throw new IllegalArgumentException("bad status = " + answerStatus);
				}
				letterView.setBackgroundResource(drawableRes);
			} else {
				// Options that were not picked show their letter as text instead of a badge.
				letterView.setText(String.valueOf(OPTION_LIST_LETTERS.charAt(i)));
			}

			WebView bodyView = (WebView) view.findViewById(R.id.option_body);
			String body = optionList.get(i);
			bodyView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
			mLlSubjectOptionList.addView(view);
		}
	}

	private void clearSubjectOptionList() {
		mLlSubjectOptionList.removeAllViews();
	}

	class SubjectAnswerViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.imageview)
		ImageView mIvAnswer;

		SubjectAnswerViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		@OnClick(R.id.imageview)
		void onClickImage() {
			// The viewer receives the whole image list plus the tapped index, so it can start at
			// that image.
			ShowImageActivity.startActivity(QuestionListActivity.this, mSubjectAnswerList, getAdapterPosition());
		}
	}

	private class SubjectAnswerAdapter extends RecyclerView.Adapter<SubjectAnswerViewHolder> {

		@Override
		public int getItemCount() {
			return mSubjectAnswerList != null ? mSubjectAnswerList.size() : 0;
		}

		@Override
		public SubjectAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(QuestionListActivity.this).inflate(R.layout.subject_answer_item_view,
					parent, false);
			return new SubjectAnswerViewHolder(view);
		}

		@Override
		public void onBindViewHolder(SubjectAnswerViewHolder holder, int position) {
			// Each cell loads its image URL with Glide into the holder's image view, and reuses
			// the view when the holder is recycled.
			Glide.with(QuestionListActivity.this).load(mSubjectAnswerList.get(position)).into(holder.mIvAnswer);
		}
	}
}
