/*
 * Covers the task and earn tabs of MainActivity, the daily sign-in dialog, the task rows and the
 * reward video that credits a task. openTab logs in, initialises QbManager again and starts
 * MainActivity. It then calls the activity's private afterGetMainBottomNavData by reflection with
 * the four NAV entries and taps the wanted tab. Results are read both from the screen and from the
 * Backend user record (coin, sign, tasks). row climbs from a text to its RecyclerView item view,
 * and coins reads the current coin balance.
 */
package com.ixdaro.shepherdboy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.backend.Backend;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ui.FeedActivity;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.QBVideoFragmentActivity;
import com.ixdaro.shepherdboy.ad.qb.ui.RewardVideoActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.main.bean.MainBottomNavDataBean;
import com.ixdaro.shepherdboy.widget.dialog.ShareDialog;
import com.ixdaro.shepherdboy.widget.dialog.SignInDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirinor.mob.QbManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jfq.wowan.com.myapplication.PlayMeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The task and game tabs, hosted by MainActivity through afterGetMainBottomNavData with nav entries of
 * skip_type 2 and 3 (the app's own nav data names only 1 and 4), the sign-in dialog and the task reward video.
 */
public class TaskTabTest extends AppTestBase {

    /**
     * Gson fills MainBottomNavDataBean.DataBean from this JSON, and its content list becomes the
     * four bottom tabs. Only skip_type and title are set.
     */
    private static final String NAV = "{\"content\":[{\"skip_type\":1,\"title\":\"商城\"},{\"skip_type\":2,\"title\":\"任务\"},"
            + "{\"skip_type\":3,\"title\":\"赚钱\"},{\"skip_type\":4,\"title\":\"我的\"}]}";

    /** MainActivity logged in, its tabs built from nav entries that include the task and game tabs; opens tab title. */
    private View openTab(String title) throws Exception {
        login();
        // AppApplication inits the ad library before the test's backend is up: init it again now
        QbManager.init(app, "YOUR_QB_APP_ID");
        MainActivity main = start(MainActivity.class);
        // getDeclaredMethod reaches the private method, and setAccessible lets invoke call it on
        // the running activity.
        Method host = MainActivity.class.getDeclaredMethod("afterGetMainBottomNavData", List.class);
        host.setAccessible(true);
        host.invoke(main, new Gson().fromJson(NAV, MainBottomNavDataBean.DataBean.class).content);
        View root = main.getWindow().getDecorView();
        // The tab's label does not take taps itself, so the tap goes to its parent.
        click((View) findText(root, title).getParent());
        return root;
    }

    /** The list row showing text (its item view, which takes the row's clicks). */
    private static View row(View root, String text) {
        View v = findText(root, text);
        // The loop stops at the direct child of a RecyclerView, which is the item view that holds
        // the row's click listener.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int coins() {
        return Backend.user(USER_PHONE).get("coin").getAsInt();
    }

    @Test
    public void taskTabSignsInListsTasksAndRewardVideoCreditsTask() throws Exception {
        // The balance is read before the tab opens, so every later check is relative to it.
        int coins = coins();
        View root = openTab("任务");

        // Not signed in today: the sign-in dialog opens and signs in
        Dialog sign = lastDialog();
        assertTrue(sign instanceof SignInDialog && sign.isShowing());
        View dialogRoot = sign.getWindow().getDecorView();
        assertNotNull(findText(dialogRoot, "第1天"));
        assertNotNull(findText(dialogRoot, "第30天"));
        assertNotNull(findText(dialogRoot, "300"));
        assertNotNull(findText(dialogRoot, "签到成功 +5积分"));
        assertNotNull(findText(dialogRoot, "已经连续签到1天"));
        JsonObject signed = Backend.user(USER_PHONE).getAsJsonObject("sign");
        // The sign-in date is stored as today's date in yyyy-MM-dd, using the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), signed.get("last").getAsString());
        // The sign-in alone adds 5 coins.
        assertEquals(coins + 5, coins());
        click(sign.findViewById(R.id.iv_close));

        // Today's tasks from the stand-in, and every special task's details (none fails)
        assertFalse(ShadowToast.showedToast("广告位不存在"));
        assertNotNull(findText(root, "看完视频领金币去看看"));
        assertNotNull(findText(root, "看视频赚金币"));
        assertNotNull(findText(root, "阅读赚金币"));
        assertNotNull(findText(root, "（0/5）"));

        click(row(root, "看视频赚金币"));
        Activity video = startNext();
        assertTrue(video instanceof RewardVideoActivity);
        // The row saves its task id under today_task_id, and the video screen reads that key to
        // know which task to report.
        assertEquals("1", SPUtils.getInstance(app).getString("today_task_id", ""));
        click(video.findViewById(R.id.btn_reward_load));
        // The completion was reported: the stand-in credited the task's coins
        assertEquals(coins + 5 + 10, coins());
        assertEquals(1, Backend.user(USER_PHONE).getAsJsonObject("tasks").getAsJsonObject("done").get("1").getAsInt());
        assertEquals("1330515047692124225", SPUtils.getInstance(app).getString("splash_ad_provider_code_id", ""));

        // The video plays; closing it closes the screen and the tab shows the new count
        Dialog ad = lastDialog();
        assertTrue(ad.isShowing());
        // The ad dialog's content has no id for its close control, so the tap goes to the
        // content's first child.
        click(((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(video.isFinishing());
        // Closing the video finishes its screen, and the task row now reads 1 of 5.
        assertNotNull(findText(root, "（1/5）"));

        // The sign-in entry opens the sign-in H5 page
        click(root.findViewById(R.id.tv_signin_entry));
        Intent page = nextStartedIntent();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.app.example/check", page.getStringExtra("url"));
    }

    @Test
    public void finishedTaskStartsNoVideo() throws Exception {
        // A tasks record dated today with done {"3": 1} marks task 3 as finished before the tab
        // loads.
        JsonObject done = new JsonObject();
        done.addProperty("3", 1);
        JsonObject tasks = new JsonObject();
        tasks.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        tasks.add("done", done);
        Backend.user(USER_PHONE).add("tasks", tasks);
        View root = openTab("任务");
        // The sign-in dialog is dismissed so the rows underneath can be reached.
        lastDialog().dismiss();

        assertNotNull(findText(root, "已完成"));
        click(row(root, "游戏试玩"));
        // A finished task answers with a toast and starts no screen.
        assertEquals("任务已完成", lastToast());
        assertEquals(null, nextStartedIntent());
    }

    @Test
    public void rewardVideoThatFailsToLoadEarnsNothing() {
        login();
        // Removing the reward video's ad position makes the load fail, so the balance stays the
        // same.
        Backend.state().getAsJsonObject("adsets").getAsJsonObject("positions").remove("1330515047692124225");
        QbManager.init(app, "YOUR_QB_APP_ID");
        // Task 1 is stored directly, as a task row tap would store it, because this test never
        // opens the tab.
        SPUtils.getInstance(app).putString("today_task_id", "1").apply();
        int coins = coins();
        Activity video = start(RewardVideoActivity.class);
        click(video.findViewById(R.id.btn_reward_load));
        settle();
        assertEquals(coins, coins());
    }

    @Test
    public void gameTabSpecialTasksOpenTheirScreens() throws Exception {
        View root = openTab("赚钱");
        // The earn tab opens no sign-in dialog.
        assertFalse(lastDialog() instanceof SignInDialog);
        assertNotNull(findText(root, "看视频赚金币"));

        // Each special row opens its own screen: the video feed, the article feed and the game
        // trial.
        click(row(root, "看完视频领金币去看看"));
        assertEquals(QBVideoFragmentActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        click(row(root, "阅读文章领金币去看看"));
        assertEquals(FeedActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        click(row(root, "试玩游戏领金币去看看"));
        assertEquals(PlayMeActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        click(row(root, "分享给朋友"));
        Dialog share = lastDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // The share row opens a dialog whose QR code image must already hold a drawable.
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.iv_qrcode)).getDrawable());
    }
}
