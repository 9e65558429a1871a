package cn.com.galtavik.als.android.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;

/**
 * 代付请求列表，列表本身由 PayListFragment 完成
 */
public final class PayListActivity extends BaseStatusbarActivity {

    static final int REQ_CODE_PAY_DETAIL = 100;

    // 有代付请求被标记为已读，返回时通知“我的”页面刷新红点
    private boolean mReadChanged;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        setTitleInternal(R.string.pay_list_title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pay_list_container, new PayListFragment())
                    .commit();
        }
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 支付成功：把对应的一行标记为已支付
        if (requestCode == REQ_CODE_PAY_DETAIL && resultCode == RESULT_OK && data != null) {
            PayListFragment fragment = (PayListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.pay_list_container);
            if (fragment != null) {
                fragment.onPaid(data.getIntExtra(PayDetailActivity.PARAM_POSITION, -1));
            }
        }
    }

    @Override
    public void finish() {
        // 返回箭头会先设置 RESULT_CANCELED，这里重新设置结果
        if (mReadChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    void onPayRead() {
        mReadChanged = true;
        setResult(RESULT_OK);
    }
}
