/*
 * Drives WelcomeActivity under Robolectric through its launch paths, which the boolean isFirstIn
 * in the private preferences file first_pref chooses between. A first run shows a three-page guide
 * and clears the flag. A later run shows one page with a countdown, and also ad 1's picture when
 * the server serves it. Each later-run test writes the flag before opening the screen, and may
 * first alter ad 1 in state() or stop the server. It then follows the screen to MainActivity or
 * checks that the screen stays open.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: also the README's start command, which leaves a PNG of each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

	@Test
	public void firstRunShowsTheGuideAndSkipOpensTheMainScreen() throws Exception {
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		ViewPager pager = view(welcome, R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		screenshot(welcome, "1-welcome-guide");
		// getBoolean defaults to true here, so this passes only if opening the guide has already
		// written false.
		assertTrue(!context().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));

		view(welcome, R.id.button_login).performClick();
		MainActivity main = follow(welcome, MainActivity.class);
		android.support.v7.widget.RecyclerView recom = view(main, R.id.rv_home_recom);
		// The recommendations arrive from the server after MainActivity opens, so the test waits
		// until the list has a child instead of checking at once.
		waitFor("the home page from the server", () -> recom.getChildCount() > 0);
		screenshot(main, "2-main");
	}

	@Test
	public void laterRunCountsDownToTheMainScreenWithoutTheServer() throws Exception {
		// The server is stopped first, so the later-run path must reach MainActivity with no
		// server reply at all.
		stopServer();
		// The flag is written before the screen opens so that the activity takes the later-run
		// branch when it is created.
		context().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		// A later run has a single page in place of the three-page guide.
		assertEquals(1, ((ViewPager) view(welcome, R.id.viewpager)).getAdapter().getCount());
		Button skip = view(welcome, R.id.button_login);
		// Only the prefix is matched, since the number inside the countdown label changes as it
		// counts.
		waitFor("the countdown label", () -> skip.getText().toString().startsWith("跳过("));
		follow(welcome, MainActivity.class);
	}

	@Test
	public void laterRunShowsTheServersAdWhichOpensItsShop() throws Exception {
		context().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		View ad = view(welcome, R.id.rl_advertisement);
		android.widget.ImageView image = view(welcome, R.id.WelcomeActivity_iv_advertisement);
		// The picture comes from the server's reply, and the ad layout must be visible as well.
		waitFor("the ad picture", () -> ad.getVisibility() == View.VISIBLE && image.getDrawable() != null);
		screenshot(welcome, "1-welcome-ad");
		// left for a moment and back: one countdown runs on, and none once the ad is tapped
		backTo(welcome);
		image.performClick();
		MainActivity main = follow(welcome, MainActivity.class);
		// After the tap no WelcomeActivity may still be running, so no countdown outlives it.
		waitFor("no countdown", () -> !running(WelcomeActivity.class));
		// These extras come from ad 1 as the server serves it: its type and its id.
		assertEquals("2", main.getIntent().getStringExtra("type"));
		assertEquals("1", main.getIntent().getStringExtra("id"));
	}

	@Test
	public void laterRunAdWithoutAnIdOpensNothingOnATap() {
		// Removes ad 1's id from the served data before the screen asks for it.
		state().find("ads", "id", 1).remove("id");
		context().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		android.widget.ImageView image = view(welcome, R.id.WelcomeActivity_iv_advertisement);
		waitFor("the ad picture", () -> image.getDrawable() != null);
		image.performClick();
		// A tap on an ad without an id leaves the welcome screen open.
		assertTrue(!welcome.isFinishing());
	}

	@Test
	public void laterRunAdWithoutAPictureGoesStraightToTheMainScreen() {
		// Without a picture no ad is shown, and the screen goes straight on to MainActivity.
		state().find("ads", "id", 1).remove("image");
		context().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		follow(open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class)), MainActivity.class);
	}
}
