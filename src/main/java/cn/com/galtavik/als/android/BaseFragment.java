/*
 * Fragment base holding shared UI helpers: view binding, one reused Toast, and a lazily built
 * modal progress dialog. The dialog's cancel button also cancels the current network call.
 * onDestroyView cancels the toast and the call, dismisses the dialog and clears the bindings, in
 * that order.
 */
package cn.com.galtavik.als.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import retrofit2.Call;

public abstract class BaseFragment extends Fragment {
    private ProgressDialog mProgressDialog;
    private Unbinder mUnbinder;
    private Toast mToast;
    /**
     * Subclasses store their in-flight Retrofit call here so that the dialog button and view
     * teardown can cancel it.
     */
    protected Call<?> mNetCall;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens in onViewCreated. Subclasses must call super first before using their
        // bound fields, as BaseDataListFragment does.
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mToast != null && mToast.getView().isShown()) {
            mToast.cancel();
        }

        if (mNetCall != null) {
            mNetCall.cancel();
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            dismissProgressDialog();
        }

        if (mUnbinder != null) {
            // Unbinding comes last, so the earlier cleanup steps run while the fields are still
            // set.
            mUnbinder.unbind();
        }
    }

    protected void showToast(@StringRes final int resId) {
        showToast(getResources().getText(resId));
    }

    protected void showToast(CharSequence message) {
        // One Toast is kept and its text replaced, so quick successive messages replace each other
        // instead of queuing up.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        } else {
            // 如果上次的toast没显示完，进行取消后重新显示
            if (mToast.getView().isShown()) {
                mToast.cancel();
            }

            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
            mProgressDialog.setMessage(getText(R.string.progress_dialog_waiting));
            // Back and outside touches cannot close the dialog, so its cancel button is the only
            // way the user can dismiss it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if (mNetCall != null) {
                        mNetCall.cancel();
                    }
                }
            });
        }

        // The dialog is built once and reused, and this check keeps repeated calls from showing it
        // again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
