/*
 * Shows the current student's MicroLessionModel task records as a paged list, fetched ten at a
 * time. Both the pull-refresh and load-more callbacks advance mLoadPage and fill mTaskRecordList,
 * the one list that the adapter reads for row counts and contents. Refresh replaces that list and
 * load-more appends to it. showData attaches the adapter on first use and redraws every row after
 * that. Tapping a row opens MicroLessionDetailActivity and asks the server to mark the record
 * read, and the row's unread marker is cleared once the server confirms.
 */
package cn.com.galtavik.als.android.news;

import android.annotation.SuppressLint;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.galtavik.als.android.BaseDataListFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.MicroLessionModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.StudentUtility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 微课消息界面
 */
public final class NewsMicroLessionFragment extends BaseDataListFragment {

    /**
     * Created on the first showData call and reused afterwards.
     */
    private MicroLessionAdapter mAdapter;
    /**
     * Null until the first successful fetch. The adapter reads this field on every call, so
     * reassigning it is enough to change what the rows show.
     */
    private List<MicroLessionModel.TaskRecord> mTaskRecordList;

    public static NewsMicroLessionFragment newInstance() {
        return new NewsMicroLessionFragment();
    }

    @Override
    protected void doPullRefreshWork() {
        // With no current student, no request is sent and the empty view is shown.
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
        } else {
            // Asks for page mLoadPage with ten records per page, and keeps the call in mNetCall.
            mNetCall = NetConnector.getMicroLessionList(mLoadPage, 10, new NetCallback<MicroLessionModel>() {
                @Override
                public void onSuccess(MicroLessionModel microLessionModel) {
                    // The counter advances on every successful response, even one whose page holds
                    // no records.
                    mLoadPage++;
                    if (mTaskRecordList != null) {
                        // The old list is emptied before the field points at the response's list,
                        // so the adapter sees only the fresh records.
                        mTaskRecordList.clear();
                    }
                    mTaskRecordList = microLessionModel.getTaskRecords();
                    if (mTaskRecordList != null && mTaskRecordList.size() != 0) {
                        showDataView();
                    } else {
                        showNoDataView();
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Only a toast appears, and the list and page counter stay as they were, so a
                    // retry requests the same page.
                    showToast(error);
                }
            });
        }
    }

    @Override
    protected void doLoadMoreWork() {
        if (StudentUtility.getCurrentStudent() == null) {
            showNoDataView();
        } else {
            mNetCall = NetConnector.getMicroLessionList(mLoadPage, 10, new NetCallback<MicroLessionModel>() {
                @Override
                public void onSuccess(MicroLessionModel microLessionModel) {
                    mLoadPage++;
                    // Load-more may finish before any refresh has set the list, so it starts from
                    // an empty one.
                    if (mTaskRecordList == null) {
                        mTaskRecordList = new ArrayList<>();
                    }
                    // New records go after existing ones, so list order follows page order.
                    // A page past the end may carry no list.
                    if (microLessionModel.getTaskRecords() != null) {
                        mTaskRecordList.addAll(microLessionModel.getTaskRecords());
                    }
                    if (mTaskRecordList != null && mTaskRecordList.size() != 0) {
                        showDataView();
                    } else {
                        showNoDataView();
                    }
                }

                @Override
                public void onFailure(String error) {
                    showToast(error);
                }
            });
        }
    }

    @Override
    protected boolean syncInitialRefreshData() {
        return true;
    }

    @Override
    protected void actionBeforeInitRefreshData() {

    }

    @Override
    protected void showData() {
        // The layout manager and adapter are attached once; later calls only report that every row
        // may have changed.
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new MicroLessionAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean shouldPullRefresh() {
        return true;
    }

    @Override
    protected boolean shouldLoadmore() {
        return true;
    }

    private class MicroLessionAdapter extends RecyclerView.Adapter<MicroLessionViewHolder> {

        /**
         * Holds the star slots of a row, where index i is the i-th star, so five is the highest
         * rating shown.
         */
        @IdRes
        private final int[] VIEW_IDS = new int[]{
                R.id.rating0,
                R.id.rating1,
                R.id.rating2,
                R.id.rating3,
                R.id.rating4,
        };

        @Override
        public int getItemCount() {
            // Returns zero rows until a fetch has set the list.
            return mTaskRecordList != null ? mTaskRecordList.size() : 0;
        }

        @Override
        public MicroLessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.micro_lession_item_view, parent, false);
            return new MicroLessionViewHolder(itemView);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final MicroLessionViewHolder holder, final int position) {
            final MicroLessionModel.TaskRecord taskRecord = mTaskRecordList.get(position);

            holder.mTvTitle.setText(taskRecord.getTitle());

            holder.mTvTeacher.setText(taskRecord.getAuthor());

            // The duration is divided by 60 and rounded to the nearest whole number: 90 gives 1.5
            // and shows 2, while 89 gives 1.48 and shows 1.
            int duration = Math.round(taskRecord.getDuration() / 60f);
            holder.mTvDuration.setText(duration + "分钟");

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日 HH:mm",
                    Locale.SIMPLIFIED_CHINESE);
            // getActTime is passed to Date, which reads it as milliseconds since the epoch.
            String formattedTime = formatter.format(new Date(taskRecord.getActTime()));
            holder.mTvTime.setText("查看时间：" + formattedTime);

            // Placeholder and error both use the small logo, so a missing or failed cover still
            // fills the thumbnail.
            Glide.with(NewsMicroLessionFragment.this)
                    .load(taskRecord.getCover())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.logo_small)
                            .error(R.drawable.logo_small)
                            .centerCrop())
                    .into(holder.mIvThumb);

            formatRatingView(holder.itemView, taskRecord.getStars());

            // Visibility is set in both cases because a recycled row keeps whatever the previous
            // record left.
            holder.mIvUnread.setVisibility(taskRecord.isRead() ? View.GONE : View.VISIBLE);

            // The position is stored on the view and read back on click, so a tap uses the
            // position of the latest bind.
            holder.mClickView.setTag(position);
            holder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = (int) v.getTag();
                    final MicroLessionModel.TaskRecord taskRecord = mTaskRecordList.get(pos);

                    // The detail screen opens at once, while the read flag changes only after the
                    // server answers.
                    MicroLessionDetailActivity.startActivity(getActivity(), taskRecord.getVideoId());

                    NetConnector.markRead(taskRecord.getVideoId(),
                            4,
                            new NetCallback<ResponseMsg>() {
                                @Override
                                public void onSuccess(ResponseMsg responseMsg) {
                                    // Only a confirmed mark-read clears the local flag; after a
                                    // failure the row keeps its unread marker.
                                    taskRecord.setRead();
                                    mAdapter.notifyItemChanged(pos + 1);
                                }

                                @Override
                                public void onFailure(String error) {
                                    // Do nothing
                                }
                            });
                }
            });
        }

        /**
         * Paints the first stars slots solid and the rest empty, resetting every slot on each
         * bind. For example, stars 3 makes slots 0 to 2 solid and slots 3 and 4 empty. stars must
         * lie between 0 and 5, since other values index outside VIEW_IDS.
         */
        private void formatRatingView(View container, int stars) {
            for (int i = 0; i < stars; i++) {
                View ratingView = container.findViewById(VIEW_IDS[i]);
                ratingView.setBackgroundResource(R.mipmap.ic_micro_lession_star_solid);
            }
            for (int i = stars; i < VIEW_IDS.length; i++) {
                View ratingView = container.findViewById(VIEW_IDS[i]);
                ratingView.setBackgroundResource(R.mipmap.ic_micro_lession_star_empty);
            }
        }
    }

    static class MicroLessionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.click_layout)
        View mClickView;
        @BindView(R.id.unread)
        ImageView mIvUnread;
        @BindView(R.id.thumb)
        ImageView mIvThumb;
        @BindView(R.id.title)
        TextView mTvTitle;
        @BindView(R.id.teacher)
        TextView mTvTeacher;
        @BindView(R.id.duration)
        TextView mTvDuration;
        @BindView(R.id.time)
        TextView mTvTime;

        MicroLessionViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the matching _ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
