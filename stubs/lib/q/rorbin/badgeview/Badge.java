/*
 * Stand-in for the unserved library BadgeView (q.rorbin.badgeview): a red dot or number over a view,
 * with only the members this app calls.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    /** -1 a dot, 0 hidden, n a number. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
