/*
 * Tests the fourth bottom tab: the profile shown for each role, editing name, phone and email, a
 * password reset by SMS code, and the cache, share, about, feedback and resolved-fault entries.
 * my() logs in as the given user and follows the tab into MyActivity. smsCode() reads a sent code
 * back from the log entries under the SMSSDK tag. smsAnswered() holds while threadsIn reports
 * threads under the cn.smssdk. prefix, which lets the reset test wait until each attempt's
 * callback has run before making the next. set() fills an EditText by id.
 */
package com.garbedor.hpzline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class MyTest extends StubTest {

	static MyActivity my(String user) {
		ShouYActivity home = open(ShouYActivity.class, user, "123456");
		home.findViewById(R.id.bottom4).performClick();
		return follow(home, MyActivity.class).get();
	}

	/** The code the SMS stand-in sent to the phone, read from its log as from a text message. */
	static String smsCode(String phone) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		// Scanning from the newest entry backwards means that when one phone was sent several
		// codes, the latest one is returned.
		for (int i = logs.size() - 1; i >= 0; i--) {
			// The greedy .* removes everything up to the last full-width colon, leaving the code.
			// The method returns null until a message naming the phone is logged, which is what
			// callers wait on.
			if (logs.get(i).msg.contains(phone)) return logs.get(i).msg.replaceAll(".*：", "");
		}
		return null;
	}

	/** Whether the SMS stand-in has answered every handler it was sending to. */
	static boolean smsAnswered() {
		return threadsIn("cn.smssdk.") == 0;
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void myTabShowsTheUserByRole() {
		final MyActivity my = my("admin");
		assertEquals("张三", text(my, R.id.myname));
		// the avatar comes from the server in place of the layout's picture
		waitFor(() -> ((android.widget.ImageView) my.findViewById(R.id.myPhoto)).getDrawable()
				instanceof com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable);
		assertEquals("手机号：13800000001", text(my, R.id.myPhone));
		assertFalse(shown(my.findViewById(R.id.failLin)));
		// Only the byte-unit suffix is checked, because the size depends on whatever has been
		// cached by this point.
		assertTrue(text(my, R.id.huancunNum).endsWith("B"));
	}

	@Test
	public void aCompanyAccountSeesItsCompanyName() {
		MyActivity my = my("tgl");
		// For this company account, the name field carries the company's name rather than a
		// person's name.
		assertEquals("示例企业甲", text(my, R.id.myname));
	}

	@Test
	public void aShopManagerSeesItsLoginAsPhone() {
		Intent next = login("13900000001", "123456");
		// This login's intent leads to SingleRestaurantDetailsActivity rather than the home
		// screen, so that screen is built directly from the intent and the My tab is reached from
		// its own bottom bar.
		Activity shop = Robolectric.buildActivity(SingleRestaurantDetailsActivity.class, next).setup().get();
		shop.findViewById(R.id.bottom4).performClick();
		MyActivity my = follow(shop, MyActivity.class).get();
		assertEquals("手机号：13900000001", text(my, R.id.myPhone));
		assertEquals("13800000003", text(my, R.id.myname));
		// This role has no bottom2 tab on the My screen.
		assertFalse(shown(my.findViewById(R.id.bottom2)));
	}

	/**
	 * Taps one row of the details screen and returns the edit screen it starts. The row id decides
	 * whether the edit screen edits the name, the phone or the email.
	 */
	static MyChangeActivity change(MyDetailsActivity details, int row) {
		details.findViewById(row).performClick();
		return follow(details, MyChangeActivity.class).get();
	}

	@Test
	public void theProfileChangesNamePhoneAndEmail() {
		MyActivity my = my("admin");
		my.findViewById(R.id.my1).performClick();
		MyDetailsActivity details = follow(my, MyDetailsActivity.class).get();
		assertEquals("admin@example.com", text(details, R.id.detailsEmail));

		final MyChangeActivity name = change(details, R.id.detailsNameLin);
		name.findViewById(R.id.chsubmit).performClick();
		// An empty submit is refused with a toast, and the screen stays open.
		waitForToast("请输入信息");
		set(name, R.id.nameInput, "张三丰");
		name.findViewById(R.id.chsubmit).performClick();
		// The edit screen finishing signals that the change was saved. The details screen is then
		// rebuilt from the intent it started, so it shows the new value.
		waitFor(() -> name.isFinishing());
		details = follow(name, MyDetailsActivity.class).get();
		assertEquals("张三丰", text(details, R.id.detailsName));

		final MyChangeActivity phone = change(details, R.id.detailsPhoneLin);
		set(phone, R.id.phoneInput, "1380000");
		// A seven-digit number is refused before any code is sent.
		phone.findViewById(R.id.sendYzm).performClick();
		waitForToast("请输入正确的手机号");
		set(phone, R.id.phoneInput, "19912345678");
		phone.findViewById(R.id.sendYzm).performClick();
		waitFor(() -> smsCode("19912345678") != null);
		set(phone, R.id.yzmInput, smsCode("19912345678"));
		// The code typed here is the one read back from the log, as a user would read it from the
		// text message.
		phone.findViewById(R.id.chsubmit).performClick();
		waitFor(() -> phone.isFinishing());
		details = follow(phone, MyDetailsActivity.class).get();
		assertEquals("19912345678", text(details, R.id.detailsPhone));

		final MyChangeActivity email = change(details, R.id.detailsEmailLin);
		set(email, R.id.emailInput, "new@example.com");
		email.findViewById(R.id.chsubmit).performClick();
		waitFor(() -> email.isFinishing());
		details = follow(email, MyDetailsActivity.class).get();
		assertEquals("new@example.com", text(details, R.id.detailsEmail));
	}

	@Test
	public void aForgottenPasswordIsResetBySms() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetTv).performClick();
		final PasswordForgetActivity forget = follow(login, PasswordForgetActivity.class).get();
		set(forget, R.id.photoNumEdt, "13900000099");
		// An unregistered number is refused before any code is sent.
		forget.findViewById(R.id.sendBtn).performClick();
		waitForToast("该手机号未注册");

		set(forget, R.id.photoNumEdt, "13800000006");
		set(forget, R.id.newPasswordEdt, "654&321");
		// This number is registered and a new password is filled in, so the send succeeds and a
		// code is logged.
		forget.findViewById(R.id.sendBtn).performClick();
		waitFor(() -> smsCode("13800000006") != null);
		String code = smsCode("13800000006");
		set(forget, R.id.passEdt, code.equals("0000") ? "1111" : "0000");
		// Either 0000 or 1111 is entered, whichever differs from the real code, so the wrong try
		// can never match by chance.
		forget.findViewById(R.id.yesBtn).performClick();
		waitForToast("验证码错误！");
		// Waiting for the SMS threads to finish keeps this attempt's answer from mixing with the
		// next one.
		waitFor(MyTest::smsAnswered);
		set(forget, R.id.passEdt, code);
		// The right code with the server down fails with the failure toast; the try after that
		// must still succeed.
		server.down = true;
		forget.findViewById(R.id.yesBtn).performClick();
		waitForToast("操作失败！");
		waitFor(MyTest::smsAnswered);
		server.down = false;
		forget.findViewById(R.id.yesBtn).performClick();
		// the handlers of the earlier tries are gone once they have answered: the login screen opens once
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
		waitFor(MyTest::smsAnswered);
		// No second start is queued after every handler has answered, so the failed tries did not
		// also open the login screen.
		assertNull(shadowOf(forget).getNextStartedActivity());
		// The op account now logs in with the new password.
		assertNotEquals(null, open(ShouYActivity.class, "op", "654&321"));
	}

	@Test
	public void cacheAboutShareAndFeedback() throws Exception {
		MyActivity my = my("admin");
		// Writing 2048 bytes gives a known cache size, which reads as 2.00KB because 2048 / 1024 =
		// 2.
		try (FileOutputStream out = new FileOutputStream(new File(my.getCacheDir(), "page.bin"))) {
			out.write(new byte[2048]);
		}
		// A new screen is built so that the size it shows is measured after the file exists.
		MyActivity again = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertEquals("2.00KB", text(again, R.id.huancunNum));
		again.findViewById(R.id.qingchuLin).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button of the clearing dialog was pressed; idling lets the clearing run
		// before the label is read as 0B.
		idle(10);
		assertEquals("0B", text(again, R.id.huancunNum));

		again.findViewById(R.id.fenxiangLin).performClick();
		waitForToast("分享成功！");

		again.findViewById(R.id.guanyuLin).performClick();
		GuanyuActivity about = follow(again, GuanyuActivity.class).get();
		assertTrue(shadowOf((WebView) about.findViewById(R.id.gyWeb)).getLastLoadedUrl().endsWith("html/aboutApp.html"));

		again.findViewById(R.id.yijianLin).performClick();
		YijianActivity feedback = follow(again, YijianActivity.class).get();
		((TextView) feedback.findViewById(R.id.yjara)).setText("希望增加夜间模式");
		// Feedback is sent only after text has been put in the field.
		feedback.findViewById(R.id.submit).performClick();
		waitForToast("意见反馈成功");
	}

	@Test
	public void myResolvedFaultsListAndLoadMore() {
		my("admin");
		final MyFailActivity fail = Robolectric.buildActivity(MyFailActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) fail.findViewById(R.id.plistview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		ViewGroup terminal = (ViewGroup) list.getAdapter().getView(0, null, list);
		// The first terminal group shows five fault rows. Its more button loads two more, for
		// seven. The second group holds a single row.
		assertEquals(5, ((ViewGroup) terminal.findViewById(R.id.gzgl_group_rows)).getChildCount());
		terminal.findViewById(R.id.gzgl_group_more).performClick();
		waitFor(() -> ((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.gzgl_group_rows)).getChildCount() == 7);
		assertEquals(1, ((ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.gzgl_group_rows)).getChildCount());
	}
}
