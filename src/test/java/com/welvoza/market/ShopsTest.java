/*
 * Robolectric tests that walk the market app's shop screens: the home page, the category tab, the
 * shop list, search, shop detail, a shop's goods categories and the route screen. Each test either
 * starts from the main screen through the AppTest helpers or opens an activity directly with an
 * Intent. Each waits on conditions with waitFor before reading views, because lists and pictures
 * only fill in after loading. A launch is either checked as a pending Intent through
 * shadowOf(...).getNextStartedActivity() or continued into with follow(). The private helpers at
 * the end chain categoryTab, shopList and openShop into the common path, and the expected names
 * and counts come from the data held by state().
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welvoza.market.activity.DetailActivity;
import com.welvoza.market.activity.FenleiActivity;
import com.welvoza.market.activity.GoodsListActivity;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.OrdersDetail;
import com.welvoza.market.activity.SearchActivity;
import com.welvoza.market.activity.ShangjiaActivity;
import com.welvoza.market.activity.SpDetailActivity;
import com.welvoza.market.activity.ViewPagerActivity;
import com.welvoza.market.activity.WelcomeActivity;
import com.welvoza.market.baidumap.RoutePlanDemo;
import com.welvoza.market.bean.CategoryItem;
import com.welvoza.market.bean.SysShop;
import com.welvoza.market.detail.fragment.Fragment_webview;
import com.welvoza.market.order.bean.SysOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;

/** Home, shop categories, shop list, search, shop detail, a shop's goods categories, route. */
public class ShopsTest extends AppTest {

	@Test
	public void homeShowsBannersCategoriesAndRecommendedGoods() {
		MainActivity main = startApp();
		ViewPager banner = view(main, R.id.vp_home_banner);
		GridView categories = view(main, R.id.gv_home_category);
		RecyclerView recom = view(main, R.id.rv_home_recom);
		// getChildCount counts only laid-out children, while the next check on the adapter counts
		// every recommendation, five in all.
		waitFor("the home page", () -> banner.getChildCount() == 2 && categories.getChildCount() == 3 && recom.getChildCount() > 0);
		assertEquals("生鲜果蔬", text(categories.getChildAt(2), R.id.tv_category_grid));
		assertEquals(5, recom.getAdapter().getItemCount());
		assertEquals("矿泉水550ml", text(recom.getChildAt(0), R.id.tv_recom_subtitle));
		assertEquals("￥2.0", text(recom.getChildAt(0), R.id.tv_recom_disprice));

		// getNextStartedActivity removes the Intent it returns, so each click is checked right
		// after it is made, before the next launch is queued.
		banner.getChildAt(0).performClick();
		assertDetail(main, "3");
		tap(recom, 1);
		assertDetail(main, "2");
		// The second banner leads to a shop rather than goods, so follow continues into the shop
		// screen instead of only reading the Intent.
		banner.getChildAt(1).performClick();
		SpDetailActivity shop = follow(main, SpDetailActivity.class);
		waitFor("the bannered shop", () -> shop.findViewById(R.id.tv_title) != null);
		assertEquals("老街小吃", text(shop, R.id.tv_title));

		view(main, R.id.layout_home_search).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("0", search.getStringExtra("which"));

		// a category entry shows its menu in the category tab
		GridView grid = categoryTab(main);
		// The category grid is fetched first so the test can check that a home entry switches back
		// to the category tab by itself.
		view(main, R.id.tab_home).performClick();
		categories.performItemClick(categories.getChildAt(2), 2, 0);
		// A grid count of 2 matches the third menu's cells, as in the category tab test. isShown
		// confirms that the tab really switched.
		waitFor("its menu", () -> grid.getCount() == 2 && grid.isShown());
		assertEquals("水果", text(grid.getAdapter().getView(0, null, grid), R.id.tv_category_grid));
		ListView menus = view(main, R.id.listView_category);
		// Building a fresh row from the adapter shows how it currently draws menu 2. Red text
		// marks the selected menu.
		TextView selected = menus.getAdapter().getView(2, null, menus).findViewById(R.id.tv_category_list);
		assertEquals(main.getResources().getColor(R.color.red), selected.getCurrentTextColor());

		// the main screen made anew (the screen turned): an entry's broadcast reaches no category tab of the old one
		main.recreate();
		// MainActivity.getmain is a static reference, so the wait lasts until it points at an
		// instance other than the old one.
		waitFor("the new main screen", () -> MainActivity.getmain != main && MainActivity.getmain.findViewById(R.id.gv_home_category) != null);
		GridView again = view(MainActivity.getmain, R.id.gv_home_category);
		waitFor("its entries", () -> again.getCount() == 3);
		// The test ends with no assertion. It passes as long as delivering this click and idling
		// the main looper throw nothing.
		again.performItemClick(null, 1, 0);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theWelcomeAdOpensItsShopWhichSendsToTheCategories() {
		// The preference is committed synchronously before the welcome activity is created, so the
		// value is already stored when that screen starts.
		context().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(context(), WelcomeActivity.class));
		android.widget.ImageView ad = view(welcome, R.id.WelcomeActivity_iv_advertisement);
		// A non-null drawable is taken as the sign that the ad image has loaded and can be
		// clicked.
		waitFor("the ad", () -> ad.getDrawable() != null);
		ad.performClick();
		// The ad first leads to the main screen and from there to the shop, so two follows are
		// needed in this order.
		MainActivity main = follow(welcome, MainActivity.class);
		SpDetailActivity shop = follow(main, SpDetailActivity.class);
		waitFor("the shop", () -> shop.findViewById(R.id.tv_title) != null);
		assertEquals("邻里便利店", text(shop, R.id.tv_title));
		// a shop of class 1 sends the user to the category tab to choose goods
		assertEquals("去选购", text(shop, R.id.btn_findgoods));
		view(shop, R.id.btn_findgoods).performClick();
		// The button finishes the shop screen, and the main screen is then expected to show its
		// category grid.
		assertTrue(shop.isFinishing());
		waitFor("the category tab", () -> main.findViewById(R.id.gridView1) != null && main.findViewById(R.id.gridView1).isShown());
	}

	@Test
	public void categoryTabListsMenusAndOpensTheShopsOfACategory() {
		MainActivity main = startApp();
		GridView grid = categoryTab(main);
		ListView menus = view(main, R.id.listView_category);
		// Menu 0 has three cells: the menu itself plus its two children, so menu and grid both
		// count 3.
		assertEquals(3, menus.getCount());
		assertEquals(3, grid.getCount());
		assertEquals("美食餐饮", text(menus.getAdapter().getView(1, null, menus), R.id.tv_category_list));
		// menu 超市便利 lists itself first, then its children
		assertEquals("超市便利", text(grid.getAdapter().getView(0, null, grid), R.id.tv_category_grid));
		assertEquals("日用百货", text(grid.getAdapter().getView(2, null, grid), R.id.tv_category_grid));
		menus.performItemClick(null, 2, 0);
		assertEquals(2, grid.getCount());
		// Returning to menu 0 makes cell 0 the whole 超市便利 menu again before it is clicked.
		menus.performItemClick(null, 0, 0);

		grid.performItemClick(null, 0, 0);
		ShangjiaActivity list = follow(main, ShangjiaActivity.class);
		ListView shops = shops(list);
		// Shop rows start at adapter position 1 because position 0 is the header, so 2 shops means
		// positions 1 and 2.
		assertEquals(2, rows(shops));
		assertEquals("邻里便利店", text(row(shops, 1), R.id.tv_newslist_item_newstitle));
		assertEquals("距离:229.0米", text(row(shops, 1), R.id.tv_newslist_item_distance));
		assertEquals("邮费:5.0元，满50.0元包邮", text(row(shops, 1), R.id.tv_newslist_item_youfei));
		assertEquals("城东超市", text(row(shops, 2), R.id.tv_newslist_item_newstitle));
	}

	@Test
	public void shopListIsNearestFirstLoadsMoreSearchesByNameAndMayBeEmpty() {
		MainActivity main = startApp();
		ShangjiaActivity list = shopList(main, 1);
		ListView shops = shops(list);
		// A first page holds ten shops, at adapter positions 1 to 10, sorted nearest first.
		assertEquals(10, rows(shops));
		assertEquals("好味零食", text(row(shops, 1), R.id.tv_newslist_item_newstitle));
		assertEquals("距离:111.0米", text(row(shops, 1), R.id.tv_newslist_item_distance));
		assertEquals("距离:1.1千米", text(row(shops, 10), R.id.tv_newslist_item_distance));
		// the footer "查看更多" loads the next page
		((ViewGroup) row(shops, 11)).getChildAt(0).performClick();
		waitFor("the next page", () -> rows(shops) == 11);
		assertEquals("进口零食馆", text(row(shops, 11), R.id.tv_newslist_item_newstitle));
		// within 1 km
		((Spinner) view(list, R.id.spinner2)).setSelection(1);
		waitFor("the shops within 1 km", () -> rows(shops) == 8);

		view(list, R.id.layout_category_search).performClick();
		SearchActivity search = follow(list, SearchActivity.class);
		assertEquals("商铺", text(search, R.id.tv_shop_or_goods));
		((EditText) view(search, R.id.textView2)).setText("糖果");
		view(search, R.id.tv_search).performClick();
		assertTrue(search.isFinishing());
		// Robolectric does not hand a finished activity's result back by itself, so the search's
		// result code and Intent are passed to the list here.
		shadowOf(list).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitFor("the shops found", () -> rows(shops) == 1);
		assertEquals("甜蜜糖果屋", text(row(shops, 1), R.id.tv_newslist_item_newstitle));
		// After a name search, the list shows the query in its own search field.
		assertEquals("糖果", text(list, R.id.tv_search));

		// a category without shops: an empty list
		list.finish();
		ListView empty = shops(shopList(main, 2));
		assertEquals(0, rows(empty));
	}

	@Test
	public void searchFindsGoodsOrShopsAndNeedsAText() {
		MainActivity main = startApp();
		view(main, R.id.layout_home_search).performClick();
		SearchActivity goods = follow(main, SearchActivity.class);
		assertEquals("商品", text(goods, R.id.tv_shop_or_goods));
		// With an empty field, search shows a toast and keeps the screen open instead of launching
		// anything.
		view(goods, R.id.tv_search).performClick();
		assertEquals("请输入查询信息", ShadowToast.getTextOfLatestToast());
		assertFalse(goods.isFinishing());
		((EditText) view(goods, R.id.textView2)).setText("可乐");
		view(goods, R.id.tv_search).performClick();
		Intent found = shadowOf(goods).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("可乐", found.getStringExtra("name"));
		// isSearch "1" and the name extra together tell the goods list to run a search.
		assertEquals("1", found.getStringExtra("isSearch"));
		// opened without the entry extra, it searches goods, or shops when those are chosen
		for (String[] flag : new String[][] { { "1", GoodsListActivity.class.getName() }, { "2", ShangjiaActivity.class.getName() } }) {
			// Each screen is opened directly with only flag set, so no entry extra such as "which"
			// is present.
			SearchActivity plain = open(SearchActivity.class, new Intent(context(), SearchActivity.class).putExtra("flag", flag[0]));
			((EditText) view(plain, R.id.textView2)).setText("可乐");
			view(plain, R.id.tv_search).performClick();
			assertEquals(flag[1], shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
		}

		categoryTab(main);
		view(main, R.id.layout_category_search).performClick();
		SearchActivity shops = follow(main, SearchActivity.class);
		assertEquals("商铺", text(shops, R.id.tv_shop_or_goods));
		((EditText) view(shops, R.id.textView2)).setText("便利");
		view(shops, R.id.tv_search).performClick();
		// When the search starts from the category tab, follow goes straight into the filtered
		// shop list.
		ListView list = shops(follow(shops, ShangjiaActivity.class));
		assertEquals(1, rows(list));
		assertEquals("邻里便利店", text(row(list, 1), R.id.tv_newslist_item_newstitle));
	}

	@Test
	public void shopDetailShowsInfoPicturesVideoAndCalls() {
		MainActivity main = startApp();
		// The first shop is built through an ActivityController and kept alive, so it can be
		// recreated and torn down at the end.
		ActivityController<SpDetailActivity> first = Robolectric.buildActivity(SpDetailActivity.class,
				new Intent(context(), SpDetailActivity.class).putExtra("id", "52")).setup();
		waitFor("the first shop", () -> first.get().findViewById(R.id.tv_title) != null);
		SpDetailActivity shop = openShop(main);
		assertEquals("好味零食，零食饮料应有尽有", text(shop, R.id.tv_detail));
		assertEquals("当面付享受8.5折", text(shop, R.id.tv_zhekou));
		assertEquals("西湖区教工路10号", text(shop, R.id.tv_address));
		// "/2" is the picture count, which matches the two pages of the full viewer below.
		assertEquals("/2", text(shop, R.id.tv_all_page));
		assertEquals("查看商品", text(shop, R.id.btn_findgoods));

		ViewPager pictures = view(shop, R.id.pager);
		waitFor("the pictures", () -> pictures.getChildCount() > 0);
		pictures.getChildAt(0).performClick();
		ViewPagerActivity viewer = follow(shop, ViewPagerActivity.class);
		ViewPager pages = view(viewer, R.id.vp_pictures);
		assertEquals(2, pages.getAdapter().getCount());
		// Clicking a page in the full viewer finishes it.
		pages.getChildAt(0).performClick();
		assertTrue(viewer.isFinishing());

		view(shop, R.id.btn_shipin).performClick();
		waitFor("the video page", () -> Fragment_webview.webView != null);
		// Fragment_webview.webView is a static field, so the test waits for it and then reads the
		// last URL it loaded, built from state().base().
		assertEquals(state().base() + "/img/shop-51-video.png", shadowOf(Fragment_webview.webView).getLastLoadedUrl());

		view(shop, R.id.btn_shangjia).performClick();
		view(shop, R.id.tv_dianhua).performClick();
		Intent call = shadowOf(shop).getNextStartedActivity();
		// The call Intent is only checked, never run: ACTION_CALL with a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:057188885101", call.getDataString());

		// the first shop's screen made anew (the screen turned) still shows that shop
		first.recreate();
		assertEquals("甜蜜糖果屋", text(first.get(), R.id.tv_title));
		// An activity built by hand through its controller is taken through pause, stop and
		// destroy here.
		first.pause().stop().destroy();
	}

	@Test
	public void aLoggedInUserFollowsAndUnfollowsAShop() {
		loginAs(1);
		SpDetailActivity shop = openShop(startApp());
		view(shop, R.id.btn_collect).performClick();
		waitFor("followed", () -> text(shop, R.id.tv_collect).equals("已关注"));
		// Following writes one row into the favoriteShops table for user 1, and its shopId is the
		// opened shop, 51.
		assertEquals(1, state().where("favoriteShops", "userId", 1).size());
		assertEquals(51, state().where("favoriteShops", "userId", 1).get(0).get("shopId").getAsInt());
		// opened again, the shop shows it is followed
		shop.finish();
		// ShangjiaActivity.shangjiaActivity is a static reference to the open list. Position 1 is
		// its first shop, just after the header.
		shops(ShangjiaActivity.shangjiaActivity).performItemClick(null, 1, 0);
		SpDetailActivity again = follow(ShangjiaActivity.shangjiaActivity, SpDetailActivity.class);
		waitFor("the followed shop", () -> text(again, R.id.tv_collect).equals("已关注"));
		view(again, R.id.btn_collect).performClick();
		waitFor("unfollowed", () -> text(again, R.id.tv_collect).equals("关注"));
		assertEquals(0, state().where("favoriteShops", "userId", 1).size());
	}

	@Test
	public void followAndPayInPersonAskALoggedOutUserToLogIn() {
		// opened with no main screen (as after the app's process was ended), it asks the same
		SpDetailActivity alone = open(SpDetailActivity.class, new Intent(context(), SpDetailActivity.class).putExtra("id", "51"));
		// The bottom bar turning visible is taken as the sign that the shop has loaded.
		waitFor("the shop", () -> view(alone, R.id.layout_bottom_bar).getVisibility() == View.VISIBLE);
		view(alone, R.id.btn_collect).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		view(alone, R.id.btn_add_to_cart).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Toasts are reset so the checks on the second shop cannot pass on a toast left from the
		// first.
		ShadowToast.reset();

		SpDetailActivity shop = openShop(startApp());
		view(shop, R.id.btn_collect).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		view(shop, R.id.btn_add_to_cart).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// For a logged-out user, pay-in-person shows only the toast and never the amount dialog,
		// and following stores nothing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, state().table("favoriteShops").size());
	}

	@Test
	public void payInPersonMakesAnOrderOfType4() {
		loginAs(1);
		SpDetailActivity shop = openShop(startApp());
		// only digits and a point can be typed: nothing else makes an empty amount, and no order
		view(shop, R.id.btn_add_to_cart).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText amount = dialog.findViewById(R.id.editText_money);
		// Letters are not accepted by the field, so "abc" leaves the amount empty.
		amount.setText("abc");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the toast posted by the button is shown before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

		view(shop, R.id.btn_add_to_cart).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText_money)).setText("50");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity on the next
		// line still returns it.
		waitFor("the order", () -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent next = shadowOf(shop).getNextStartedActivity();
		assertEquals(OrdersDetail.class.getName(), next.getComponent().getClassName());
		SysOrder order = (SysOrder) next.getSerializableExtra("to_order");
		// Pay-in-person passes the order on as a serialized extra: type 4, the typed 50.0, and
		// shop 51.
		assertEquals(4, order.getOrderType().intValue());
		assertEquals(50.0, order.getMoney(), 0.001);
		assertEquals(51, order.getShop().getId().intValue());
	}

	@Test
	public void aShopsGoodsCategoriesOpenItsGoods() {
		MainActivity main = startApp();
		SpDetailActivity shop = openShop(main);
		view(shop, R.id.btn_findgoods).performClick();
		FenleiActivity fenlei = follow(shop, FenleiActivity.class);
		ListView menus = view(fenlei, R.id.listView_category);
		GridView grid = view(fenlei, R.id.gridView1);
		waitFor("the goods categories", () -> menus.getCount() == 2);
		// Inside a shop, the category screen labels its search field as a search within the shop.
		assertEquals("店铺内搜索", text(fenlei, R.id.textView2));
		assertEquals("饮品", text(menus.getAdapter().getView(1, null, menus), R.id.tv_category_list));
		assertEquals("虾条", text(grid.getAdapter().getView(1, null, grid), R.id.tv_category_grid));
		grid.performItemClick(null, 1, 0);
		Intent goods = shadowOf(fenlei).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
		// Cell 1 of the first menu opens the goods list with that category, the shop, and
		// isShangJia "1".
		assertEquals("5103", ((CategoryItem) goods.getSerializableExtra("category_menu")).getId());
		assertEquals(51, ((SysShop) goods.getSerializableExtra("shop")).getId().intValue());
		assertEquals("1", goods.getStringExtra("isShangJia"));

		// a shop without goods categories
		fenlei.finish();
		shop.finish();
		ListView shops = shops(ShangjiaActivity.shangjiaActivity);
		// Finishing both screens leaves the list. Position 2 is its second shop, which has no
		// goods categories.
		shops.performItemClick(null, 2, 0);
		SpDetailActivity other = follow(ShangjiaActivity.shangjiaActivity, SpDetailActivity.class);
		waitFor("the shop", () -> other.findViewById(R.id.btn_findgoods).getVisibility() == View.VISIBLE);
		view(other, R.id.btn_findgoods).performClick();
		FenleiActivity none = follow(other, FenleiActivity.class);
		// With no categories loaded, the zanwentianjia view is made visible.
		waitFor("no categories", () -> view(none, R.id.zanwentianjia).getVisibility() == View.VISIBLE);
	}

	@Test
	public void routeShowsStartEndAndTheirDistanceOrOnlyTheEndBeforeALocation() {
		SpDetailActivity shop = openShop(startApp());
		view(shop, R.id.rl_address).performClick();
		RoutePlanDemo route = follow(shop, RoutePlanDemo.class);
		// The two points differ by 0.001 degrees of latitude. At about 111 km per degree, that
		// gives the 111 m straight-line distance.
		assertEquals("起点: 30.2741, 120.1551\n终点: 30.2751, 120.1551\n直线距离: 111米", text(route, R.id.map));

		// Clearing the static location fields makes the next route screen show only the end point.
		SpDetailActivity.lat = null;
		SpDetailActivity.lng = null;
		view(shop, R.id.rl_address).performClick();
		MapView map = view(follow(shop, RoutePlanDemo.class), R.id.map);
		assertEquals("终点: 30.2751, 120.1551", map.getText().toString());
	}

	// ---- paths and views ----

	/** From the main screen: the category tab, menu 超市便利, its grid cell, the shop list loaded. */
	private ShangjiaActivity shopList(MainActivity main, int cell) {
		// Cell 0 is the 超市便利 menu itself. Later cells are its children: 1 is 零食饮料 and 2 is a
		// category without shops.
		GridView grid = categoryTab(main);
		grid.performItemClick(null, cell, 0);
		return follow(main, ShangjiaActivity.class);
	}

	private static GridView categoryTab(MainActivity main) {
		view(main, R.id.tab_category).performClick();
		// The tab's grid is created only after the tab is shown, so the test waits for it to exist
		// and then for it to have entries.
		waitFor("the category tab", () -> main.findViewById(R.id.gridView1) != null);
		GridView grid = view(main, R.id.gridView1);
		waitFor("the categories", () -> grid.getCount() > 0);
		return grid;
	}

	/** The first shop of 零食饮料 (好味零食), loaded. */
	private SpDetailActivity openShop(MainActivity main) {
		// Position 1 is the first shop, because position 0 is the list header.
		shops(shopList(main, 1)).performItemClick(null, 1, 0);
		SpDetailActivity shop = follow(ShangjiaActivity.shangjiaActivity, SpDetailActivity.class);
		waitFor("the shop", () -> shop.findViewById(R.id.tv_title) != null);
		assertEquals("好味零食", text(shop, R.id.tv_title));
		return shop;
	}

	private static ListView shops(ShangjiaActivity list) {
		ListView shops = view(list, R.id.lv_nearby_klist);
		// The adapter is set only once the shops have loaded, so every read of rows waits for it.
		waitFor("the shops", () -> shops.getAdapter() != null);
		return shops;
	}

	/** Shops in the list (without its header and footer). */
	private static int rows(ListView list) {
		// The header and the footer each take one adapter position. For example, a count of 12
		// means 10 shops.
		return list.getAdapter().getCount() - 2;
	}

	private static View row(ListView list, int position) {
		// Passing null as the convert view builds a fresh row, so rows that are off screen or not
		// yet laid out can still be read.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		// The found view is cast to TextView, so an id that belongs to another kind of view fails
		// with a ClassCastException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	private static void assertDetail(Activity from, String goodsId) {
		// This takes the next pending launch from the activity's queue, so it consumes exactly one
		// Intent per call.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("flag"));
		assertEquals(goodsId, next.getStringExtra("id"));
	}
}
