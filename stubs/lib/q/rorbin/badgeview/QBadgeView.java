/*
 * Stand-in for the unserved library BadgeView (q.rorbin.badgeview): a red dot or number drawn at the
 * top right of its target. The target is put into a frame together with the badge, in the
 * target's place and with its layout params.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The colours (red circle, white text) and the 10 dp text size are fixed here, whereas the library
 * lets a caller set the badge colour, text colour and text size.
 */
public class QBadgeView extends View implements Badge {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTarget;
    private int mNumber;
    private float mOffsetX;
    private float mOffsetY;

    public QBadgeView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(10));
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == mTarget) return this;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        mTarget = targetView;
        ViewGroup parent = (ViewGroup) targetView.getParent();
        FrameLayout frame;
        if (parent instanceof BadgeFrame) {
            frame = (BadgeFrame) parent;
        } else {
            frame = new BadgeFrame(getContext());
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeView(targetView);
            frame.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
        }
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mNumber = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mNumber;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只占用外框给出的确定尺寸，不撑大外框
        setMeasuredDimension(exact(widthMeasureSpec), exact(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNumber == 0) return;
        // A number always gets an 8 dp circle, even "99+", where the library widens the badge to
        // fit its text.
        float radius = mNumber < 0 ? dp(4) : dp(8);
        float cx = getWidth() - mOffsetX - radius;
        float cy = mOffsetY + radius;
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mNumber > 0) {
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mNumber > 99 ? "99+" : String.valueOf(mNumber), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }

    private static int exact(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec) : 0;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The frame that holds a target and its badge. */
    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }
}
