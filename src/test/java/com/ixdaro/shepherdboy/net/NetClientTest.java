/*
 * Checks how NetClient hands Backend replies to a NetCallback. A success arrives in onLoadSuccess
 * with the request id and a typed bean. An error code arrives in onLoadFail with its code and
 * message and also shows as a toast. The token-expired codes end the login. Recorder keeps the
 * last callback's name, id, bean or error, and each test reads those fields after settle; a new
 * NetClient is built per request, while one Recorder collects the results for the whole test.
 */
package com.ixdaro.shepherdboy.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixdaro.backend.Backend;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.module.user.login.bean.SmsCodeBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.zchu.rxcache.data.CacheResult;

import org.junit.Test;
import org.robolectric.Robolectric;

/** NetClient against the stand-in: typed success, error code with its msg, and the token-expired codes. */
public class NetClientTest extends AppTestBase {

    /** Records the last callback: its name, request id, typed reply or error. */
    private static final class Recorder implements NetCallback {
        /**
         * Name of the last callback: success, network, or the error kind passed to fail.
         */
        String last;
        int requestId;
        NetResult data;
        ApiException error;

        @Override public void onNetworkFail(int id, int type) { last = "network"; }
        /**
         * Start and complete are ignored, so last reflects only the outcome callback.
         */
        @Override public void onLoadStart(int id, int type) { }
        @Override public void onLoadComplete(int id, int type) { }
        @Override public void onServerFail(int id, int type, ApiException e) { fail("server", id, e); }
        @Override public void onUnknownError(int id, int type, ApiException e) { fail("unknown", id, e); }
        @Override public void onConnectFail(int id, int type, ApiException e) { fail("connect", id, e); }
        @Override public void onLoadFail(int id, int type, ApiException e) { fail("load", id, e); }

        @Override
        public void onLoadSuccess(int id, int type, CacheResult<NetResult> result) {
            last = "success";
            requestId = id;
            // getData unwraps the reply bean from the RxCache CacheResult.
            data = result.getData();
        }

        /**
         * Shared by the four error callbacks; only the name passed in tells them apart.
         */
        private void fail(String name, int id, ApiException e) {
            last = name;
            requestId = id;
            error = e;
        }
    }

    /**
     * Every client built in a test reports to this one Recorder, so a later request overwrites the
     * fields an earlier one set.
     */
    private final Recorder recorder = new Recorder();

    private NetClient client() {
        // A plain Activity taken through its setup by Robolectric serves as the screen the client
        // is built with.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        return new NetClient(screen, recorder);
    }

    @Test
    public void successReachesOnLoadSuccessWithItsTypedBean() {
        login();
        // 41 is the request id, and it comes back unchanged in the callback, as checked below.
        client().requestUserInfo(41, 1);
        settle();
        assertEquals("success", recorder.last);
        assertEquals(41, recorder.requestId);
        assertEquals("放羊娃小王", ((UserBean) recorder.data).data.userNickName);

        client().requestSmsCode(42, USER_PHONE);
        settle();
        assertEquals(42, recorder.requestId);
        assertTrue(recorder.data instanceof SmsCodeBean);
    }

    @Test
    public void anotherCodeReachesTheErrorCallbackWithItsMsg() {
        // A five-digit phone makes the Backend answer with code 400 and the message asserted
        // below.
        client().requestSmsCode(43, "12345");
        settle();
        assertEquals("load", recorder.last);
        assertEquals("400", recorder.error.code);
        assertEquals("手机号格式不正确", recorder.error.msg);
        assertEquals("手机号格式不正确", lastToast());
    }

    @Test
    public void tokenExpiredCodesClearTheStoredToken() {
        UserInfoManager users = UserInfoManager.getInstance(app);
        // Saved without a login, so the user-info request carries a token the Backend rejects with
        // 401.
        users.saveToken("token-the-stand-in-never-issued");
        client().requestUserInfo(44, 1);
        settle();
        assertEquals("401", recorder.error.code);
        assertFalse(users.isLogin());
        assertNull(nextStartedIntent());

        // 90002: the account behind a valid token is gone; the login screen opens as well
        login();
        // Backend.users() is the user list the Backend answers from; removing the logged-in user's
        // entry affects the next request.
        Backend.users().remove(Backend.user(USER_PHONE));
        client().requestUserInfo(45, 1);
        settle();
        assertEquals("90002", recorder.error.code);
        assertFalse(users.isLogin());
        assertEquals(LoginActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
    }
}
