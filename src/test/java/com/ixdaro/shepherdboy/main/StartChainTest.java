/*
 * Follows the app from a launcher start through the protocol dialog on the splash screen, the
 * guide pages and MainActivity's tabs, and on later starts through the saved splash ad. It also
 * covers the update dialog, the login gate on the mine tab and the double-back exit. State that
 * carries over between starts lives in SPUtils keys such as is_agree_user_protocol, is_first_enter
 * and splash_ad_provider_sign. A test either builds this state by walking the chain or sets it up
 * front to skip steps. launch resolves the launcher activity through the PackageManager, so the
 * tests follow whatever the manifest declares.
 */
package com.ixdaro.shepherdboy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdaro.backend.Backend;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.update.appUpdateDialog;
import com.ixdaro.shepherdboy.module.main.GuideActivity;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.main.SplashActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.google.gson.JsonObject;
import com.mirinor.mob.QbManager;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** The start chain from the launcher, the main shell's tabs and back key, and the app update. */
public class StartChainTest extends AppTestBase {

    /** The activity the manifest declares for ACTION_MAIN + CATEGORY_LAUNCHER, started as the launcher does. */
    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // The first activity that resolves is used. Its class name is set on the same intent, so
        // the activity sees the MAIN and LAUNCHER intent a real start would give it.
        intent.setClassName(app, launchers.get(0).activityInfo.name);
        return start(Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), intent);
    }

    private static boolean dialogShowing() {
        // lastDialog may be null when no dialog was ever created, and a dismissed dialog counts as
        // not showing.
        return lastDialog() != null && lastDialog().isShowing();
    }

    private static View dialogView(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void firstStartAgreesSeesGuideAndReachesMainTabs() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Dialog protocol = lastDialog();
        assertNotNull(findText(dialogView(protocol), "用户协议与隐私政策"));
        // both buttons show whole inside the dialog's window
        for (int id : new int[]{R.id.tv_agree, R.id.tv_not_agree}) {
            View button = protocol.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false when the view is fully clipped. An equal height
            // shows that no part of the button is cut off vertically.
            assertTrue(button.getGlobalVisibleRect(shown));
            assertEquals(button.getHeight(), shown.height());
        }

        click(protocol.findViewById(R.id.tv_agree));
        // Agreed and granted: the splash goes on to the guide and saves the splash ad config for the next start
        assertTrue(SPUtils.getInstance(app).getBoolean("is_agree_user_protocol", false));
        assertEquals("QB", SPUtils.getInstance(app).getString("splash_ad_provider_sign", ""));
        assertTrue(splash.isFinishing());

        Activity guide = startNext();
        assertTrue(guide instanceof GuideActivity);
        View enter = guide.findViewById(R.id.tv_enter);
        // The enter button stays hidden until the third guide page, at index 2, is current.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        settle(200);
        click(enter);
        // Entering the app clears is_first_enter, which later starts read to skip the guide.
        assertFalse(SPUtils.getInstance(app).getBoolean("is_first_enter", true));

        Activity main = startNext();
        assertTrue(main instanceof MainActivity);
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "商城"));
        assertNotNull(findText(root, "我的"));
        assertNotNull(findText(root, "烟台红富士苹果 5斤装"));
        // With the seeded version there is no update dialog on the first arrival.
        assertFalse(dialogShowing());

        // A later start skips the protocol and the guide: it shows the saved provider's splash ad, then the main
        // screen. (AppApplication inits the ad library before the test's backend is up: init it again now.)
        QbManager.init(app, "YOUR_QB_APP_ID");
        // settle lets the reinitialised ad library finish its setup before the splash screen asks
        // it for an ad.
        settle(500);
        splash = launch();
        assertFalse(dialogShowing());
        assertNotNull(findText(splash.findViewById(R.id.fl_ad_container), "广告"));
        // While the ad shows, nothing has been started yet. Main starts only after the ad's time
        // runs out, checked after 6000 ms.
        assertNull(nextStartedIntent());
        settle(6000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void splashAdThatFailsToLoadEntersMainOnce() throws Exception {
        // These three keys put the app past the protocol and the guide, with QB as the splash
        // provider, without walking the chain.
        SPUtils.getInstance(app).putBoolean("is_agree_user_protocol", true).apply();
        SPUtils.getInstance(app).putBoolean("is_first_enter", false).apply();
        SPUtils.getInstance(app).putString("splash_ad_provider_sign", "QB").apply();
        // Removing the splash ad position makes the ad load fail.
        Backend.state().getAsJsonObject("adsets").getAsJsonObject("positions").remove("YOUR_QB_SPLASH_AD_ID");
        QbManager.init(app, "YOUR_QB_APP_ID");
        settle(500);
        Activity splash = launch();
        // 13000 ms covers any fallback delay. The second check proves that main was started
        // exactly once.
        settle(13000);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        assertNull(nextStartedIntent());
    }

    @Test
    public void disagreeingAsksAgainAndStillDisagreeingFinishes() throws Exception {
        Activity splash = launch();
        // Disagreeing opens a confirm dialog instead of closing the app at once.
        click(lastDialog().findViewById(R.id.tv_not_agree));
        Dialog confirm = lastDialog();
        assertTrue(confirm instanceof CommonConfirmDialog);
        assertNotNull(findText(dialogView(confirm), "您需要同意本隐私协议才能继续使用放羊娃"));

        // The view option reopens the protocol dialog, so the disagree path can be repeated.
        click(findText(dialogView(confirm), "查看协议"));
        Dialog protocol = lastDialog();
        assertTrue(protocol.isShowing());
        click(protocol.findViewById(R.id.tv_not_agree));
        // A second refusal finishes the splash screen, leaves the agreement flag false and starts
        // nothing.
        click(findText(dialogView(lastDialog()), "仍不同意"));
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance(app).getBoolean("is_agree_user_protocol", false));
        assertNull(nextStartedIntent());
    }

    @Test
    public void newerVersionOpensUpdateDialogAndDownloads() {
        JsonObject version = Backend.state().getAsJsonObject("config").getAsJsonObject("version");
        // The version record's vsersionCode key is set to 2 along with a name and a note. The
        // dialog shows the name and the note.
        version.addProperty("vsersionCode", "2");
        version.addProperty("version_name", "1.1.0");
        version.addProperty("note", "修复已知问题");
        start(MainActivity.class);
        Dialog dialog = lastDialog();
        assertTrue(dialog instanceof appUpdateDialog && dialog.isShowing());
        assertNotNull(findText(dialogView(dialog), "1.1.0"));
        assertNotNull(findText(dialogView(dialog), "修复已知问题"));

        // The update tap shows the progress bar and writes a non-empty APK into the files
        // directory. It then starts an intent typed with the APK MIME type.
        click(dialog.findViewById(R.id.tv_update));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.updateAppNumberProgressBar).getVisibility());
        File apk = new File(app.getFilesDir(), "ShepherdBoy.apk");
        assertTrue(apk.length() > 0);
        Intent install = nextStartedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionShowsNoUpdate() {
        start(MainActivity.class);
        assertFalse(dialogShowing());
    }

    @Test
    public void mineTabNeedsLogin() {
        Activity main = start(MainActivity.class);
        View root = main.getWindow().getDecorView();
        // The tab's label does not take taps itself, so the tap goes to its parent.
        click((View) findText(root, "我的").getParent());
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        // Logged out, the tab does not switch and the store feed stays visible.
        assertNotNull(findText(root, "烟台红富士苹果 5斤装"));

        login();
        click((View) findText(root, "我的").getParent());
        assertNull(nextStartedIntent());
        // Logged in, the tab switches, so the store goods are no longer found in the tree.
        assertNull(findText(root, "烟台红富士苹果 5斤装"));
    }

    @Test
    public void backTwiceExits() {
        Activity main = start(MainActivity.class);
        // The first back press only shows the exit hint toast, and the second press finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再次点击返回退出应用", lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
