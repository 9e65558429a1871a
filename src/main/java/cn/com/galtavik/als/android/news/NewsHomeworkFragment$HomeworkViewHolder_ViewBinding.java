/*
 * Binds the four views of one HomeworkViewHolder and routes its click_layout tap to onClickItem,
 * then clears all of them in unbind. It implements Unbinder directly, so there is no parent
 * binding to call.
 */
package cn.com.galtavik.als.android.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class NewsHomeworkFragment$HomeworkViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; calling unbind a second time throws.
     */
    private NewsHomeworkFragment.HomeworkViewHolder target;

    private View view2131230801;

    @UiThread
    public NewsHomeworkFragment$HomeworkViewHolder_ViewBinding(final NewsHomeworkFragment.HomeworkViewHolder target,
                                                                      View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTvTime'", TextView.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mIvStatus'", ImageView.class);
        target.mIvUnread = Utils.findRequiredViewAsType(source, R.id.unread, "field 'mIvUnread'", ImageView.class);

        // Kept so that unbind can remove the listener from this same view.
        view2131230801 = Utils.findRequiredView(source, R.id.click_layout, "method 'onClickItem'");
        view2131230801.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickItem();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsHomeworkFragment.HomeworkViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvTime = null;
        target.mIvStatus = null;
        target.mIvUnread = null;

        view2131230801.setOnClickListener(null);
        view2131230801 = null;
    }
}
