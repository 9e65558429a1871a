/*
 * Retrofit callback that sorts every reply into onSuccess or onFailure(String) using the HTTP
 * status, a null body and the body's result code. A result of 401 goes to neither method. A static
 * flag lets only the first such reply toast, clear the stored account and children and open the
 * login screen. Later 401 replies are dropped until the flag is cleared.
 */
package cn.com.galtavik.als.android.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.galtavik.als.android.BaseApplication;
import cn.com.galtavik.als.android.account.LoginActivity;
import cn.com.galtavik.als.android.utility.AccountUtility;
import cn.com.galtavik.als.android.utility.StudentUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 把 Retrofit 的回调分成成功和失败两种。令牌被拒时只提示一次，清空账号并回到登录页。
 */
public abstract class NetCallback<T extends ResponseMsg> implements Callback<T> {

    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_TOKEN_REFUSED = 401;

    /**
     * 登录过期的提示已经显示过；LoginActivity 创建时复位为 false。
     */
    public static boolean mToastIsShowing;

    public abstract void onSuccess(T response);

    public abstract void onFailure(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // Checked before the result code, because a non-2xx reply or an empty body has no result
        // to read.
        if (!response.isSuccessful() || body == null) {
            onFailure("服务器异常，请稍后重试");
        } else if (body.getResult() == RESULT_SUCCESS) {
            onSuccess(body);
        } else if (body.getResult() == RESULT_TOKEN_REFUSED) {
            // The subclass gets no callback in this branch, so nothing here clears any loading
            // state it is showing.
            onTokenRefused();
        } else {
            onFailure(body.getMsg() != null ? body.getMsg() : "请求失败");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // 主动取消的请求不提示
        if (!call.isCanceled()) {
            onFailure("网络连接失败，请检查网络");
        }
    }

    private static void onTokenRefused() {
        if (mToastIsShowing) {
            return;
        }
        mToastIsShowing = true;
        // The application context is used because no activity is available here, and that is why
        // NEW_TASK is needed when starting the activity below.
        Context context = BaseApplication.getContext();
        Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
        AccountUtility.clearAll();
        StudentUtility.clearAllStudent();
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK removes the whole current task, so Back cannot lead into screens that were
        // using the old token.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
