package cn.com.galtavik.als.android.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class NoticeListFragment$NoticeViewHolder_ViewBinding implements Unbinder {
    private NoticeListFragment.NoticeViewHolder target;

    private View itemLayoutView;

    @UiThread
    public NoticeListFragment$NoticeViewHolder_ViewBinding(final NoticeListFragment.NoticeViewHolder target,
                                                          View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'mTvTime'", TextView.class);
        target.mTvPublisher = Utils.findRequiredViewAsType(source, R.id.notice_publisher, "field 'mTvPublisher'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'mTvContent'", TextView.class);
        target.mUnreadView = Utils.findRequiredView(source, R.id.notice_unread, "field 'mUnreadView'");

        itemLayoutView = Utils.findRequiredView(source, R.id.notice_item_layout, "method 'onClickItem'");
        itemLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeListFragment.NoticeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvPublisher = null;
        target.mTvContent = null;
        target.mUnreadView = null;

        itemLayoutView.setOnClickListener(null);
        itemLayoutView = null;
    }
}
