/*
 * Drives a JsonCallback subclass directly: hand-built OkHttp responses go to onResponse, and the
 * test waits until the success or failure hook has recorded a result. It checks how HTTP status
 * codes, unparseable bodies and known response codes are handled, including the 401 and 402
 * session handling. One test checks that BlockHeightItem formats a block time in UTC.
 */
package com.pelnemex.sdk.http;

import com.misaza.time.wallet.basiclib.http.response.TimeBasicResponse;
import com.misaza.time.wallet.basiclib.preference.BasiclibPreference;
import com.pelnemex.sdk.data.AppConfig;
import com.pelnemex.sdk.http.bean.BlockHeightItem;
import com.pelnemex.sdk.mgr.GameCallBack;
import com.zenretro.gplay.redtide2.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    private GameHost host;
    /**
     * The request and call are never executed; they only fill the fields Response and onResponse
     * require.
     */
    private final Request request = new Request.Builder().url("http://127.0.0.1/x").build();
    private final Call call = new OkHttpClient().newCall(request);
    private TimeBasicResponse success;
    private Exception failure;

    /**
     * Both hooks only record their argument in a field; answer() clears the fields and then reads
     * them.
     */
    private final JsonCallback<TimeBasicResponse> callback = new JsonCallback<TimeBasicResponse>(TimeBasicResponse.class) {
        @Override
        public void onFailure(Exception ex, Call call) {
            failure = ex;
        }

        @Override
        public void onSuccess(TimeBasicResponse response, Response originalResponse, Call call) {
            success = response;
        }
    };

    @Before
    public void start() throws Exception {
        host = new GameHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Clears both results first so the wait below can only be satisfied by this response.
     */
    private void answer(int httpCode, String body) throws Exception {
        success = null;
        failure = null;
        callback.onResponse(call, new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(httpCode).message("m").body(ResponseBody.create(MediaType.parse("application/json"), body)).build());
        GameHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success != null || failure != null;
            }
        });
    }

    @Test
    public void notFoundAndServerErrorsFailWithoutParsing() throws Exception {
        // 404 and 500 fail with the message "404 or 500" even though the body says code 200, so
        // the body is not read.
        answer(404, "{\"code\":200}");
        assertEquals("404 or 500", failure.getMessage());
        answer(500, "{\"code\":200}");
        assertEquals("404 or 500", failure.getMessage());
        // A 200 whose body is not JSON, or is empty, never reaches onSuccess.
        answer(200, "not json");
        assertNull(success);
        answer(200, "");
        assertNull(success);
    }

    @Test
    public void aBlockTimeIsShownInUtcWhateverTheDeviceZone() {
        TimeZone zone = TimeZone.getDefault();
        // Tokyo is UTC+9, so a formatter using the device zone would give 09:00:00 AM for
        // timestamp 0; the expected 12:00:00 AM +UTC shows the zone is fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            BlockHeightItem item = new BlockHeightItem();
            item.setBlcokTimestamp("0");
            assertEquals("01/01/1970 12:00:00 AM +UTC", item.getBlcokTimestamp());
        } finally {
            // Restored in finally so a failed assertion cannot leave the zone changed for later
            // tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void knownCodesGetLocalizedMessagesAndOthersKeepTheServerText() throws Exception {
        // Code 10000 is replaced by a localized message, while 10100 and an unknown 123 keep the
        // server's msg.
        answer(200, "{\"code\":10000,\"msg\":\"server text\"}");
        assertEquals("Invalid parameters", success.getMsg());
        answer(200, "{\"code\":10100,\"msg\":\"server text\"}");
        assertEquals("server text", success.getMsg());
        answer(200, "{\"code\":123,\"msg\":\"server text\"}");
        assertEquals("server text", success.getMsg());
    }

    @Test
    public void unauthorizedTellsTheGameAndLogsOutAnd402ClearsTheSavedLogin() throws Exception {
        // A saved login of type 3 lets the test see what the 401 and 402 responses do to it.
        AppConfig.getInstance().getLoginData().setLoginType(3);
        AppConfig.getInstance().getLoginData().setUid("42");
        BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        answer(401, "{\"code\":401,\"msg\":\"x\"}");
        assertEquals("You were logged in on another device", success.getMsg());
        // A 401 also sends the game a logout callback and the server a user/logout request.
        host.waitForCall(GameCallBack.SDK_TYPE_LOGOUT);
        assertTrue(host.server.requests.contains("user/logout"));

        AppConfig.getInstance().getLoginData().setLoginType(3);
        BasiclibPreference.getInstance().saveLoginData(AppConfig.getInstance().getLoginData());
        answer(402, "{\"code\":402,\"msg\":\"x\"}");
        assertEquals("Your login has expired, please log in again", success.getMsg());
        // A 402 resets the saved login type to 0.
        assertEquals(0, BasiclibPreference.getInstance().getLoginData().getLoginType());
    }
}
