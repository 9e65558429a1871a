package cn.com.galtavik.als.android.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseFragment;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.me.AssociateChildActivity;
import cn.com.galtavik.als.android.me.ChildRelationActivity;
import cn.com.galtavik.als.android.me.EditInfoActivity;
import cn.com.galtavik.als.android.me.NoticeListActivity;
import cn.com.galtavik.als.android.me.PayListActivity;
import cn.com.galtavik.als.android.me.SettingsActivity;
import cn.com.galtavik.als.android.model.ChildrenAssociateListModel;
import cn.com.galtavik.als.android.model.ParentInfoModel;
import cn.com.galtavik.als.android.model.ReadInfoModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;

public final class MainMeFragment extends BaseFragment
{
    private static final int REQ_CODE_EDIT_INFO = 100;
    private static final int REQ_CODE_ASSOCIATE_CHILD = 200;
    private static final int REQ_CODE_NOTICE = 300;
    private static final int REQ_CODE_PAY = 400;

    @BindView(R.id.people_avatar) ImageView mIvMineAvatar;
    @BindView(R.id.people_name) TextView mTvMineName;
    @BindView(R.id.people_account) TextView mTvMineAccount;
    @BindView(R.id.me_children_list) RecyclerView mRvChildren;
    @BindView(R.id.me_notice_textview) View mNoticeView;
    @BindView(R.id.me_pay_textview) View mPayView;

    private QBadgeView mNoticeBadgeView;
    private QBadgeView mPayBadgeView;

    private Call mReadInfoCall;
    private LoadReadInfoCallback mLoadReadInfoCallback;

    private List<ChildrenAssociateListModel.Student> mStudentList;

    public MainMeFragment()
    {
    }

    public interface LoadReadInfoCallback
    {
        void onLoadReadInfo();
    }

    public static MainMeFragment newInstance()
    {
        return new MainMeFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        mLoadReadInfoCallback = (LoadReadInfoCallback)context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        mLoadReadInfoCallback = (LoadReadInfoCallback)activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_main_me, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getReadInfoUpdate();

        loadUserInfo();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if(mReadInfoCall != null)
        {
            mReadInfoCall.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK)
        {
            if(requestCode == REQ_CODE_EDIT_INFO)
            {
                loadUserInfo();
            }
            else if(requestCode == REQ_CODE_ASSOCIATE_CHILD)
            {
                loadChildrenInfo();
            }
            else if(requestCode == REQ_CODE_NOTICE)
            {
                getReadInfoUpdate();
            }
            else if(requestCode == REQ_CODE_PAY)
            {
                getReadInfoUpdate();
            }
        }
    }

    @OnClick(R.id.people_layout)
    void onClickEditMyInfo()
    {
        Intent intent = new Intent(getContext(), EditInfoActivity.class);
        startActivityForResult(intent, REQ_CODE_EDIT_INFO);
    }

    @OnClick(R.id.me_associate_children)
    void onClickAssociateChildren()
    {
        Intent intent = new Intent(getContext(), AssociateChildActivity.class);
        startActivityForResult(intent, REQ_CODE_ASSOCIATE_CHILD);
    }

    @OnClick(R.id.me_notice_layout)
    void onClickNotice()
    {
        Intent intent = new Intent(getContext(), NoticeListActivity.class);
        startActivityForResult(intent, REQ_CODE_NOTICE);
    }

    @OnClick(R.id.me_pay_layout)
    void onClickPay()
    {
        Intent intent = new Intent(getContext(), PayListActivity.class);
        startActivityForResult(intent, REQ_CODE_PAY);
    }

    @OnClick(R.id.me_settings_layout)
    void onClickSettings()
    {
        startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    @SuppressLint("SetTextI18n")
    private void loadUserInfo()
    {
        mNetCall = NetConnector.getParentInfo(new NetCallback<ParentInfoModel>()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(ParentInfoModel model)
            {
                AccountUtility.saveAccountGender("M".equals(model.getSex()));
                AccountUtility.saveAccountName(model.getName());
                AccountUtility.saveAccountPhone(model.getPhone());
                AccountUtility.saveAccountAvatar(model.getAvatar());

                Glide.with(MainMeFragment.this).load(model.getAvatar()).apply(RequestOptions
                    .circleCropTransform().placeholder(R.drawable.default_head_parent).
                    error(R.drawable.default_head_parent)).into(mIvMineAvatar);
                mTvMineName.setText(model.getName());
                Drawable drawable = ContextCompat.getDrawable(getContext(),
                    "M".equals(model.getSex()) ? R.mipmap.ic_male : R.mipmap.ic_female);
                mTvMineName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mTvMineAccount.setText("账号：" + model.getPhone());

                loadChildrenInfo();
            }

            @Override
            public void onFailure(String error)
            {
                showToast(error);
            }
        });
    }

    private void loadChildrenInfo()
    {
        mNetCall = NetConnector.getChildrenAssociateList(new NetCallback<ChildrenAssociateListModel>()
        {
            @Override
            public void onSuccess(ChildrenAssociateListModel model)
            {
                if(model != null && model.getDatalist() != null && model.getDatalist().size() == 1
                    && model.getDatalist().get(0).getStudentlis() != null)
                {
                    if(model.getDatalist().get(0).getStudentlis().size() == 0) return;

                    mStudentList = model.getDatalist().get(0).getStudentlis();
                    StudentUtility.clearAllStudent();
                    for(ChildrenAssociateListModel.Student student : mStudentList)
                    {
                        StudentUtility.saveStudent(student);
                    }
                    // Default to the first child when none is selected yet
                    if(StudentUtility.getCurrentStudent() == null)
                    {
                        saveCurrentChild(String.valueOf(mStudentList.get(0).getSid()));
                    }

                    if(mRvChildren.getAdapter() == null)
                    {
                        mRvChildren.setLayoutManager(new LinearLayoutManager(getContext()));
                        mRvChildren.setNestedScrollingEnabled(false);
                        mRvChildren.setAdapter(new ChildrenAdapter());
                    }
                    mRvChildren.getAdapter().notifyDataSetChanged();

                    getReadInfoUpdate();
                }
            }

            @Override
            public void onFailure(String error)
            {
                showToast(error);
            }
        });
    }

    private void getReadInfoUpdate()
    {
        if(StudentUtility.getCurrentStudent() == null) return;
        mLoadReadInfoCallback.onLoadReadInfo();

        // 只保留最新的请求，onDestroyView 才能取消它
        if(mReadInfoCall != null)
        {
            mReadInfoCall.cancel();
        }
        mReadInfoCall = NetConnector.getReadInfo(new NetCallback<ReadInfoModel>()
        {
            @Override
            public void onSuccess(ReadInfoModel model)
            {
                showNoticeDot(model.showNoticeDot());
                showPayDot(model.showPayDot());
            }

            @Override
            public void onFailure(String error)
            {
                showNoticeDot(false);
                showPayDot(false);
            }
        });
    }

    private void showNoticeDot(boolean show)
    {
        if(mNoticeBadgeView == null && !show) return;

        if(mNoticeBadgeView == null)
        {
            mNoticeBadgeView = new QBadgeView(getContext());
        }
        // -1 shows a plain dot, 0 hides the badge
        mNoticeBadgeView.bindTarget(mNoticeView).setBadgeNumber(show ? -1 : 0);
    }

    private void showPayDot(boolean show)
    {
        if(mPayBadgeView == null && !show) return;

        if(mPayBadgeView == null)
        {
            mPayBadgeView = new QBadgeView(getContext());
        }
        mPayBadgeView.bindTarget(mPayView).setBadgeNumber(show ? -1 : 0);
    }

    private void saveCurrentChild(String sid)
    {
        StudentUtility.saveCurrentStudent(sid);
        Intent intent = new Intent();
        intent.setAction(getString(R.string.child_current_viewed_changed));
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private class ChildrenAdapter extends RecyclerView.Adapter<ChildrenViewHolder>
    {
        @Override
        public int getItemCount()
        {
            return mStudentList != null ? mStudentList.size() : 0;
        }

        @Override
        public ChildrenViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_layout,
                parent, false);
            return new ChildrenViewHolder(view);
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ChildrenViewHolder holder, int position)
        {
            ChildrenAssociateListModel.Student student = mStudentList.get(position);
            Glide.with(MainMeFragment.this).load(student.getAvatar())
                .apply(RequestOptions.circleCropTransform().
                    placeholder(R.drawable.default_head_child).error(R.drawable.default_head_child))
                .into(holder.mIvAvatar);
            holder.mTvName.setText(student.getSname());
            Drawable drawable = ContextCompat.getDrawable(getContext(),
                "M".equals(student.getStudentsex()) ? R.mipmap.ic_male : R.mipmap.ic_female);
            holder.mTvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.mTvAccount.setText("账号：" + student.getSidcard());
            holder.mIvTailIcon.setBackgroundResource(
                student.getSid() == StudentUtility.getCurrentStudent().getSid() ?
                    R.mipmap.ic_green_tick : 0);
            holder.mEditView.setVisibility(View.GONE);
            holder.mDividerView.setVisibility(
                position != mStudentList.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    class ChildrenViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.people_avatar) ImageView mIvAvatar;
        @BindView(R.id.people_name) TextView mTvName;
        @BindView(R.id.people_account) TextView mTvAccount;
        @BindView(R.id.people_tail_icon) ImageView mIvTailIcon;
        @BindView(R.id.people_edit) View mEditView;
        @BindView(R.id.people_divider) View mDividerView;

        ChildrenViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.people_layout)
        void onClickItem()
        {
            // 数据刚刷新、还没重新布局时没有位置
            if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
            saveCurrentChild(String.valueOf(mStudentList.get(getAdapterPosition()).getSid()));
            mRvChildren.getAdapter().notifyDataSetChanged();
            getReadInfoUpdate();
        }

        @OnClick(R.id.people_avatar)
        void onClickAvatar()
        {
            if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
            ChildRelationActivity.startActivityForResult(getActivity(),
                mStudentList.get(getAdapterPosition()).getSid(), true, 0);
        }
    }
}
