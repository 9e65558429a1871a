/*
 * Wires the answer-image view of a QuestionListActivity.SubjectAnswerViewHolder: the constructor
 * looks up the required image view in the item layout, stores it in the holder's mIvAnswer, and
 * routes its clicks through a debouncing listener to onClickImage. unbind reverses both steps and
 * may be called only once.
 */
package cn.com.galtavik.als.android.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.R;

public class QuestionListActivity$SubjectAnswerViewHolder_ViewBinding implements Unbinder {
	private QuestionListActivity.SubjectAnswerViewHolder target;

	/**
	 * Keeps a reference to the image view so unbind can detach the click listener after the
	 * holder's field has been cleared.
	 */
	private View view2131230894;

	@UiThread
	public QuestionListActivity$SubjectAnswerViewHolder_ViewBinding(final QuestionListActivity.SubjectAnswerViewHolder target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.imageview, "field 'mIvAnswer' and method 'onClickImage'");
		target.mIvAnswer = Utils.castView(view, R.id.imageview, "field 'mIvAnswer'", ImageView.class);
		view2131230894 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickImage();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		QuestionListActivity.SubjectAnswerViewHolder target = this.target;
		// A second unbind call finds target already null and throws, so callers must unbind
		// exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvAnswer = null;

		view2131230894.setOnClickListener(null);
		view2131230894 = null;
	}
}
