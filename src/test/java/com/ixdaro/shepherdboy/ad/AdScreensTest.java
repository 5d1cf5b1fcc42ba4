/*
 * Drives the ad demo screens and the game centre under Robolectric. Most tests reach a screen
 * through fromMenu, which opens the demo menu once per test, confirms its permission notice, then
 * taps one menu button and returns the screen that tap started. initAds initialises the ad library
 * again before every test. settle advances time so that timed ad events can fire, such as the
 * splash closing, the reward arriving or a video playing. Assertions read views, dialogs, toasts,
 * saved preferences and the URLs loaded into WebViews; the last test starts GameActivity directly
 * to follow its phone-state permission path.
 */
package com.ixdaro.shepherdboy.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.ddz.GameActivity;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManageActivity;
import com.ixdaro.shepherdboy.ad.qb.MainActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.h5.GameH5Activity;
import com.mirinor.mob.QbManager;

import jfq.wowan.com.myapplication.PlayMeActivity;

import org.junit.Before;
import org.junit.Test;

/** The ad demo screens of ad/qb, each showing its stand-in ad, and the Wowan game centre of ad/ddz. */
public class AdScreensTest extends AppTestBase {

    /**
     * Set by the first fromMenu call and reused by later calls in the same test, so the notice is
     * confirmed only once; JUnit builds a new instance for each test, so every test starts with it
     * null.
     */
    private Activity menu;

    @Before
    public void initAds() {
        // AppApplication inits the ad library before the test's backend is up: init it again now
        QbManager.init(app, "YOUR_QB_APP_ID");
        // Lets 500 ms pass after the new init, before any test opens a screen.
        settle(500);
    }

    /** The demo menu (its permission notice confirmed), then the screen its button opens. */
    private Activity fromMenu(int buttonId) {
        // Only the first call starts the menu; its notice is recognised by its text, closed with
        // the positive button, and must be gone before a menu button can be tapped.
        if (menu == null) {
            menu = start(MainActivity.class);
            Dialog notice = lastDialog();
            assertNotNull(findText(notice.getWindow().getDecorView(), "趣变SDK"));
            click(((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE));
            assertFalse(notice.isShowing());
        }
        // Later calls tap straight on the kept menu activity; startNext yields the screen this tap
        // launched.
        click(menu.findViewById(buttonId));
        return startNext();
    }

    /** Taps the stand-in ad shown in a dialog (which closes it). */
    private static void tapAdDialog() {
        // The ad is taken as the first child of the dialog's content frame, so this relies on the
        // ad being that frame's first view.
        click(((ViewGroup) lastDialog().findViewById(android.R.id.content)).getChildAt(0));
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void channelNumberIsSavedAndShownAgain() {
        // The number is typed with spaces around it but shown as 1001, so saving trims it; a newly
        // started ChannelNumManageActivity then shows both values again, read back from storage
        // rather than from the first screen.
        Activity manage = fromMenu(R.id.a_main_ChannelNumManage_btn);
        ((EditText) manage.findViewById(R.id.a_channel_channelNum_et)).setText(" 1001 ");
        ((EditText) manage.findViewById(R.id.a_channel_channelVersion_et)).setText("2.0");
        click(manage.findViewById(R.id.a_channel_save_btn));
        assertNotNull(findText(root(manage), "渠道号：1001"));

        Activity again = start(ChannelNumManageActivity.class);
        assertNotNull(findText(root(again), "渠道号：1001"));
        assertNotNull(findText(root(again), "渠道版本号：2.0"));
    }

    @Test
    public void splashInteractionBannerFeedAndDrawFeedShowAndClose() {
        Activity splash = fromMenu(R.id.a_main_Splash_btn);
        // The splash shows an ad labelled 广告 in its container and finishes by itself once 6000 ms
        // have passed.
        assertNotNull(findText(splash.findViewById(R.id.splash_container), "广告"));
        settle(6000);
        assertTrue(splash.isFinishing());

        Activity interaction = fromMenu(R.id.a_main_Interaction_btn);
        click(interaction.findViewById(R.id.btn_interaction_load));
        // The load button shows the interaction ad as a dialog; tapping it closes the dialog, and
        // the close is reported by the 广告已关闭 toast.
        assertTrue(lastDialog().isShowing());
        tapAdDialog();
        assertEquals("广告已关闭", lastToast());

        Activity banner = fromMenu(R.id.a_main_Banner_btn);
        ViewGroup bannerContainer = banner.findViewById(R.id.banner_container);
        // A tap on the banner's ad closes it, reports the close by toast and leaves the container
        // with no children at all.
        click(findText(bannerContainer, "广告"));
        assertEquals("广告已关闭", lastToast());
        assertEquals(0, bannerContainer.getChildCount());

        Activity feed = fromMenu(R.id.a_main_Feed_btn);
        ViewGroup feedContainer = feed.findViewById(R.id.feed_container);
        click(findText(feedContainer, "广告"));
        // The feed ad is removed the same way, leaving its container empty.
        assertEquals(0, feedContainer.getChildCount());

        Activity draw = fromMenu(R.id.a_main_DrawFeed_btn);
        click(findText(draw.findViewById(R.id.draw_feed_container), "广告"));
        // In the draw feed, tapping the ad finishes the whole activity, not just its view.
        assertTrue(draw.isFinishing());
    }

    @Test
    public void nativeAdIsRendered() {
        Activity nativeScreen = fromMenu(R.id.a_main_Native_btn);
        // After btn_native, the one-image two-text container and its action button are both
        // visible, and the description reads 广告位 followed by the slot number.
        click(nativeScreen.findViewById(R.id.btn_native));
        View shown = nativeScreen.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("广告位 4000000007", ((TextView) nativeScreen.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT_desc)).getText().toString());
        assertEquals(View.VISIBLE, nativeScreen.findViewById(R.id.container_button).getVisibility());
    }

    @Test
    public void rewardVideosPlayAndReward() {
        // Server-callback flow: the exposure's order number is kept for the completion report
        Activity reward = fromMenu(R.id.a_main_RewardVideo_btn);
        // The vertical reward video shows in a dialog, and by then an order number has already
        // been saved under today_task_order_no.
        click(reward.findViewById(R.id.btn_reward_load_vertical_now));
        assertTrue(lastDialog().isShowing());
        assertFalse(SPUtils.getInstance(app).getString("today_task_order_no", "").isEmpty());
        tapAdDialog();

        // The video screen plays one at once: the reward comes after 3 s, a tap closes it
        fromMenu(R.id.a_main_Video_btn);
        // 4000 ms passes the 3 s reward delay, so the reward toast appears before any tap; the tap
        // then closes the video.
        settle(4000);
        assertEquals("获得奖励", lastToast());
        tapAdDialog();
        assertEquals("视频已关闭", lastToast());

        // The simplified front: its reward button is blocked until the video shows
        Activity home = fromMenu(R.id.a_main_pro_btn);
        // 6000 ms lets the simplified front load its video first; after the tap the dialog shows
        // and the button is clickable again, so it is not left locked.
        settle(6000);
        View button = home.findViewById(R.id.a_main_RewardVideo_btn);
        click(button);
        assertTrue(lastDialog().isShowing());
        assertTrue(button.isClickable());
    }

    @Test
    public void h5GameGetsItsRewardVideo() {
        Activity games = fromMenu(R.id.a_main_GameH5_btn);
        click(games.findViewById(R.id.a_main_web01_btn));
        // The web01 button starts GameH5Activity, whose WebView URL carries gameAppId 7 and the
        // app id passed in initAds.
        GameH5Activity game = (GameH5Activity) startNext();
        String page = shadowOf(findWebView(root(game))).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://adsets.thirdparty.example/h5/game?gameAppId=7&appId=YOUR_QB_APP_ID"));

        // The page asks for a reward video through window.qb
        game.showRewardVideo();
        settle(4000);
        assertEquals("javascript:qbRewardVideo('reward')", shadowOf(findWebView(root(game))).getLastLoadedUrl());
    }

    @Test
    public void gameCentreNeedsPhoneStateThenOpens() {
        // With READ_PHONE_STATE denied, the activity asks for it; the permission request is the
        // only intent started, and PlayMeActivity is not opened.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        GameActivity game = start(GameActivity.class);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStartedIntent().getAction());
        assertNull(nextStartedIntent());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not answer a permission request, so the grant is delivered by hand with
        // request code 3; it opens PlayMeActivity.
        game.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PlayMeActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        // Once the permission is held, a fresh GameActivity opens PlayMeActivity straight away.
        start(GameActivity.class);
        assertEquals(PlayMeActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    /**
     * Depth-first search in child order, returning the first WebView found in v's tree, or null if
     * there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
