/*
 * Checks the message centre against each user's backend messages. Badges show for message types
 * with unread entries, opening a list marks its messages read, and 全部已读 clears what is left. Item
 * clicks lead to their targets, which are an activity page by id or an order's detail by order id.
 * A user with no messages sees no badges and an empty list.
 */
package com.ixdaro.shepherdboy.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.ixdaro.backend.Backend;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.mirco.MircoActivity;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.message.activity.MessageActivity;
import com.ixdaro.shepherdboy.module.user.message.bean.LogisticsMsgListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessageCentreTest extends AppTestBase {

    /**
     * Counts the stored messages of one type whose read flag is false, reading the backend
     * directly rather than the screens; type 2 holds the system messages opened below.
     */
    private static int unread(int type) {
        int n = 0;
        for (JsonElement m : Backend.user(USER_PHONE).getAsJsonArray("messages")) {
            boolean read = m.getAsJsonObject().get("read").getAsBoolean();
            n += !read && m.getAsJsonObject().get("type").getAsInt() == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void messageCentreListsMessagesByTypeAndReadAllClearsUnread() {
        login();
        // Built with an ActivityController rather than start(), so the test can pause, resume and
        // destroy the centre itself.
        ActivityController<MessageActivity> centre = Robolectric.buildActivity(MessageActivity.class).setup();
        settle();
        Activity a = centre.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_act_badge).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_system_badge).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_interact_badge).getVisibility());

        // the system list shows the system messages and marks them read
        click(a.findViewById(R.id.ll_container_system));
        Activity system = startNext();
        assertNotNull(findText(system.getWindow().getDecorView(), "提现到账通知"));
        assertNotNull(findText(system.getWindow().getDecorView(), "账户安全提醒"));
        assertNotNull(findText(system.getWindow().getDecorView(), "提现金额："));
        // Opening the system list marks every type-2 message read in the backend.
        assertEquals(0, unread(2));
        // Pausing and resuming the centre, as when coming back from the list, refreshes the
        // badges: the system badge is gone while the activity badge stays.
        centre.pause().resume();
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.tv_system_badge).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_act_badge).getVisibility());

        click(findText(a.getWindow().getDecorView(), "全部已读"));
        assertEquals(View.GONE, a.findViewById(R.id.tv_act_badge).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_interact_badge).getVisibility());
        // 全部已读 clears the remaining unread messages of types 1 and 3 along with their badges.
        assertEquals(0, unread(1) + unread(3));
        // The controller is taken down explicitly, since it was built by hand.
        centre.pause().stop().destroy();
    }

    @Test
    public void messageItemsOpenTheirTargets() {
        login();
        Activity centre = start(MessageActivity.class);
        click(centre.findViewById(R.id.ll_container_act));
        Activity act = startNext();
        RecyclerView list = act.findViewById(R.id.recyclerView);
        assertNotNull(findText(list, "618会员日"));
        click(list.getChildAt(0));
        Intent page = nextStartedIntent();
        assertEquals(MircoActivity.class.getName(), page.getComponent().getClassName());
        // The activity message carries page id 76, which is passed on as the MircoActivity extra.
        assertEquals("76", page.getStringExtra("key_intent_page_id"));

        click(centre.findViewById(R.id.ll_container_logistics));
        Activity logistics = startNext();
        list = logistics.findViewById(R.id.recyclerView);
        // The order id is read from the adapter's first bean, so the check follows whatever order
        // the seed holds.
        String orderId = ((LogisticsMsgListBean.LogisticsMsgBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).order_id;
        click(list.getChildAt(0).findViewById(R.id.rl_container_look_detail));
        Intent detail = nextStartedIntent();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(Backend.order(orderId));
        assertEquals(orderId, detail.getStringExtra("key_intent_order_id"));
    }

    @Test
    public void userWithoutMessagesSeesNoBadgesAndAnEmptyList() {
        // Stores a token for another phone number instead of calling login(); that user has no
        // messages.
        UserInfoManager.getInstance(app).saveToken(Backend.tokenFor("13900000000"));
        Activity centre = start(MessageActivity.class);
        assertEquals(View.GONE, centre.findViewById(R.id.tv_act_badge).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_system_badge).getVisibility());
        click(centre.findViewById(R.id.ll_container_interact));
        assertNotNull(findText(startNext().getWindow().getDecorView(), "暂无消息"));
    }
}
