/*
 * Drives LoginActivity and LogoutActivity under Robolectric against the API server that
 * TestSupport starts. The login tests wait for the QR image, then call bindUser with the
 * activity's authToken to act as the phone. They then check what the screen stores in
 * Constants.prefs, or that it stops asking once BACK has closed it. The logout tests press D-pad
 * keys through TestSupport.press and read the button text, the last toast from ToastHelperAccess
 * and the activity result. unbindTestUser runs after every test, so each test starts with no user
 * bound to UID.
 */
package com.belbenex.sf.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.belbenex.sf.tv.util.ApiClient;
import com.belbenex.sf.tv.util.Constants;
import com.belbenex.sf.tv.util.UploadEntity;
import com.belbenex.sf.tv.view.ToastHelperAccess;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The QR login (the stand-in binds a user to the screen's token) and the logout screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LoginActivityTest {

    /**
     * UID, NAME and AVATAR are what bindUser sends and what the login test expects back in prefs;
     * AVATAR is only a path, so the stored avatar is expected to be apiBaseUrl + AVATAR.
     */
    static final String UID = "9001";
    static final String NAME = "小王";
    static final String AVATAR = "/files/teal.png";

    /** The phone's side of the login: binds the test user to token (ApiClient would replace token). */
    static int bindUser(String token) throws Exception {
        // The form is multipart with one UTF-8 StringBody per field, in array order, so the
        // non-ASCII name reaches the server unchanged.
        UploadEntity form = new UploadEntity();
        String[][] fields = {{"method_name", "stub_bind_user"}, {"token", token}, {"uid", UID}, {"name", NAME},
                {"avatar", Constants.apiBaseUrl + AVATAR}};
        for (String[] field : fields) {
            form.addPart(field[0], new StringBody(field[1], StandardCharsets.UTF_8));
        }
        HttpPost post = new HttpPost(Constants.apiBaseUrl + "/api/private_scenic/scenic.php");
        post.setEntity(form);
        // The whole answer is read as UTF-8 and parsed as JSON; callers expect status 1 for a bind
        // that took, and an answer that isn't a JSON object makes the JSONObject constructor
        // throw.
        String answer = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity(), "utf-8");
        return new JSONObject(answer).getInt("status");
    }

    /**
     * keysAndValues is read in pairs, a key at each even index and its value right after, so an
     * odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps
     * its last value.
     */
    private static String post(String path, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new ApiClient(RuntimeEnvironment.getApplication()).post(Constants.apiBaseUrl + path, params);
    }

    /** No user stays bound to this device for the tests that follow. */
    @After
    public void unbindTestUser() {
        // The server is started again first, so this logout reaches the full API whatever
        // apiBaseUrl the test left behind.
        TestSupport.startServer();
        // The logout is sent whether or not the test bound the user, and its answer is ignored.
        post("/api/202/travel_diary.php", "method_name", "logout", "login_uid", UID);
    }

    @Test
    public void qrCodeZoomsAndTheUserBoundToItsTokenIsStored() throws Exception {
        TestSupport.startServer();
        // setup() takes the activity through create, start and resume, which starts the token
        // request; the large QR image gets its drawable only once that answer is handled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> login.qrImageLarge.getDrawable() != null, 10000));
        assertNotNull(login.qrImageSmall.getDrawable());
        View background = login.findViewById(R.id.bg);

        // DPAD_RIGHT zooms the QR code: the dimmed background and the small image both become
        // visible at once.
        TestSupport.press(login, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(View.VISIBLE, login.qrImageSmall.getVisibility());
        // While zoomed in BACK zooms back out; the copy hides when its animation ends.
        TestSupport.press(login, KeyEvent.KEYCODE_BACK);
        // BACK is used up by the zoom-out here, so the activity must still be running; only the
        // background hides at once, while the small image waits for its animation.
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, background.getVisibility());
        assertTrue(TestSupport.idleUntil(() -> login.qrImageSmall.getVisibility() == View.GONE, 3000));

        // Binding a user to the screen's own authToken is what the screen waits for; once it sees
        // that user it stores id, name and avatar, shows the success toast and finishes.
        assertEquals(1, bindUser(login.authToken));
        assertTrue(TestSupport.idleUntil(login::isFinishing, 10000));
        assertEquals("登录成功", ToastHelperAccess.text());
        assertEquals(UID, Constants.prefs.getString(Constants.keyUserId, null));
        assertEquals(NAME, Constants.prefs.getString(Constants.keyUserName, null));
        assertEquals(Constants.apiBaseUrl + AVATAR, Constants.prefs.getString(Constants.keyUserAvatar, null));
    }

    @Test
    public void leavingBeforeTheScanStopsAskingForTheUser() throws Exception {
        TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> login.qrImageLarge.getDrawable() != null, 10000));
        // With no zoom active, BACK leaves the screen and the activity finishes.
        TestSupport.press(login, KeyEvent.KEYCODE_BACK);
        assertTrue(login.isFinishing());

        // The bind still succeeds on the server; after idleFor(5000) the name pref still reads as
        // its default, which shows the finished screen took no user.
        assertEquals(1, bindUser(login.authToken));
        TestSupport.idleFor(5000);
        assertEquals("", Constants.prefs.getString(Constants.keyUserName, ""));
    }

    @Test
    public void logoutOfTheBoundUserClearsTheNameAndFinishesOk() throws Exception {
        TestSupport.startServer();
        // A fresh token comes from the API and UID is bound to it, so the server has that user
        // logged in before the screen opens.
        String token = new JSONObject(post("/api/private_scenic/scenic.php", "method_name", "get_auth_token"))
                .getString("auth_token");
        assertEquals(1, bindUser(token));
        // commit() writes at once, so the prefs hold the user before LogoutActivity is created.
        Constants.prefs.edit().putString(Constants.keyUserId, UID).putString(Constants.keyUserName, NAME).commit();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        // DPAD_CENTER acts on the logout button, and its text changes right away, before the
        // request has answered.
        TestSupport.press(logout, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("正在退出...", logout.logoutButton.getText().toString());
        assertTrue(TestSupport.idleUntil(logout::isFinishing, 10000));
        assertEquals("已退出登录", ToastHelperAccess.text());
        // A successful logout leaves the name as an empty string instead of removing it; with the
        // null default a removed key would fail this check.
        assertEquals("", Constants.prefs.getString(Constants.keyUserName, null));
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
    }

    @Test
    public void failedLogoutKeepsTheScreenAndCanBeTriedAgain() {
        TestSupport.startServer();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        // This logout fails, and the screen must stay open with its label restored, so that a
        // second press can start another try.
        TestSupport.press(logout, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TestSupport.idleUntil(() -> "退出登录失败，请重试".equals(ToastHelperAccess.text()), 10000));
        assertEquals("退出登录", logout.logoutButton.getText().toString());
        assertFalse(logout.isFinishing());
        TestSupport.press(logout, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("正在退出...", logout.logoutButton.getText().toString());
        // The second try ends the same way and the label goes back again, so the button works for
        // every retry.
        assertTrue(TestSupport.idleUntil(() -> logout.logoutButton.getText().toString().equals("退出登录"), 10000));
    }

    @Test
    public void arrowsMoveTheFocusAndOkOnCancelCloses() {
        TestSupport.startServer();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        View cancel = logout.findViewById(R.id.bt_cancel);

        // DPAD_RIGHT moves focus from the logout button to cancel; focus shows only in the
        // background drawables, checked through the resource id each was made from.
        TestSupport.press(logout, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.drawable.bt_focused_red, shadowOf(cancel.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bt_focused_empty, shadowOf(logout.logoutButton.getBackground()).getCreatedFromResId());
        // OK on cancel finishes with RESULT_CANCELED and starts no logout, so the logout button
        // keeps its label.
        TestSupport.press(logout, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(logout.isFinishing());
        assertEquals("退出登录", logout.logoutButton.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(logout).getResultCode());
    }
}
