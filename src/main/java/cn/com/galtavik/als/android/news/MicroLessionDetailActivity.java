/*
 * Shows one micro-lesson video fetched by id. startActivity passes the id as an intent extra, and
 * onCreate reads it, shows a progress dialog and requests the detail. The success callback fills
 * every bound view and stores the video address. Tapping the play area hands that stored address
 * to an external app through an ACTION_VIEW intent, so playback works only after a successful
 * load. formatRatingView turns the star count into solid and empty star backgrounds across the
 * five ids in VIEW_IDS.
 */
package cn.com.galtavik.als.android.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.MicroLessionDetailModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 微课视频详情。
 * 界面元素都从服务器返回的数据中进行填充，点击播放区域用手机播放器播放视频。
 */
public final class MicroLessionDetailActivity extends BaseStatusbarActivity {
    /**
     * Intent extra key shared by startActivity and onCreate; both must use the same key for the id
     * to arrive.
     */
    private static final String PARAM_ID = "PARAM_ID";

    @BindView(R.id.thumb) ImageView mIvThumb; // 视频封面。从服务器保存的数据中获取封面地址
    @BindView(R.id.title) TextView mTvTitle; // 视频标题。从服务器保存的数据中获取
    @BindView(R.id.rating) View mRatingView; // 视频评级。由服务器参数stars决定哪一个星星是实心，哪一个星星是空心
    @BindView(R.id.duration) TextView mTvDuration; // 视频时长。从服务器保存的数据中获取
    @BindView(R.id.watch_times) TextView mTvWatchTimes; // 观看次数。从服务器保存的数据中获取
    @BindView(R.id.time) TextView mTvTime; // 查看时间。从服务器保存的数据中获取
    @BindView(R.id.price) TextView mTvPrice; // 视频所需学习币数量。从服务器保存的数据中获取
    @BindView(R.id.suitable_people) TextView mTvSuitablePeople; // 适合人群。从服务器保存的数据中获取
    @BindView(R.id.study_goal) TextView mTvStudyGoal; // 学习目标。从服务器保存的数据中获取
    @BindView(R.id.introduction) TextView mTvIntroduction; // 视频介绍。从服务器保存的数据中获取
    @BindView(R.id.teacher_name) TextView mTvTeacherName; // 老师姓名。从服务器保存的数据中获取
    @BindView(R.id.teacher_introduction) TextView mTvTeacherIntroduction; // 老师介绍。从服务器保存的数据中获取

    /**
     * Stays null until the detail request succeeds; onClickPlayLayout relies on that to refuse
     * playback before data arrives.
     */
    private String mVideoPath; // 视频地址。用手机播放器播放该地址
    /**
     * Star view ids in display order, so index i is star i+1. formatRatingView expects the star
     * count to lie between 0 and the length of this array.
     */
    @IdRes private final int[] VIEW_IDS = {R.id.rating0, R.id.rating1, R.id.rating2, R.id.rating3, R.id.rating4};

    public static void startActivity(Activity sender, int id) {
        Intent intent = new Intent(sender, MicroLessionDetailActivity.class);
        intent.putExtra(PARAM_ID, id);
        sender.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lession_detail);
        setTitleInternal("微课记录详情");

        // Reads -1 when the caller gave no id, and the request below is still sent with that
        // value.
        int id = getIntent().getIntExtra(PARAM_ID, -1);
        showProgressDialog();
        // The pending call is kept in the inherited mNetCall. Both outcomes of this callback
        // dismiss the dialog shown above.
        mNetCall = NetConnector.getMicroLessionDetail(id, new NetCallback<MicroLessionDetailModel>() {
            @Override
            public void onSuccess(MicroLessionDetailModel response) {
                dismissProgressDialog();

                mVideoPath = response.getPath();
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.logo_big)
                        .error(R.drawable.logo_big)
                        .centerCrop();
                Glide.with(MicroLessionDetailActivity.this).load(response.getCover()).apply(options)
                        .into(mIvThumb);
                mTvTitle.setText(response.getTitle());
                formatRatingView(mRatingView, response.getStars());
                // Divides by 60 and rounds to the nearest whole number. For example, 150 gives
                // 2.5, which rounds to 3, and 89 gives about 1.48, which rounds to 1.
                mTvDuration.setText(Math.round(response.getDuration() / 60f) + "分钟");
                mTvWatchTimes.setText(response.getViewCounts() + "次");
                SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.SIMPLIFIED_CHINESE);
                // Date treats getActTime as milliseconds since the epoch.
                mTvTime.setText("查看时间：" + format.format(new Date(response.getActTime())));

                SpannableString s = new SpannableString(" 学习币"); // 文字
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                // The 12 dip size applies only to the unit suffix, so the suffix prints smaller
                // than the number.
                s.setSpan(span, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The coin count keeps the TextView's own text size, and the smaller suffix is
                // appended after it. For example, 30 coins shows "30" followed by a small " 学习币".
                SpannableStringBuilder b = new SpannableStringBuilder(String.valueOf(response.getCoins())); // 数量
                b.append(s);
                mTvPrice.setText(b);
                mTvSuitablePeople.setText(response.getTarget());
                mTvStudyGoal.setText(response.getAims());
                mTvIntroduction.setText(response.getDesc());
                mTvTeacherName.setText(response.getAuthor());
                mTvTeacherIntroduction.setText(response.getAuthorDesc());
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissProgressDialog();
                showToast(errorMessage);
            }
        });
    }

    @OnClick(R.id.click_play_layout)
    void onClickPlayLayout() {
        // Covers both cases: no response has arrived yet, or the server sent an empty path.
        if (TextUtils.isEmpty(mVideoPath)) {
            showToast("视频暂无法播放");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(mVideoPath);
        // Data and type must be set in one call, because Intent.setData alone clears the type and
        // setType alone clears the data.
        intent.setDataAndType(uri, "video/* ");
        startActivity(intent);
    }

    /**
     * 根据微课视频的评级来设置星级的图标。
     * 共5个星级，前ratings个为实心，剩余的全为空心。
     * @param parent 星级的父View
     * @param ratings 评级。即星级数量
     */
    private void formatRatingView(View parent, int ratings) {
        // Example: a rating of 3 makes rating0 to rating2 solid and leaves rating3 and rating4
        // empty. A rating of 0 skips this loop, so all five stars end up empty.
        for (int i = 0; i < ratings; i++) {
            View ratingView = parent.findViewById(VIEW_IDS[i]);
            ratingView.setBackgroundResource(R.mipmap.ic_micro_lession_star_solid);
        }
        // Starts where the first loop stopped, so every star gets a background on each call and
        // any earlier state is overwritten.
        for (int i = ratings; i < VIEW_IDS.length; i++) {
            View ratingView = parent.findViewById(VIEW_IDS[i]);
            ratingView.setBackgroundResource(R.mipmap.ic_micro_lession_star_empty);
        }
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }
}
