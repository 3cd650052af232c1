/*
 * Runs the login and store use cases against the test server and checks what reaches the
 * subscriber. Seen records the data or the failure, and each test waits on its done check before
 * asserting. The tests cover three outcomes: a success that also stores the token, a failure
 * carrying the server's message, and an invalid token that leads to a tokenError broadcast.
 */
package com.caltaren.smp.data.network;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.data.interactors.login.usecase.LoginCase;
import com.caltaren.smp.data.interactors.store.usecase.UserStoresInfoCase;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.data.model.login.BLoginResult;
import com.caltaren.smp.data.model.store.UserStoreData;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A use case through ApiClient and ParseSubscriber, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTestBase {

    /** What a subscriber was told. */
    static class Seen<T> extends ParseSubscriber<T> {
        /**
         * Both fields are volatile, so a value written in a callback is visible to the thread
         * polling done.
         */
        volatile T data;
        volatile Throwable failure;

        @Override
        public void onSuccess(T t) {
            data = t;
        }

        @Override
        public void onFailure(Throwable e) {
            failure = e;
        }

        /**
         * done turns true once either callback has stored something. A success that delivers null
         * data leaves it false.
         */
        boolean done() {
            return data != null || failure != null;
        }
    }

    @Test
    public void successReachesOnSuccessWithItsDataAndKeepsTheToken() {
        Seen<BLoginResult> seen = new Seen<>();
        // The password is given to LoginCase as its MD5 string. On success, the token in the reply
        // must be the one TokenMgr now holds.
        new LoginCase("dianzhang", StringUtil.getMD5String("123456")).execute(seen);
        await("the login reply", seen::done);

        assertEquals("dianzhang", seen.data.getUserInfo().getUsername());
        assertEquals(seen.data.getToken(), TokenMgr.getUserToken());
    }

    @Test
    public void failureReachesOnFailureWithTheServersMessage() {
        Seen<BLoginResult> seen = new Seen<>();
        new LoginCase("dianzhang", StringUtil.getMD5String("wrong")).execute(seen);
        await("the login reply", seen::done);

        assertEquals("用户名或密码错误", seen.failure.getMessage());
    }

    @Test
    public void aTokenNoLongerValidSendsTheTokenErrorBroadcast() {
        // With the token set to "expired", the stores request must lead to a tokenError broadcast,
        // which is looked for among every intent the app broadcast.
        TokenMgr.setUserToken("expired");
        Seen<List<UserStoreData>> seen = new Seen<>();
        new UserStoresInfoCase("").execute(seen);
        await("the stores reply", seen::done);

        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "tokenError".equals(i.getAction())));
    }
}
