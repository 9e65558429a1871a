package cn.com.galtavik.als.android.me;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;

/**
 * 通知列表，列表本身由 NoticeListFragment 完成
 */
public final class NoticeListActivity extends BaseStatusbarActivity {

    // 有通知被标记为已读，返回时通知“我的”页面刷新红点
    private boolean mReadChanged;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        setTitleInternal(R.string.notice_list_title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notice_list_container, new NoticeListFragment())
                    .commit();
        }
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }

    @Override
    public void finish() {
        // 返回箭头会先设置 RESULT_CANCELED，这里重新设置结果
        if (mReadChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    void onNoticeRead() {
        mReadChanged = true;
        setResult(RESULT_OK);
    }
}
