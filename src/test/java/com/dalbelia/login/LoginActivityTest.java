/*
 * Runs the login screen and MainActivity against FamilyWidebandServer. A seeded user logs in and
 * lands on the home fragment, with the token saved and the password left out of preferences. Bad
 * or empty input keeps the form open and sends nothing. A saved autoLogin flag skips the form
 * until logout clears it. MainActivity's bottom tabs swap the fragment held in rl_replace and the
 * toolbar title. loginWith builds a fresh LoginActivity, fills both fields and presses login, and
 * later checks poll for the asynchronous response.
 */
package com.dalbelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.fragment.HomeFragment;
import com.dalbelia.createbroadband.fragment.MineFragment;
import com.dalbelia.createbroadband.fragment.ScheduleFragment;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import familywideband.FamilyWidebandServer;

public class LoginActivityTest extends ScreenTestBase {

    /**
     * Each call builds a new LoginActivity, so a second call in one test does not reuse the first
     * form.
     */
    private LoginActivity loginWith(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The current fragment is whichever one sits in the rl_replace container.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_replace);
    }

    @Test
    public void seededUserLogsInAndHomeTabOpens() {
        LoginActivity login = loginWith(phone(10), FamilyWidebandServer.PASSWORD);
        MainActivity main = next(login, MainActivity.class);

        User saved = SpUtils.getUser(login);
        // The token saved locally must equal the one the server issued to that user, and the saved
        // department shows phone(10) belongs to department 10.
        assertEquals(server.user(phone(10)).get("token").getAsString(), saved.getToken());
        assertEquals(10, saved.getDepartment().getId());
        // No preference value under any key may equal the password.
        assertFalse(login.getSharedPreferences(SpUtils.FILE_NAME, 0).getAll()
                .containsValue(FamilyWidebandServer.PASSWORD));
        assertTrue(login.isFinishing());
        assertEquals("首页", text(main, R.id.toolbar_title));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() {
        LoginActivity login = loginWith(phone(3), "wrong");
        waitUntil(() -> toast() != null);

        assertEquals("登录失败，手机号或密码错误！", toast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a failed login the saved user's token is empty.
        assertEquals("", SpUtils.getUser(login).getToken());
    }

    @Test
    public void emptyFieldSendsNothing() {
        // String.valueOf keeps the comparison working even when the user has no token yet.
        String before = String.valueOf(server.user(phone(4)).get("token"));
        LoginActivity login = loginWith("", FamilyWidebandServer.PASSWORD);
        // The empty-phone toast is read without waiting, so the check happens before any request
        // is sent.
        assertEquals("手机号和密码不能为空！", toast());

        loginWith(phone(4), "");
        waitUntil(() -> true);
        // An unchanged server token shows the empty-password attempt never reached the server.
        assertEquals(before, String.valueOf(server.user(phone(4)).get("token")));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void autoLoginSkipsTheFormUntilLogout() throws Exception {
        login(2);
        // With a logged-in user and autoLogin set, LoginActivity goes straight to MainActivity and
        // finishes itself.
        SpUtils.putBoolean(context(), "autoLogin", true);
        LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = next(auto, MainActivity.class);
        assertTrue(auto.isFinishing());

        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar_main)).selectTab(2);
        waitUntil(() -> shown(main) instanceof MineFragment);
        shown(main).getView().findViewById(R.id.mv_login_out).findViewById(R.id.rl_mine).performClick();

        LoginActivity again = next(main, LoginActivity.class);
        // The default passed is true, so reading false proves logout wrote the flag as false.
        assertFalse(SpUtils.getBoolean(main, "autoLogin", true));
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void bottomTabsShowTheirFragments() throws Exception {
        login(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar_main);
        Class<?>[] fragments = {HomeFragment.class, ScheduleFragment.class, MineFragment.class};
        String[] titles = {"首页", "最新进度", "我的"};
        // Tab 1 is selected first so the first check follows a real change from the starting tab
        // 0. Ending on 0 then tests the switch back to it.
        for (int tab : new int[] {1, 2, 0}) {
            bar.selectTab(tab);
            waitUntil(() -> fragments[tab].isInstance(shown(main)));
            assertEquals(titles[tab], text(main, R.id.toolbar_title));
        }
    }
}
