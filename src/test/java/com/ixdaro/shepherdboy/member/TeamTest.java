/*
 * Checks the team screens reached from the mine tab. openTeam logs in, sets the user's backend
 * role, opens 我的 and its recommend entry, and returns the started RecommendActivity. A service
 * provider (role 7) sees fan and member counts, both tab lists, the sales-management screen and
 * one shopkeeper's own list. For a shopkeeper (role 6) the sales entry is hidden, and the fans
 * list can be filtered by nickname.
 */
package com.ixdaro.shepherdboy.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.member.recommend.activity.RecommendActivity;
import com.ixdaro.shepherdboy.module.member.recommend.activity.RecommendListActivity;
import com.ixdaro.shepherdboy.module.member.recommend.activity.RecommendSaleManageActivity;

import org.junit.Test;

/** My team (fans / members), sales management and one member's own list. */
public class TeamTest extends AppTestBase {

    /** Opens 我的 > 推荐 as a user of the given role (the entry shows for roles other than 0). */
    private Activity openTeam(int role) {
        login();
        Backend.user(USER_PHONE).addProperty("role", role);
        Activity main = start(MainActivity.class);
        // The tab label's parent is the clickable tab, so the click goes to it.
        click((View) findText(main.getWindow().getDecorView(), "我的").getParent());
        click(main.findViewById(R.id.rl_container_recommend));
        Activity team = startNext();
        assertEquals(RecommendActivity.class, team.getClass());
        return team;
    }

    @Test
    public void teamListsShowFansMembersAndOneMembersList() {
        Activity team = openTeam(7);
        View root = team.getWindow().getDecorView();
        assertEquals("1", ((TextView) team.findViewById(R.id.tv_fans_count)).getText().toString());
        assertEquals("1", ((TextView) team.findViewById(R.id.tv_member_count)).getText().toString());
        // The total is the fans plus the members: 1 + 1 = 2.
        assertEquals("2", ((TextView) team.findViewById(R.id.tv_total_count)).getText().toString());
        assertNotNull(findText(root, "小羊肖恩"));   // fans tab
        click(findText(team.findViewById(R.id.magicIndicator), "会员"));
        assertNotNull(findText(root, "草原小羊"));

        // a service provider (role 7) manages the sales of the whole team below him
        click(team.findViewById(R.id.ll_sale_manage_enter));
        Activity sale = startNext();
        assertEquals(RecommendSaleManageActivity.class, sale.getClass());
        assertEquals("3", ((TextView) sale.findViewById(R.id.tv_yesterday_new_add)).getText().toString());  // fans
        assertEquals("1", ((TextView) sale.findViewById(R.id.tv_fans_count)).getText().toString());         // shopkeepers
        click(findText(sale.findViewById(R.id.magicIndicator), "店长"));
        TextView shop = findText(sale.getWindow().getDecorView(), "羊羊小店");
        // Climbs three levels from the shop name to its row, so that the row's own view-recommend
        // button is clicked and not another row's.
        View row = (View) shop.getParent().getParent().getParent();
        click(row.findViewById(R.id.tv_view_recommend));

        Activity list = startNext();
        assertEquals(RecommendListActivity.class, list.getClass());
        assertNotNull(findText(list.getWindow().getDecorView(), "咩咩"));
        // The member's list names its superior shop, matching the row it was opened from.
        assertNotNull(findText(list.getWindow().getDecorView(), "上级：羊羊小店"));
    }

    @Test
    public void searchFiltersByNicknameAndSalesEntryIsForServiceProvidersOnly() {
        Activity team = openTeam(6);
        // For role 6 the sales entry is hidden but still takes its space, being INVISIBLE and not
        // GONE.
        assertEquals(View.INVISIBLE, team.findViewById(R.id.ll_sale_manage_enter).getVisibility());

        EditText search = team.findViewById(R.id.et_search);   // the fans tab
        search.setText("草原");
        // Firing IME_ACTION_SEARCH runs the search as the keyboard's search key would; 草原 is not
        // part of 小羊肖恩, so that fan drops out.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNull(findText(search.getRootView(), "小羊肖恩"));
        // Searching with an empty text brings back the full fans list.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNotNull(findText(search.getRootView(), "小羊肖恩"));
    }
}
