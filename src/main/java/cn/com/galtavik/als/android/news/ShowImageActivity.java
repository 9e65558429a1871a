/*
 * Shows a swipeable full-screen set of images loaded from URLs with Glide, starting at a chosen
 * page; a tap on any page acts as back. startActivity puts the URL list and the start position
 * into the Intent, and onCreate reads them back and sets up the pager.
 */
package cn.com.galtavik.als.android.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class ShowImageActivity extends BaseStatusbarActivity {

    private static final String PARAM_URL_LIST = "PARAM_URL_LIST";
    private static final String PARAM_POSITION = "PARAM_POSITION";

    @BindView(R.id.viewpager)
    ViewPager mVpImages;

    /**
     * Null when the Intent carries no list, in which case the pager shows no pages.
     */
    private ArrayList<String> mUrlList;

    public static void startActivity(Activity activity, ArrayList<String> urlList, int position) {
        Intent i = new Intent(activity, ShowImageActivity.class);
        i.putStringArrayListExtra(PARAM_URL_LIST, urlList);
        i.putExtra(PARAM_POSITION, position);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        mUrlList = getIntent().getStringArrayListExtra(PARAM_URL_LIST);
        // Without a position extra the pager starts at the first image.
        int position = getIntent().getIntExtra(PARAM_POSITION, 0);

        mVpImages.setAdapter(new ImageAdapter());
        // The adapter is set first because the pager can move to a page only once it knows the
        // page count.
        mVpImages.setCurrentItem(position);
    }

    @Override
    protected boolean shouldBack() {
        return false;
    }

    private class ImageAdapter extends PagerAdapter {

        /**
         * Keeps the image view created for each position so destroyItem can remove that same view
         * later.
         */
        private SparseArray<View> mImageViewMap = new SparseArray<>();

        @Override
        public int getCount() {
            if (mUrlList != null) {
                return mUrlList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(ShowImageActivity.this).inflate(R.layout.question_image_item_view, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            container.addView(imageView);
            // Glide loads the image for this position into the view asynchronously, so the page
            // may appear before its image.
            Glide.with(ShowImageActivity.this).load(mUrlList.get(position)).into(imageView);
            // A repeat call for the same position overwrites the earlier entry in the map.
            mImageViewMap.put(position, imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // The inflated view is returned as the page key, and isViewFromObject compares against
            // it by identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored for this position rather than the given object.
            container.removeView(mImageViewMap.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
