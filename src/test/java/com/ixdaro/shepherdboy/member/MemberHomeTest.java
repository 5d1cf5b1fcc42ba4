/*
 * Hosts the member home, the mall home and the home fragment inside a started MainActivity and
 * checks what each page shows and where its clicks lead. The member home is first read while
 * logged out, then shown again for a shopkeeper by changing the backend role and posting a
 * TypeEvent. The home test switches header tabs and checks that the selected index and the tab
 * scaling follow the click.
 */
package com.ixdaro.shepherdboy.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.module.main.HomeFragment;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.main.MallFragment;
import com.ixdaro.shepherdboy.module.member.MemberFragment;
import com.ixdaro.shepherdboy.module.member.rightmember.activity.RightMemberActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** The member home and the mall home, hosted in the main screen as the code expects. */
public class MemberHomeTest extends AppTestBase {

    /**
     * Starts MainActivity, adds the page over android.R.id.content and commits it synchronously,
     * so the page already has a view when settle() and getView() run.
     */
    private View host(Fragment page) {
        MainActivity main = start(MainActivity.class);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();
        return page.getView();
    }

    @Test
    public void memberHomeShowsTheModulesOfTheLoginState() {
        View page = host(MemberFragment.newInstance());
        assertNotNull(findText(page, "厨房收纳置物架"));   // 普通商品, for everyone
        click(findText(page, "登录/注册"));
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        // a shopkeeper logs in: member entry, member offers, hot goods and hot stores
        login();
        // The role is raised to 6 after login, and a TypeEvent of type 10 is posted so the page
        // already on screen picks up the shopkeeper modules without being hosted again.
        Backend.user(USER_PHONE).addProperty("role", 6);
        EventBus.getDefault().post(new TypeEvent(10));
        settle();
        assertNotNull(findText(page, "放羊娃小王"));
        assertNotNull(findText(page, "热销商品"));
        assertNotNull(findText(page, "草原牧场旗舰店"));
        // The text sits inside the entry's clickable layout, so the click goes to its parent.
        click((View) findText(page, "购物最高省30%").getParent());   // the privileged-member entry
        assertEquals(RightMemberActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }

    @Test
    public void mallHomeShowsItsPageModules() {
        View page = host(MallFragment.newInstance());
        assertNotNull(page.findViewById(R.id.banner));
        assertNotNull(findText(page, "新鲜水果"));
        assertNotNull(findText(page, "我的优惠券"));
    }

    @Test
    public void homeHostsOnePagePerHeaderTab() {
        HomeFragment home = new HomeFragment();
        View page = host(home);
        click(findText(page, "食品生鲜"));
        assertEquals(1, home.getHomeSelectedTabIndex());
        assertNotNull(findText(page, "新鲜水果"));   // page 75
        // the highlighted (full-size) tab is the page on screen
        assertEquals(1f, findText(page, "食品生鲜").getScaleX(), 0.01f);
        assertTrue(findText(page, "首页1").getScaleX() < 1f);
        click(findText(page, "首页1"));
        assertEquals(0, home.getHomeSelectedTabIndex());
        assertEquals(1f, findText(page, "首页1").getScaleX(), 0.01f);
        assertTrue(findText(page, "食品生鲜").getScaleX() < 1f);
    }
}
