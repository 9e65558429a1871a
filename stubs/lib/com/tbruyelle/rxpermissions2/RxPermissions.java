/*
 * Stand-in for the unserved library RxPermissions: asks the system for the permissions not yet
 * granted and emits whether all of them were granted. Only the members this app calls.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * The system is asked as soon as request is called, before anyone subscribes. The library
     * instead waits until the returned Observable is subscribed.
     */
    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        // 每次申请一个请求码和一个主题；AsyncSubject 保留结果，订阅晚于回答也收得到
        int requestCode = fragment.mNextCode = (fragment.mNextCode + 1) & 0xff;
        AsyncSubject<Boolean> subject = AsyncSubject.create();
        fragment.mSubjects.put(requestCode, subject);
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        return subject;
    }

    /** Headless fragment that receives the system's answer. */
    public static class RequestFragment extends Fragment {
        final SparseArray<AsyncSubject<Boolean>> mSubjects = new SparseArray<>();
        int mNextCode;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            AsyncSubject<Boolean> subject = mSubjects.get(requestCode);
            if (subject != null) {
                mSubjects.remove(requestCode);
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }
}
