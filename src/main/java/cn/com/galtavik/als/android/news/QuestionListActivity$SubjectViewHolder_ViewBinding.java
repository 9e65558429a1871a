/*
 * Looks up the three required child views of a question-number cell (click area, border image,
 * index text) and assigns them to the QuestionListActivity.SubjectViewHolder's fields. unbind
 * nulls those fields and throws if called a second time.
 */
package cn.com.galtavik.als.android.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class QuestionListActivity$SubjectViewHolder_ViewBinding implements Unbinder {
	private QuestionListActivity.SubjectViewHolder target;

	@UiThread
	public QuestionListActivity$SubjectViewHolder_ViewBinding(QuestionListActivity.SubjectViewHolder target, View source) {
		this.target = target;

		target.mClickView = Utils.findRequiredView(source, R.id.click_layout, "field 'mClickView'");
		target.mIvBorder = Utils.findRequiredViewAsType(source, R.id.border, "field 'mIvBorder'", ImageView.class);
		target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'mTvIndex'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		QuestionListActivity.SubjectViewHolder target = this.target;
		// The null check on target is how a repeated unbind is detected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mClickView = null;
		target.mIvBorder = null;
		target.mTvIndex = null;
	}
}
