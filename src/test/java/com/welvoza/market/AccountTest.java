/*
 * Drives the account screens under Robolectric. Each test starts the app, clicks real views, then
 * polls with waitFor until the app's background requests have landed. Checks read three places:
 * the screen, the rows in state(), which the test both seeds and inspects, and the logged-in rows
 * in the local database. Calling loginAs before startApp begins a test already logged in. The
 * helpers at the top wrap typing, clicks and toast waits.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvevo.mobile_oa.Tools.DownLoadAndInstallTools;
import com.welvoza.market.activity.JifenActivity;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.MoreActivity;
import com.welvoza.market.activity.XieYiActivity;
import com.welvoza.market.login.activity.LoginActivity;
import com.welvoza.market.login.bean.SysUser;
import com.welvoza.market.login.dao.UserDBImpl;
import com.welvoza.market.login.dao.UserDaoImpl;
import com.welvoza.market.my.activity.PersonInfoActivity;
import com.welvoza.market.my.photo.activity.ImageAndCameraActivity;
import com.welvoza.market.register.activity.SignUpActivity;
import com.welvoza.market.register.activity.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The mine tab, sign up, log in and stay logged in, log out, password, personal
 * info, update check, "more". User 1 (password 123456) has one team member, user 41.
 */
public class AccountTest extends AppTest {

	/**
	 * The MainActivity started by the current test; mineTab clicks its bottom tab.
	 */
	private MainActivity main;

	private Activity mineTab() {
		view(main, R.id.tab_mine).performClick();
		// The tab's views appear only after the click, so it waits for tv_more rather than reading
		// at once.
		waitFor("the mine tab", () -> main.findViewById(R.id.tv_more) != null);
		return main;
	}

	private static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/**
	 * setText fires the field's text watchers just as typing would, and those watchers enable or
	 * disable the sign-up button.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) view(a, id)).setText(s);
	}

	private static void waitToast(String text) {
		// Only the latest toast is compared, so a matching toast left over from an earlier step
		// passes at once; see the reset before the second upload.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for an SMS code on the screen and reads the one the server made. */
	private static String smsCode(Activity a, String phone) {
		type(a, R.id.edit_uid, phone);
		view(a, R.id.btn_yanzhengma).performClick();
		waitToast("发送成功，请输入验证码");
		// The code is read from the smsCodes rows by phone, so no SMS has to arrive.
		return state().find("smsCodes", "phone", phone).get("code").getAsString();
	}

	private LoginActivity logIn(LoginActivity login, String phone, String pwd) {
		type(login, R.id.edit_uid, phone);
		type(login, R.id.edit_psw, pwd);
		view(login, R.id.btn_login).performClick();
		return login;
	}

	private static List<SysUser> storedLoggedIn() {
		// loginflag 1 marks the stored user the app restores at start; a logged-out app has no
		// such row.
		return new UserDaoImpl(context()).rawQuery("select * from M_UserBean where loginflag=?", new String[] { "1" });
	}

	@Test
	public void mineHeaderShowsTheRestoredUserWithTeamPointsAndProfit() {
		// User 1 begins logged in, and the header is checked against the seeded values once the
		// summary request has filled sysBaseInfo.
		loginAs(1);
		main = startApp();
		waitFor("the summary", () -> MainActivity.sysBaseInfo != null);
		Activity mine = mineTab();
		assertEquals(View.VISIBLE, view(mine, R.id.layout_logined).getVisibility());
		assertEquals("测试用户", text(mine, R.id.tv_uid));
		assertEquals("A1001", text(mine, R.id.tv_recommendCodetext));
		assertEquals("团队：1", text(mine, R.id.tv_tel));
		assertEquals("积分：150", text(mine, R.id.tv_jifen));
		// Profit comes from a double, hence the ".0".
		assertEquals("收益：320.0", text(mine, R.id.tv_shouyi));
	}

	@Test
	@Config(qualifiers = "w320dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void guardedItemAsksToLogInThenOpensItsScreenAndTheLoginStaysForTheNextStart() throws Exception {
		// Seeds new points, new profit and a second user referred by user 1. After login the
		// header must therefore read 2 team members, 37 points and 12.5 profit rather than the
		// defaults.
		JsonObject user = state().find("users", "id", 1), referred = new JsonObject();
		user.addProperty("score", 37);
		user.addProperty("profit", 12.5);
		referred.addProperty("referrer", 1);
		state().insert("users", referred);
		main = startApp();
		Activity mine = mineTab();
		// A guarded item tapped while logged out opens LoginActivity instead of its own screen.
		view(mine, R.id.layout_mine_jifen).performClick();
		LoginActivity login = follow(main, LoginActivity.class);
		logIn(login, "13800000001", "654321");
		waitToast("用户名或密码错误");
		// The wrong password must leave the app logged out.
		assertFalse(main.getLogined());

		logIn(login, "13800000001", "123456");
		waitFor("the login", () -> login.isFinishing());
		assertEquals(1, (int) main.getSysUser().getId());
		assertEquals(1, storedLoggedIn().size());
		waitFor("the summary", () -> MainActivity.sysBaseInfo != null);
		assertEquals("the header as the summary arrives", "团队：2", text(mine, R.id.tv_tel));
		assertEquals("积分：37", text(mine, R.id.tv_jifen));
		assertEquals("收益：12.5", text(mine, R.id.tv_shouyi));
		// Runs the pending layout so the line count is measured.
		ShadowLooper.idleMainLooper();
		assertEquals("the header's row on one line at 320 dp", 1, ((TextView) view(mine, R.id.tv_shouyi)).getLineCount());
		// Delivers the login's OK result to MainActivity as the framework would; the name must
		// still show afterwards.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		assertEquals("测试用户", text(mine, R.id.tv_uid));
		// Now that the user is logged in, the same item opens JifenActivity straight away.
		view(mine, R.id.layout_mine_jifen).performClick();
		follow(main, JifenActivity.class);

		// Clearing these statics mimics a fresh process, so the next start must rebuild the login
		// from the stored row alone.
		resetStatic(MainActivity.class, "getmain", null);
		resetStatic(UserDBImpl.class, "iUserDB", null);
		MainActivity again = startApp();
		assertTrue(again.getLogined());
		assertEquals("测试用户", again.getSysUser().getName());
	}

	@Test
	public void signUpWithSmsCodeAndReferralHandsPhoneAndPasswordBackToLogin() throws Exception {
		main = startApp();
		view(mineTab(), R.id.personal_login_button).performClick();
		LoginActivity login = follow(main, LoginActivity.class);
		view(login, R.id.tv_register).performClick();
		SignUpActivity signUp = follow(login, SignUpActivity.class);
		// The agreement screen opens from sign-up, and its back button closes it.
		view(signUp, R.id.tv_xieyi).performClick();
		XieYiActivity xieYi = follow(signUp, XieYiActivity.class);
		view(xieYi, R.id.img_back).performClick();
		assertTrue(xieYi.isFinishing());

		type(signUp, R.id.edit_yzm, smsCode(signUp, "13900000001"));
		backTo(signUp);
		// CheckOutTime counts down the seconds before another code may be sent. After 2.5 s at
		// most 3 ticks may have passed, so a faster countdown fails.
		int left = signUp.CheckOutTime;
		Thread.sleep(2500);
		assertTrue("the code's countdown a second a tick", left - signUp.CheckOutTime <= 3);
		type(signUp, R.id.edit_psw, "abcdef");
		type(signUp, R.id.edit_psw_val, "abcdef");
		// A1001 is user 1's referral code, as the header test shows, so the new user's referrer
		// must be 1.
		type(signUp, R.id.edit_tuijian, "A1001");
		view(signUp, R.id.btn_sign_up).performClick();
		waitFor("the sign-up", () -> signUp.isFinishing());
		JsonObject user = state().find("users", "phone", "13900000001");
		assertEquals(1, user.get("referrer").getAsInt());
		assertEquals(1, shadowOf(signUp).getResultCode());

		// Hands sign-up's result back to login with request code 1, which fills in the phone and
		// the password.
		shadowOf(login).receiveResult(signUp.getIntent(), 1, shadowOf(signUp).getResultIntent());
		assertEquals("13900000001", text(login, R.id.edit_uid));
		// No password is typed here; login uses the one handed back from sign-up.
		view(login, R.id.btn_login).performClick();
		waitFor("the login", () -> main.getLogined());
		// A new user's name starts out as the phone number.
		assertEquals("13900000001", main.getSysUser().getName());
	}

	@Test
	public void signUpRefusesEmptyFieldsMismatchedPasswordsARegisteredPhoneAndAWrongCode() {
		main = startApp();
		view(mineTab(), R.id.personal_login_button).performClick();
		LoginActivity login = follow(main, LoginActivity.class);
		view(login, R.id.tv_register).performClick();
		SignUpActivity signUp = follow(login, SignUpActivity.class);
		type(signUp, R.id.edit_uid, "13900000002");
		type(signUp, R.id.edit_psw, "abcdef");
		// The button stays disabled while the confirmation field is empty.
		assertFalse(view(signUp, R.id.btn_sign_up).isEnabled());
		type(signUp, R.id.edit_psw_val, "abcdeg");
		// Any confirmation text enables it; the match is checked on the click and shown as a field
		// error.
		assertTrue(view(signUp, R.id.btn_sign_up).isEnabled());
		view(signUp, R.id.btn_sign_up).performClick();
		assertEquals("两次输入的密码不一致", ((TextView) view(signUp, R.id.edit_psw_val)).getError().toString());

		type(signUp, R.id.edit_uid, "13800000001");
		view(signUp, R.id.btn_yanzhengma).performClick();
		waitToast("您的手机号码已经被注册。");
		// A phone that is already registered gets no code row.
		assertNull(state().find("smsCodes", "phone", "13800000001"));

		String code = smsCode(signUp, "13900000002");
		// Picks a code that is certain to differ from the real one.
		type(signUp, R.id.edit_yzm, code.equals("000000") ? "111111" : "000000");
		type(signUp, R.id.edit_psw_val, "abcdef");
		view(signUp, R.id.btn_sign_up).performClick();
		waitToast("验证码错误，请重新填写");
		// The wrong code must create no user.
		assertNull(state().find("users", "phone", "13900000002"));
	}

	@Test
	public void logOutClearsTheStoredFlagAndTheSession() {
		loginAs(1);
		main = startApp();
		Activity mine = mineTab();
		view(mine, R.id.bt_exit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the logout", () -> !main.getLogined());
		assertEquals(View.VISIBLE, view(mine, R.id.layout_not_logined).getVisibility());
		// No stored row keeps the logged-in flag.
		assertTrue(storedLoggedIn().isEmpty());
	}

	@Test
	public void passwordChangedBySmsCodeLogsInAndTheOldOneNoLonger() {
		loginAs(1);
		main = startApp();
		view(mineTab(), R.id.layout_mine_account_center).performClick();
		UpdatePasswordActivity update = follow(main, UpdatePasswordActivity.class);
		// The code is sent to the user's own phone from the change-password screen.
		type(update, R.id.edit_yzm, smsCode(update, "13800000001"));
		type(update, R.id.edit_psw, "newpass");
		type(update, R.id.edit_psw_val, "newpass");
		view(update, R.id.btn_sign_up).performClick();
		waitToast("修改成功， 请登录");
		assertTrue(update.isFinishing());

		Activity mine = mineTab();
		view(mine, R.id.bt_exit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the logout", () -> !main.getLogined());
		view(mine, R.id.personal_login_button).performClick();
		LoginActivity login = logIn(follow(main, LoginActivity.class), "13800000001", "123456");
		// After logging out, the old password is refused and the new one works.
		waitToast("用户名或密码错误");
		logIn(login, "13800000001", "newpass");
		waitFor("the login", () -> login.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalInfoSavesNameSexBirthdayAndUploadsTheHeadPhoto() throws Exception {
		loginAs(1);
		main = startApp();
		view(mineTab(), R.id.layout_logined).performClick();
		PersonInfoActivity info = follow(main, PersonInfoActivity.class);
		view(info, R.id.iv_personinfo_photo).performClick();
		ImageAndCameraActivity camera = follow(info, ImageAndCameraActivity.class);
		view(camera, R.id.tv_camera).performClick();
		// Answers the camera request with a green picture.
		takePhoto(camera, Color.GREEN);
		waitToast("图片上传成功");
		byte[] taken = Base64.decode(state().rows("uploads").get(0).get("data").getAsString(), Base64.DEFAULT);
		// The first upload is the camera photo, which decodes 60 px wide.
		assertEquals(60, BitmapFactory.decodeByteArray(taken, 0, taken.length).getWidth());

		view(info, R.id.iv_personinfo_photo).performClick();
		ImageAndCameraActivity picker = follow(info, ImageAndCameraActivity.class);
		view(picker, R.id.tv_album).performClick();
		// Clears the first success toast, so the wait below needs a new one.
		ShadowToast.reset();
		pickPicture(picker, 40, 30, Color.BLUE);
		waitToast("图片上传成功");
		JsonObject upload = state().rows("uploads").get(1);
		byte[] jpeg = Base64.decode(upload.get("data").getAsString(), Base64.DEFAULT);
		// The 40x30 picked picture arrives 40 px wide.
		assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		String url = upload.get("url").getAsString();
		// The url the server returned is saved both on the server's user and in the stored login
		// row.
		assertEquals(url, state().find("users", "id", 1).get("headPic").getAsString());
		assertEquals(url, storedLoggedIn().get(0).getHeadPic());

		type(info, R.id.et_personinfo_nicheng, "小王");
		view(info, R.id.tv_personinfo_shengri).performClick();
		DatePickerDialog picker2 = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 0 is January, which matches the text checked
		// below.
		picker2.getDatePicker().updateDate(2000, 0, 2);
		picker2.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitFor("the birthday", () -> text(info, R.id.tv_personinfo_shengri).equals("2000-01-02"));
		view(info, R.id.bt_save).performClick();
		waitFor("the save", () -> info.isFinishing());
		JsonObject user = state().find("users", "id", 1);
		assertEquals("小王", user.get("name").getAsString());
		assertEquals("2000-01-02", user.get("birthday").getAsString());
		assertEquals("小王", storedLoggedIn().get(0).getName());
		// The save reaches the server, the stored row and the in-memory user.
		assertEquals("小王", main.getSysUser().getName());

		backTo(main);
		ImageView icon = view(main, R.id.user_icon);
		// The header must end up showing the blue picked photo, not the green camera one.
		waitFor("the uploaded photo in the mine header", () -> icon.getDrawable() instanceof BitmapDrawable
				&& isBlue(((BitmapDrawable) icon.getDrawable()).getBitmap()));
	}

	/**
	 * Tests the centre pixel with loose bounds, so JPEG colour shifts still count as blue.
	 */
	private static boolean isBlue(Bitmap b) {
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Color.red(c) < 0x40 && Color.blue(c) > 0xC0;
	}

	@Test
	public void updateCheckOffersTheServersNewerVersionAndInstallsTheDownload() {
		main = startApp();
		Activity mine = mineTab();
		view(mine, R.id.layout_mine_update_center).performClick();
		// With no newer version on the server, only the up-to-date toast appears.
		waitToast("当前已是最新版");

		JsonObject v = new JsonObject();
		v.addProperty("version_name", "1.1");
		// A version code the app treats as newer, so the update dialog shows this update_content.
		v.addProperty("version_code", 2);
		v.addProperty("apk_path", state().base() + "/img/market-1.1.apk");
		v.addProperty("update_content", "修复若干问题");
		state().insert("versions", v);
		view(mine, R.id.layout_mine_update_center).performClick();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
		dialog.findViewById(R.id.alert_btn_sure).performClick();
		DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(dm).getRequest(DownLoadAndInstallTools.lastDownload);
		assertEquals(state().base() + "/img/market-1.1.apk", shadowOf(request).getUri().toString());
		// Marking the download as done must start the package installer on the downloaded file.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		waitFor("the install", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(shadowOf(request).getDestination(), install.getData());

		// A failed download and a removed one must each end the status polling without any thread
		// throwing. The swapped-in handler records any uncaught exception, so the test can assert
		// that none occurred.
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		dialog.findViewById(R.id.alert_btn_sure).performClick();
		shadowOf(shadowOf(dm).getRequest(DownLoadAndInstallTools.lastDownload)).setStatus(DownloadManager.STATUS_FAILED);
		waitFor("the failed download's poll to end", () -> !running(DownLoadAndInstallTools.class));
		dialog.findViewById(R.id.alert_btn_sure).performClick();
		dm.remove(DownLoadAndInstallTools.lastDownload);
		waitFor("the removed download's poll to end", () -> !running(DownLoadAndInstallTools.class));
		// Put back before the assert, so later tests keep the usual handler.
		Thread.setDefaultUncaughtExceptionHandler(was);
		assertNull(crash[0]);
	}

	@Test
	public void moreOpensAPlainScreen() {
		main = startApp();
		view(mineTab(), R.id.tv_more).performClick();
		MoreActivity more = follow(main, MoreActivity.class);
		view(more, R.id.img_back).performClick();
		assertTrue(more.isFinishing());
	}
}
