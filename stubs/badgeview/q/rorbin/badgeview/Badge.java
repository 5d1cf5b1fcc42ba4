// Stand-in for QBadgeView (q.rorbin.badgeview): the badge settings, chainable.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    /** number > 0 is shown; 0 or less hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    Badge setBadgeBackgroundColor(int color);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Gravity of the badge over its target, e.g. Gravity.TOP | Gravity.END. */
    Badge setBadgeGravity(int gravity);

    /** Distance of the badge from the target's edges on its gravity side. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    Badge bindTarget(View view);
}
