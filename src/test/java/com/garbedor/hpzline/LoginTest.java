/*
 * Tests login: which screen each account is sent to, what is stored about the user, refusal of
 * empty or wrong credentials, and forwarding of a saved user through the start screen.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends StubTest {

	@Test
	public void logInStoresTheUserAndOpensHomeByRole() {
		Intent next = login("admin", "123456");
		assertEquals(ShouYActivity.class.getName(), next.getComponent().getClassName());
		// The stored user is read back through a fresh StartActivity, so the check covers what
		// login saved, not the login screen's own state.
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("1", storedUser(start).getRoleId());
		assertEquals("u001", storedUser(start).getuId());
	}

	@Test
	public void aShopManagerWithOneShopGoesToItsDashboard() {
		Intent next = login("13900000001", "123456");
		assertEquals(SingleRestaurantDetailsActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aUserWithoutAFaceSignatureOrRoleLogsIn() {
		Intent next = login("guest", "123456");
		assertEquals(ShouYActivity.class.getName(), next.getComponent().getClassName());
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// A user without a face or sign state is stored with an empty face and sign state "0".
		assertEquals("", storedUser(start).getuFace());
		assertEquals("0", storedUser(start).getuSignstate());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginBtn).performClick();
		waitForToast("用户名密码不能为空");
		((android.widget.TextView) login.findViewById(R.id.userNameEdt)).setText("admin");
		((android.widget.TextView) login.findViewById(R.id.passwordEdt)).setText("wrong");
		login.findViewById(R.id.loginBtn).performClick();
		waitForToast("用户名或密码错误");
		// After both refusals the login screen stays open.
		assertEquals(false, login.isFinishing());
	}

	@Test
	public void aSavedUserIsForwardedThroughTheWelcomeScreen() {
		login("tgl", "123456");
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		Activity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
		// Nothing is started at once; only after 2000 ms of idle does the start screen open home
		// for the saved account.
		assertNull(shadowOf(start).getNextStartedActivity());
		idle(2000);
		assertEquals(ShouYActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
