/*
 * Tests the favourites screen, the merchant application, the referral QR with its share, and the
 * scan entry, all against the in-process server. Tests seed rows with state().insert or act
 * through the app, log in as user 1, reach a screen from the mine tab, and then check both the
 * screen and the server rows. Camera, gallery and scanner are played through the activity's next
 * intent started for result. A device turn is played through onSaveInstanceState and a new
 * activity built from that bundle. The first test stops the server near its end, so its last
 * request fails on purpose.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvevo.mobile_oa.Tools.refreshList.XListView;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.welvoza.market.activity.AboutActivity;
import com.welvoza.market.activity.DetailActivity;
import com.welvoza.market.activity.FavorActivity;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.SpDetailActivity;
import com.welvoza.market.activity.XieYiActivity;
import com.welvoza.market.my.activity.WoShiShangJiaActivity;
import com.welvoza.market.register.activity.SignUpActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Favourites, the merchant application, the referral QR and its share, QR scan. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavorTest extends AppTest {

	/**
	 * Inserts a favourite row for user 1. It overloads AppTest.follow(Activity, Class), and the
	 * argument types tell the two apart.
	 */
	private static JsonObject follow(String table, String field, int id) {
		JsonObject row = new JsonObject();
		row.addProperty("userId", 1);
		row.addProperty(field, id);
		state().insert(table, row);
		return row;
	}

	private static int rows(ListView list) {
		// The wrapped count leaves out the XListView's header and footer. Positions on the outer
		// adapter therefore start at 1 for the first data row, as title(goods, 1) shows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
	}

	/** Whether 还没有关注哦 is in sight: no shown list reaches, or may reach once laid out, down over it. */
	private static boolean messageShows(FavorActivity favor) {
		View disc = view(favor, R.id.tv_disc);
		for (int id : new int[] { R.id.listView1, R.id.listView2 }) {
			View list = view(favor, id);
			// A list still waiting for layout counts as covering, because its bottom is not known
			// yet. Otherwise it covers when its bottom reaches past the top of the message.
			if (list.getVisibility() == View.VISIBLE && (list.isLayoutRequested() || list.getBottom() > disc.getTop())) {
				return false;
			}
		}
		return true;
	}

	private FavorActivity openFavor(MainActivity main) {
		return fromMineTab(main, R.id.layout_mine_collects, FavorActivity.class);
	}

	@Test
	public void favouritesPageGoodsAndShowShopsAndOpenThem() throws Exception {
		// 16 goods give a first page of 15 and a second page of 1.
		for (int g = 1; g <= 16; g++) {
			follow("favoriteGoods", "goodsId", g);
		}
		follow("favoriteShops", "shopId", 3);
		loginAs(1);
		FavorActivity favor = openFavor(startApp());
		XListView goods = view(favor, R.id.listView1), shops = view(favor, R.id.listView2);
		waitFor("a page of goods and the shops", () -> rows(goods) == 15 && rows(shops) == 1);
		assertFalse("the goods cover the message", messageShows(favor));
		screenshot(favor, "20-favor");
		assertEquals("矿泉水550ml", title(goods, 1));
		assertEquals("¥2.00", ((TextView) goods.getAdapter().getView(1, null, goods).findViewById(R.id.tv_price)).getText().toString());

		// Each onLoadMore asks for the next page. Once the 16th row is in, a further call finds
		// nothing more and shows its toast without any waiting.
		favor.onLoadMore();
		waitFor("the next page", () -> rows(goods) == 16);
		assertEquals("苹果1kg", title(goods, 16));
		favor.onLoadMore();
		assertEquals("已经全部加载完毕", ShadowToast.getTextOfLatestToast());

		// Position 16 on the outer adapter is the 16th data row, because position 0 is the header.
		// The intent carries the goods id as a string, with flag "1".
		goods.performItemClick(null, 16, 0);
		Intent detail = shadowOf(favor).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("16", detail.getStringExtra("id"));
		assertEquals("1", detail.getStringExtra("flag"));
		// one removed leaves a full page, then an empty one: loading more then ends
		goods.getOnItemLongClickListener().onItemLongClick(goods, null, 16, 0);
		// Item 0 of the long-press menu removes the favourite, and the list reloads its first page
		// of 15.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor("the reload", () -> rows(goods) == 15);
		// The toast is cleared so the later check can pass only on a new message. The latest
		// dialog closing marks the reply to the empty page.
		ShadowToast.reset();
		favor.onLoadMore();
		waitFor("the empty page", () -> !ShadowDialog.getLatestDialog().isShowing());
		favor.onLoadMore();
		assertEquals("已经全部加载完毕", ShadowToast.getTextOfLatestToast());

		view(favor, R.id.layout_store).performClick();
		assertEquals(View.VISIBLE, shops.getVisibility());
		assertEquals("去好店铺逛逛", ((TextView) view(favor, R.id.btn_more)).getText().toString());
		assertEquals("鲜果园", title(shops, 1));
		waitFor("the shops laid out", () -> shops.getHeight() > 0);
		// One shop row, once laid out, reaches down over the message's place.
		assertFalse("one shop covers the message", messageShows(favor));
		shops.performItemClick(null, 1, 0);
		Intent shop = shadowOf(favor).getNextStartedActivity();
		assertEquals(SpDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("3", shop.getStringExtra("id"));
		// a refresh that fails still ends: the list's header closes
		stopServer();
		View header = pull(shops);
		// The header closes even though the request failed.
		waitFor("the header to close", () -> header.getLayoutParams().height == 0);
	}

	@Test
	public void goodsFollowedOnItsPageShowAndTheirRowMenuRemovesThem() {
		loginAs(1);
		MainActivity main = startApp();
		RecyclerView recom = view(main, R.id.rv_home_recom);
		// More than one child means the recommended row at position 1 is laid out and can be
		// tapped.
		waitFor("the recommended goods", () -> recom.getChildCount() > 1);
		tap(recom, 1);
		DetailActivity detail = follow(main, DetailActivity.class);
		// The bottom bar becoming visible shows the goods have loaded, so the collect button has
		// data to act on.
		waitFor("the goods", () -> view(detail, R.id.layout_bottom_bar).getVisibility() == View.VISIBLE);
		view(detail, R.id.btn_collect).performClick();
		waitFor("followed", () -> state().where("favoriteGoods", "goodsId", 2).size() == 1);

		FavorActivity favor = openFavor(main);
		XListView goods = view(favor, R.id.listView1);
		waitFor("the followed goods", () -> rows(goods) == 1);
		assertEquals("可乐330ml", title(goods, 1));
		// Here the long-press is given a row view; position 1 is the first data row.
		goods.getOnItemLongClickListener().onItemLongClick(goods, goods.getAdapter().getView(1, null, goods), 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor("the list to empty", () -> rows(goods) == 0);
		assertEquals(0, state().where("favoriteGoods", "goodsId", 2).size());
		// Removing the last favourite hides the goods list and shows the empty message. The tab
		// switches below show the message stays visible with no shops and again with no goods.
		assertEquals(View.GONE, goods.getVisibility());
		assertEquals("还没有关注哦", ((TextView) view(favor, R.id.tv_disc)).getText().toString());
		assertTrue(messageShows(favor));
		view(favor, R.id.layout_store).performClick();
		waitFor("the message over no shops", () -> messageShows(favor));
		view(favor, R.id.layout_goods).performClick();
		waitFor("the message over no goods", () -> messageShows(favor));
	}

	@Test
	public void goToTheHomePageShowsTheHomeTab() {
		loginAs(1);
		MainActivity main = startApp();
		FavorActivity favor = openFavor(main);
		view(favor, R.id.btn_more).performClick();
		// The home tab is seen as selected when its text turns R.color.red; btn_more also finishes
		// the favourites screen.
		waitFor("the home tab", () -> ((TextView) view(main, R.id.tab_home)).getCurrentTextColor() == main.getResources().getColor(R.color.red));
		assertTrue(favor.isFinishing());
	}

	// ---- merchant application ----

	private WoShiShangJiaActivity openApplication() {
		loginAs(1);
		MainActivity main = startApp();
		WoShiShangJiaActivity a = fromMineTab(main, R.id.layout_mine_shangjia, WoShiShangJiaActivity.class);
		Spinner scope = view(a, R.id.spinner1_jingyingfanwei);
		// The four scope entries come from the server, and the form's text is filled only after
		// they arrive.
		waitFor("the business scopes", () -> scope.getAdapter() != null && scope.getAdapter().getCount() == 4);
		((EditText) view(a, R.id.et_name)).setText("小王水果店");
		((EditText) view(a, R.id.et_xiangxidizhi)).setText("文三路8号");
		((EditText) view(a, R.id.et_lianxiren)).setText("王五");
		((EditText) view(a, R.id.et_lianxidianhua)).setText("13900000009");
		return a;
	}

	/** Takes the photo with the camera or picks it from the gallery, and waits for its upload. */
	private void upload(WoShiShangJiaActivity a, int row, int label, boolean camera) throws Exception {
		view(a, row).performClick();
		// Item 0 of the source dialog is the camera and item 1 is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
		if (camera) {
			takePhoto(a, Color.GREEN);
		} else {
			pickPicture(a, 60, 40, Color.BLACK);
		}
		TextView status = view(a, label);
		// The label's text changing to 已上传 marks a finished upload.
		waitFor("the upload", () -> status.getText().toString().equals("已上传"));
	}

	private void uploadAll(WoShiShangJiaActivity a, boolean camera) throws Exception {
		upload(a, R.id.ll_yingyezhizhao, R.id.tv_yingyezhizhao, camera);
		upload(a, R.id.ll_shenfenzhengzhengmian, R.id.tv_shengfenzhengzhengmian, camera);
		upload(a, R.id.iv_shenfenzhengfanmian, R.id.tv_shengfenzhengfanmian, camera);
	}

	/** The screen as a turn of the device makes it anew from its saved state. */
	private static WoShiShangJiaActivity turned(WoShiShangJiaActivity a) {
		Bundle saved = new Bundle();
		// setup(saved) runs create with the bundle, then start, restore, postCreate and resume.
		// The old activity is not in controllers, so teardown leaves it alone.
		a.onSaveInstanceState(saved);
		return Robolectric.buildActivity(WoShiShangJiaActivity.class, a.getIntent()).setup(saved).get();
	}

	@Test
	public void merchantApplicationUploadsThePhotosAndIsStored() throws Exception {
		WoShiShangJiaActivity first = openApplication();
		view(first, R.id.tv_xieyi).performClick();
		assertEquals(XieYiActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		uploadAll(first, true);
		// Each of the three photos adds one uploads row.
		assertEquals(3, state().rows("uploads").size());
		screenshot(first, "26-woshishangjia");

		// Two turns in a row check that the upload state also survives being saved by an activity
		// that was itself restored.
		WoShiShangJiaActivity a = turned(turned(first));
		Spinner scope = view(a, R.id.spinner1_jingyingfanwei);
		waitFor("the business scopes", () -> scope.getAdapter() != null && scope.getAdapter().getCount() == 4);
		assertTrue("the photos still uploaded after two turns", view(a, R.id.bt_tijiao).isEnabled());
		view(a, R.id.bt_tijiao).performClick();
		waitFor("the application", () -> a.isFinishing());
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject shop = state().rows("joinShops").get(0);
		assertEquals("小王水果店", shop.get("shopName").getAsString());
		assertEquals("超市便利", shop.get("business").getAsString());
		assertEquals(1, shop.get("userId").getAsInt());
		assertEquals(0, shop.get("status").getAsInt());
		// The licence and the second ID card are uploads 0 and 2, in upload order.
		assertEquals(state().rows("uploads").get(0).get("url").getAsString(), shop.get("businessLicence").getAsString());
		assertEquals(state().rows("uploads").get(2).get("url").getAsString(), shop.get("identityCard2").getAsString());
		HttpURLConnection licence = (HttpURLConnection) new URL(shop.get("businessLicence").getAsString()).openConnection();
		assertEquals("image/jpeg", licence.getContentType());
		byte[] photo = licence.getInputStream().readAllBytes();
		// The photo is 60 × 40, so (30, 20) is its centre. A green centre shows the stored file is
		// the camera's picture.
		int c = BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(30, 20);
		assertTrue("the photo taken, served back", Color.green(c) > 0xC0 && Color.red(c) < 0x40);
	}

	@Test
	public void applicationWaitsForPhotosAgreementNameAndAMobileNumber() throws Exception {
		WoShiShangJiaActivity a = openApplication();
		View submit = view(a, R.id.bt_tijiao);
		// Submit stays disabled until all three photos are uploaded. A one-character shop name
		// disables it again, two characters enable it, and an unchecked agreement disables it.
		assertFalse("no photos yet", submit.isEnabled());
		uploadAll(a, false);
		assertTrue(submit.isEnabled());

		((EditText) view(a, R.id.et_name)).setText("王");
		assertFalse("shop name of one character", submit.isEnabled());
		((EditText) view(a, R.id.et_name)).setText("王记");
		assertTrue(submit.isEnabled());
		((CheckBox) view(a, R.id.btn_check)).setChecked(false);
		assertFalse("agreement unchecked", submit.isEnabled());
		((CheckBox) view(a, R.id.btn_check)).setChecked(true);

		((EditText) view(a, R.id.et_lianxidianhua)).setText("0571888");
		submit.performClick();
		// A phone number that is not a mobile number is caught only on submit: a toast appears,
		// the screen stays open and no joinShops row is stored.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(0, state().rows("joinShops").size());
	}

	// ---- referral QR, share, scan ----

	@Test
	public void ownQrIsShownAndTheSignUpLinkSharedToWeChat() throws Exception {
		// lastReq is static, so it is cleared first; otherwise a request left from an earlier test
		// could pass the check.
		WXAPIFactory.lastReq = null;
		loginAs(1);
		MainActivity main = startApp();
		AboutActivity about = fromMineTab(main, R.id.myerweima, AboutActivity.class);
		android.widget.ImageView qr = view(about, R.id.img_QRCode);
		waitFor("the QR picture", () -> qr.getDrawable() instanceof BitmapDrawable);
		screenshot(about, "27-about");
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// ZXing reads the code from the bitmap's ARGB pixels: RGBLuminanceSource takes the width,
		// height and pixels, HybridBinarizer thresholds them, and QRCodeReader decodes the text.
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("http://www.market.example/app/user/registerPage?recommendCode=A1001", link);

		view(about, R.id.tv_share).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		// The share goes to a chat session as a webpage message, and its URL is exactly the text
		// the QR code holds.
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("the link the QR code holds", link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}

	/** Runs the scanner the activity asked for and hands its answer back. */
	private void scan(Activity from) {
		ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
		// CaptureActivity is opened from the intent that was asked for, and whatever result it set
		// is handed back to the caller.
		CaptureActivity capture = open(CaptureActivity.class, asked.intent);
		shadowOf(from).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void scanningAFriendsCodeOpensSignUpWithIt() {
		// No login here. The scan works both from the category tab's search button and from the
		// mine tab.
		MainActivity main = startApp();
		view(main, R.id.tab_category).performClick();
		ShadowLooper.idleMainLooper();
		view(main, R.id.img_category_search_code).performClick();
		scan(main);
		SignUpActivity signUp = follow(main, SignUpActivity.class);
		// From the category tab the scanned code fills the referral field. From the mine tab it
		// arrives as the tuijian extra instead.
		assertEquals("A1001", ((EditText) view(signUp, R.id.edit_tuijian)).getText().toString());

		view(main, R.id.tab_mine).performClick();
		ShadowLooper.idleMainLooper();
		view(main, R.id.layout_mine_saoma).performClick();
		scan(main);
		assertEquals("A1001", follow(main, SignUpActivity.class).getIntent().getStringExtra("tuijian"));
	}
}
