/*
 * Drives the shopping screens through Robolectric against the in-process market server. The flow
 * runs from search to the goods list, then to goods detail, the cart tab, checkout through the
 * shop chooser, the orders listed by status, and order detail for paying, choosing an address and
 * confirming receipt. Each test first shapes the server state with state() inserts, edits and
 * removals. It then navigates by clicking and following started activities, waits for the
 * asynchronous loads, and checks both the screen and the server rows. The helpers at the end
 * unwrap header-wrapped list adapters, read view text, and find user 1's cart lines.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.welvoza.market.activity.DetailActivity;
import com.welvoza.market.activity.GoodsListActivity;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.OrdersActivity;
import com.welvoza.market.activity.OrdersDetail;
import com.welvoza.market.activity.SearchActivity;
import com.welvoza.market.activity.ShangjiaActivity;
import com.welvoza.market.bean.GoodsInfo;
import com.welvoza.market.my.activity.AddAddressActivity;
import com.welvoza.market.my.activity.AddressActivity;
import com.welvoza.market.order.bean.SysOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import market.server.MarketServer;

/** Goods list, goods detail, cart, order detail with pay and confirm, orders by status. */
public class OrderTest extends AppTest {

	// ---- goods list, found through the home tab's search

	private GoodsListActivity searchGoods(MainActivity main, String name) {
		// Each click starts the next screen, and follow brings up the activity that was asked for.
		view(main, R.id.layout_home_search).performClick();
		SearchActivity search = follow(main, SearchActivity.class);
		((EditText) view(search, R.id.textView2)).setText(name);
		view(search, R.id.tv_search).performClick();
		// The search text is typed into textView2, and tv_search submits it.
		return follow(search, GoodsListActivity.class);
	}

	@Test
	public void goodsListSortsByPriceLoadsMoreAndShowsAGrid() {
		// Eleven copies of goods 8 are named 饼干1 to 饼干11 and priced 11 to 21, and only the first
		// gets discountPrice 10. Together with the seeded 饼干 that makes 12 matches: a page of 10
		// plus 2 from load-more.
		for (int i = 1; i <= 11; i++) {
			JsonObject g = state().find("goods", "id", 8).deepCopy();
			g.addProperty("name", "饼干" + i);
			g.addProperty("price", 10 + i);
			if (i == 1) {
				g.addProperty("discountPrice", 10);
			}
			state().insert("goods", g);
		}
		GoodsListActivity list = searchGoods(startApp(), "饼干");
		ListView lv = view(list, R.id.listView1);
		waitFor("a page of 10", () -> count(lv) == 10);
		list.onLoadMore();
		waitFor("the next 2", () -> count(lv) == 12);

		view(list, R.id.btn_price).performClick();
		// Sorting by price starts again from the first page of 10, with the seeded 饼干 cheapest at
		// ¥8.50.
		waitFor("the cheapest first", () -> count(lv) == 10 && text(row(lv, 0), R.id.tv_title).equals("饼干"));
		assertEquals("¥8.50", text(row(lv, 0), R.id.tv_price));
		// a row's view scrolled onto goods with a discount, then onto goods without one
		View reused = row(lv, 0);
		rows(lv).getView(1, reused, lv);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.tv_discountPrice).getVisibility());
		rows(lv).getView(0, reused, lv);
		TextView price = reused.findViewById(R.id.tv_price);
		assertEquals(list.getResources().getColor(R.color.red), price.getCurrentTextColor());
		assertEquals(0, price.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

		// The menu button swaps the list for the grid. The second price click reverses the order,
		// so 饼干11 at 21 comes first.
		view(list, R.id.img_category_menu).performClick();
		android.widget.GridView grid = view(list, R.id.gridView1);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		waitFor("the grid's cells", () -> grid.getChildCount() > 0);
		assertEquals("饼干", text(grid.getChildAt(0), R.id.tv_title));
		view(list, R.id.btn_price).performClick();
		waitFor("the dearest first in the grid", () -> text(grid.getChildAt(0), R.id.tv_title).equals("饼干11"));
	}

	@Test
	public void goodsListRowsPutIntoAndTakeOutOfTheCartAndGoToIt() {
		loginAs(1);
		GoodsListActivity list = searchGoods(startApp(), "苏打水");
		ListView lv = view(list, R.id.listView1);
		TextView badge = view(list, R.id.tv_incart);
		waitFor("the goods", () -> count(lv) == 1);
		// User 1's cart starts at 3 items. Adding makes 4 and creates a line for goods 6 with num
		// 1, and reducing removes that line entirely.
		row(lv, 0).findViewById(R.id.btn_cart_add).performClick();
		waitFor("the badge", () -> badge.getText().toString().equals("4"));
		assertEquals(1, cartLine(6).get("num").getAsInt());

		row(lv, 0).findViewById(R.id.btn_cart_reduce).performClick();
		waitFor("the badge", () -> badge.getText().toString().equals("3"));
		assertNull(cartLine(6));

		view(list, R.id.btn_goto_cart).performClick();
		// Going to the cart finishes the list, and the main screen comes back on its cart tab.
		assertTrue(list.isFinishing());
		waitFor("the cart tab", () -> MainActivity.getmain.findViewById(R.id.lv_cart) != null);
	}

	// ---- goods detail, from its row in the goods list

	private DetailActivity detail(String name) {
		GoodsListActivity list = searchGoods(startApp(), name);
		ListView lv = view(list, R.id.listView1);
		waitFor("the goods", () -> count(lv) == 1);
		// Position 1 because the list's header takes position 0.
		lv.performItemClick(row(lv, 0), 1, 0);
		DetailActivity detail = follow(list, DetailActivity.class);
		// Both conditions are needed: the title view exists only once the page is built, and the
		// bottom bar becomes visible once the goods have loaded.
		waitFor("the goods", () -> detail.findViewById(R.id.tv_title) != null
				&& view(detail, R.id.layout_bottom_bar).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void detailShowsTheGoodsFollowsItAndPutsItIntoTheCart() {
		// With no user logged in, goods 11 (牛肉干) still opens.
		assertEquals("牛肉干", text(detail("牛肉干"), R.id.tv_title)); // goods 11 with no user, apart from goods 1 of user 1 below
		loginAs(1);
		DetailActivity detail = detail("坚果礼盒");
		assertEquals("坚果礼盒", text(detail, R.id.tv_title));
		// rebuilt (a rotation) after other goods opened, it keeps its own goods
		ActivityController<DetailActivity> again = Robolectric.buildActivity(DetailActivity.class, detail.getIntent()).setup();
		waitFor("the goods", () -> view(again.get(), R.id.layout_bottom_bar).getVisibility() == View.VISIBLE);
		DetailActivity other = open(DetailActivity.class, new Intent(context(), DetailActivity.class).putExtra("flag", "1").putExtra("id", "13"));
		waitFor("the other goods", () -> view(other, R.id.layout_bottom_bar).getVisibility() == View.VISIBLE);
		again.recreate();
		waitFor("the goods rebuilt", () -> again.get().findViewById(R.id.tv_title) != null);
		assertEquals("坚果礼盒", text(again.get(), R.id.tv_title));
		again.pause().stop().destroy();
		// The discount price is shown to two places, and the postage line has the form "(¥
		// fee)name(满 threshold)".
		assertEquals("¥53.10", text(detail, R.id.tv_discountPrice));
		assertEquals("(¥ 5)快递(满50)", text(detail, R.id.tv_youfei1));
		assertTrue(text(detail, R.id.tv_detail).contains("产地直供"));
		assertEquals("/2", text(detail, R.id.tv_all_page));

		view(detail, R.id.btn_collect).performClick();
		waitFor("followed", () -> text(detail, R.id.tv_collect).equals("已关注"));
		// 坚果礼盒 is goods 9. Following it adds a favoriteGoods row, and unfollowing removes that row
		// again.
		assertEquals(1, state().where("favoriteGoods", "goodsId", 9).size());
		view(detail, R.id.btn_collect).performClick();
		waitFor("unfollowed", () -> text(detail, R.id.tv_collect).equals("关注"));
		assertEquals(0, state().where("favoriteGoods", "goodsId", 9).size());

		assertEquals("加入购物车", text(detail, R.id.btn_add_to_cart));
		view(detail, R.id.btn_add_to_cart).performClick();
		waitFor("the badge", () -> text(detail, R.id.tv_incart).equals("4"));
		// The cart line stores the discount price, 53.1, as its price.
		assertEquals(53.1, cartLine(9).get("price").getAsDouble(), 0);
		MainActivity main = MainActivity.getmain;
		// On return, the main screen's badge must already read 4 without reloading the cart tab.
		backTo(main);
		assertEquals("the main screen's badge on return", "4", text(main, R.id.tv_cart_num));

		view(detail, R.id.btn_goto_cart).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		waitFor("the cart tab", () -> MainActivity.getmain.findViewById(R.id.lv_cart) != null);
		// Another goods can still be opened after all of this.
		assertEquals("矿泉水550ml", text(detail("矿泉水"), R.id.tv_title));
	}

	@Test
	public void buyingNowOrdersTheQuantityAndQuantityBelowOneIsRefused() {
		loginAs(1);
		DetailActivity detail = detail("小笼包");
		// For 小笼包 the button reads 直接购买, so it opens a quantity dialog and does not add to the
		// cart.
		assertEquals("直接购买", text(detail, R.id.btn_add_to_cart));
		view(detail, R.id.btn_goto_shop).performClick();
		// Going to the shop passes the goods' shop id, "2".
		assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
		// A quantity of 0 is refused with a toast, and the order count stays at the 4 seeded
		// orders.
		assertEquals("0", quantityDialog(detail, "0"));
		assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
		assertEquals(0, state().rows("orders").size() - 4);

		quantityDialog(detail, "3");
		OrdersDetail order = follow(detail, OrdersDetail.class);
		// 3 x 12.00 = 36.00 with no postage, so the payable amount is also 36.00. Stock reads 97
		// after the order.
		assertEquals("36.00", text(order, R.id.tv_orders_shangpinzonge));
		assertEquals("0.00", text(order, R.id.tv_orders_youfei));
		assertEquals("36.00", text(order, R.id.tv_orders_shifukuan));
		assertEquals("老街小吃", text(order, R.id.tv_shop));
		assertEquals("x3", text(row(view(order, R.id.lv_orderDetail), 0), R.id.tv_num));
		assertEquals(97, state().find("goods", "id", 13).get("stock").getAsInt());
	}

	private String quantityDialog(DetailActivity detail, String num) {
		view(detail, R.id.btn_add_to_cart).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// editText_money is the dialog's quantity field.
		EditText edit = dialog.findViewById(R.id.editText_money);
		edit.setText(num);
		confirm(dialog);
		return num;
	}

	private static void confirm(AlertDialog dialog) {
		// Idling the looper lets the click's posted work finish before the caller asserts.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	// ---- cart tab

	private MainActivity cartTab() {
		MainActivity main = startApp();
		view(main, R.id.tab_cart).performClick();
		// Waits until the list exists and the total has been filled in, because the list can
		// appear before its data.
		waitFor("the cart", () -> main.findViewById(R.id.lv_cart) != null && text(main, R.id.tv_cart_total).length() > 0);
		return main;
	}

	@Test
	public void cartChangesQuantitiesDeletesAndClearsWithTheBadgeInStep() {
		loginAs(1);
		MainActivity main = cartTab();
		ListView lv = view(main, R.id.lv_cart);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("¥7.50", text(main, R.id.tv_cart_total));
		assertEquals("3", text(main, R.id.tv_cart_num));
		assertFalse("quantity stays at one at least", row(lv, 1).findViewById(R.id.btn_cart_reduce).isEnabled());

		row(lv, 0).findViewById(R.id.btn_cart_add).performClick();
		waitFor("the new total", () -> text(main, R.id.tv_cart_total).equals("¥9.50"));
		assertEquals(3, cartLine(1).get("num").getAsInt());
		assertEquals("4", text(main, R.id.tv_cart_num));

		row(lv, 1).findViewById(R.id.btn_delete).performClick();
		waitFor("one line", () -> lv.getAdapter().getCount() == 1);
		assertNull(cartLine(2));

		view(main, R.id.btn_clear_cart).performClick();
		waitFor("an empty cart", () -> lv.getAdapter().getCount() == 0);
		// The empty cart hides the badge, removes every carts row on the server, and checkout only
		// shows a toast.
		assertEquals(View.GONE, view(main, R.id.tv_cart_num).getVisibility());
		assertEquals(0, state().rows("carts").size());
		view(main, R.id.btn_checkout).performClick();
		assertEquals("购物车还是空的", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkoutOrdersTheCartFromTheChosenDeliveryShop() {
		// Address 2 becomes the default, so the chooser searches around it.
		state().find("addresses", "id", 1).addProperty("isDefault", "0");
		state().find("addresses", "id", 2).addProperty("isDefault", "1"); // 文三路, near 邻里便利店
		// Ten copies of shop 1 at the same place, plus the seeded shops in reach, make 11 shops in
		// range.
		for (int i = 0; i < 10; i++) {
			state().insert("shops", state().find("shops", "id", 1).deepCopy());
		}
		loginAs(1);
		MainActivity main = cartTab();
		view(main, R.id.btn_checkout).performClick();
		ShangjiaActivity choose = follow(main, ShangjiaActivity.class);
		ListView shops = view(choose, R.id.lv_nearby_klist);
		waitFor("the shops near the default address", () -> count(shops) > 0);
		// a full page of shops in reach: the next page holds one more, and 城东超市 4 km off, out of reach
		assertEquals(10, count(shops));
		((ViewGroup) shops.getAdapter().getView(shops.getAdapter().getCount() - 1, null, shops)).getChildAt(0).performClick();
		waitFor("the next page", () -> count(shops) > 10);
		assertEquals(11, count(shops));
		String name = text(row(shops, 0), R.id.tv_newslist_item_newstitle);
		// Picking a shop asks for confirmation. The order is then placed from that shop with the
		// cart's 2 lines, making the fifth order.
		shops.performItemClick(row(shops, 0), 1, 0);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		OrdersDetail order = follow(choose, OrdersDetail.class);
		assertEquals(name, text(order, R.id.tv_shop));
		assertEquals(2, rows(view(order, R.id.lv_orderDetail)).getCount());
		assertEquals(5, state().rows("orders").size());
	}

	@Test
	public void checkoutWithoutADefaultAddressAsksForOne() {
		noAddresses();
		loginAs(1);
		MainActivity main = cartTab();
		view(main, R.id.btn_checkout).performClick();
		// peek leaves the intent for follow to start. Its SysOrder is built from the cart: 2
		// lines, a first line of quantity 2, and user 1.
		Intent next = shadowOf(main).peekNextStartedActivity();
		SysOrder order = (SysOrder) next.getSerializableExtra("to_chooseShangjia");
		assertEquals(2, order.getOrderDetails().size());
		assertEquals(2, order.getOrderDetails().get(0).getGoodsNum().intValue());
		assertEquals(1, order.getUser().getId().intValue());

		ShangjiaActivity choose = follow(main, ShangjiaActivity.class);
		// With no address, the chooser shows a toast and moves on to AddressActivity by itself.
		waitFor("the address screen", () -> shadowOf(choose).peekNextStartedActivity() != null);
		assertEquals("您还没有设置收货地址！", ShadowToast.getTextOfLatestToast());
		assertEquals(AddressActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoUserTheCartAndTheBuyButtonsAskToLogIn() {
		// goods handed over ready-made, before the main screen is up
		GoodsInfo goods = MarketServer.GSON.fromJson("{goodsId:'6',goodsName:'苏打水',goodsPrice:4,shop:{id:1},postage:{name:'快递'}}", GoodsInfo.class);
		DetailActivity ready = open(DetailActivity.class, new Intent(context(), DetailActivity.class).putExtra("goodsinfo_to_detail", goods));
		assertEquals(View.VISIBLE, view(ready, R.id.layout_bottom_bar).getVisibility());
		waitFor("its page", () -> ready.findViewById(R.id.tv_title) != null);
		assertEquals("苏打水", text(ready, R.id.tv_title));
		view(ready, R.id.btn_collect).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Reset so that the next check cannot pass on the previous toast.
		ShadowToast.reset();
		view(ready, R.id.btn_add_to_cart).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		MainActivity main = cartTab();
		// With no user, the cart tab shows 请先登录 as its empty text.
		assertEquals("请先登录", text(main, R.id.tv_cart_empty));
		view(main, R.id.btn_checkout).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		view(main, R.id.tab_home).performClick();
		GoodsListActivity list = searchGoods(main, "苏打水");
		ListView lv = view(list, R.id.listView1);
		waitFor("the goods", () -> count(lv) == 1);
		row(lv, 0).findViewById(R.id.btn_cart_add).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Refused while logged out, so no cart line is created on the server.
		assertNull(cartLine(6));

		lv.performItemClick(row(lv, 0), 1, 0);
		DetailActivity detail = follow(list, DetailActivity.class);
		waitFor("the goods for no user", () -> view(detail, R.id.layout_bottom_bar).getVisibility() == View.VISIBLE);
		assertEquals("苏打水", text(detail, R.id.tv_title));
		ShadowToast.reset();
		view(detail, R.id.btn_collect).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		view(detail, R.id.btn_add_to_cart).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	// ---- orders by status, order detail

	private OrdersActivity orders(int item) {
		// Every order screen is reached as user 1 through an item on the main screen's Mine tab.
		loginAs(1);
		return fromMineTab(startApp(), item, OrdersActivity.class);
	}

	@Test
	public void ordersListByStatusAndDeleteOne() {
		OrdersActivity all = orders(R.id.ll_all_orders);
		ListView lv = view(all, R.id.lv_nearby_klist);
		// The 4 seeded orders have one status each, so each status item lists exactly one order.
		waitFor("4 orders", () -> count(lv) == 4);
		int[] items = { R.id.ll_daifukuan, R.id.ll_daifahuo, R.id.ll_daishouhuo, R.id.ll_daipingjia };
		String[] states = { "待付款", "待发货", "已发货", "已收货" };
		for (int i = 0; i < 4; i++) {
			OrdersActivity one = fromMineTab(MainActivity.getmain, items[i], OrdersActivity.class);
			ListView l = view(one, R.id.lv_nearby_klist);
			waitFor(states[i], () -> count(l) == 1);
			assertEquals(states[i], text(row(l, 0), R.id.tv_zhuangtai));
		}
		// Row 0 of the full list is the received order. Deleting it sets showStatus 2 on order 4
		// and keeps the row on the server, while the list drops to 3.
		View received = row(lv, 0);
		assertEquals("当面付", text(received, R.id.tv_name));
		received.findViewById(R.id.iv_shanchu).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		waitFor("3 orders", () -> count(lv) == 3);
		assertEquals(2, state().find("orders", "id", 4).get("showStatus").getAsInt());

		// Order 1 is removed on the server first, so the cancel call is refused, and the loading
		// dialog still has to close.
		state().remove("orders", state().find("orders", "id", 1)); // gone meanwhile: the service refuses
		row(lv, 2).findViewById(R.id.bt_quxiao).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ordersPageOnFromTheFirstPageAfterADeleteOrARefresh() throws Exception {
		// With 11 copies of order 1 there are 15 orders: a first page of 10, then 5 more.
		for (int i = 0; i < 11; i++) {
			state().insert("orders", state().find("orders", "id", 1).deepCopy());
		}
		OrdersActivity all = orders(R.id.ll_all_orders);
		ListView lv = view(all, R.id.lv_nearby_klist);
		waitFor("a page", () -> count(lv) == 10);
		all.onLoadMore();
		waitFor("all 15", () -> count(lv) == 15);
		// Cancelling reloads from the first page. A refresh replaces the adapter, and the next
		// page then adds 4, since one order is gone: 14 in all.
		row(lv, 0).findViewById(R.id.bt_quxiao).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		waitFor("the first page again", () -> count(lv) == 10);
		ListAdapter before = lv.getAdapter();
		all.onRefresh();
		waitFor("the refresh", () -> lv.getAdapter() != before);
		all.onLoadMore();
		waitFor("the other 4", () -> count(lv) == 14);
		// The header row's second text reads "最近更新：" followed by a timestamp, which must fall
		// within a minute of now.
		ViewGroup header = (ViewGroup) ((ViewGroup) ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0)).getChildAt(0);
		String time = ((TextView) header.getChildAt(1)).getText().toString().replace("最近更新：", "");
		assertTrue(time, Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() - System.currentTimeMillis()) < 60000);

		// With the server stopped, the refresh fails, and the header height must return to 0 so
		// the next pull can start.
		stopServer(); // no network: a pull to refresh fails, and the header closes for the next one
		View pulled = pull(lv);
		waitFor("the header to close", () -> pulled.getLayoutParams().height == 0);
	}

	@Test
	public void unpaidOrdersShowWithoutTheirGoodsOrTheirGoodsTotal() {
		// A copy of order 1 has its line's goods removed, and order 1 itself loses money, so two
		// unpaid orders show.
		JsonObject gone = state().find("orders", "id", 1).deepCopy();
		gone.getAsJsonArray("orderDetails").get(0).getAsJsonObject().remove("goods");
		state().insert("orders", gone);
		state().find("orders", "id", 1).remove("money");
		OrdersActivity list = orders(R.id.ll_daifukuan);
		ListView lv = view(list, R.id.lv_nearby_klist);
		waitFor("2 orders", () -> count(lv) == 2);
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.bt_xiajia).getVisibility());
		lv.performItemClick(row(lv, 0), 1, 0);
		OrdersDetail none = follow(list, OrdersDetail.class);
		// The first row's detail hides the pay button, and tapping its line starts nothing.
		assertEquals(View.GONE, view(none, R.id.bt_queding).getVisibility());
		ListView lines = view(none, R.id.lv_orderDetail);
		lines.performItemClick(row(lines, 0), 0, 0);
		assertNull(shadowOf(none).getNextStartedActivity());
		lv.performItemClick(row(lv, 1), 2, 0);
		OrdersDetail detail = follow(list, OrdersDetail.class);
		// Without money the goods total reads "0", while the discount still shows 13.60.
		assertEquals("0", text(detail, R.id.tv_orders_shangpinzonge));
		assertEquals("13.60", text(detail, R.id.tv_orders_youhui));
	}

	private OrdersDetail orderDetail(int item) {
		OrdersActivity list = orders(item);
		ListView lv = view(list, R.id.lv_nearby_klist);
		waitFor("the order", () -> count(lv) == 1);
		lv.performItemClick(row(lv, 0), 1, 0);
		return follow(list, OrdersDetail.class);
	}

	@Test
	public void payingAnswersUnpaidUntilTheServiceSaysPaid() {
		// A copy of user 1's line for goods 1 is pointed at goods 7, so the test can tell when the
		// order's goods leave the cart.
		JsonObject line = cartLine(1).deepCopy();
		line.addProperty("goodid", 7);
		state().insert("carts", line);
		OrdersDetail detail = orderDetail(R.id.ll_daifukuan);
		assertEquals("18.60", text(detail, R.id.tv_orders_shifukuan));

		view(detail, R.id.bt_queding).performClick();
		// By default the payment comes back unpaid: a 支付失败 toast, payStatus stays 0, the screen
		// stays open, and the order's goods still leave the cart.
		waitFor("the answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals(0, state().find("orders", "id", 1).get("payStatus").getAsInt());
		waitFor("the order's goods to leave the cart", () -> cartLine(7) == null);

		// The next payment answers paid. The screen then finishes with result code 1, and the
		// order's payStatus becomes 1.
		PayTask.setNextResultPaid(true);
		view(detail, R.id.bt_queding).performClick();
		waitFor("paid", () -> detail.isFinishing());
		assertEquals("支付成功,请等待发货", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals(1, state().find("orders", "id", 1).get("payStatus").getAsInt());
	}

	@Test
	public void anOrderWithoutAddressAsksForOneAndTakesTheChosenOne() {
		// The removed addresses are kept so they can be put back before the address screen opens.
		java.util.List<JsonObject> removed = noAddresses();
		loginAs(1);
		DetailActivity goods = detail("小笼包");
		quantityDialog(goods, "1");
		OrdersDetail detail = follow(goods, OrdersDetail.class);
		assertEquals(View.VISIBLE, view(detail, R.id.bt_queding).getVisibility());
		// Paying with no address leads, after the dialog, to AddAddressActivity with type "3".
		view(detail, R.id.bt_queding).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		Intent add = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("3", add.getStringExtra("type"));

		// Tapping the address opens the chooser with flag "1" and the order's id.
		view(detail, R.id.lin_orders_address).performClick();
		Intent choose = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals("1", choose.getStringExtra("flag"));
		String id = choose.getStringExtra("orderId");
		for (JsonObject a : removed) {
			state().insert("addresses", a);
		}
		AddressActivity addresses = open(AddressActivity.class, choose);
		ListView lv = view(addresses, R.id.lv_address);
		waitFor("the addresses", () -> count(lv) == 2);
		// Choosing the second address writes it to the order on the server and finishes the
		// chooser. Its result is then handed back to the detail screen.
		row(lv, 1).findViewById(R.id.lin_lin1).performClick();
		waitFor("the order's new address", () -> addresses.isFinishing());
		assertEquals("文三路100号", state().find("orders", "id", id).get("receiveAdd").getAsString());
		returnResult(addresses, detail);
		assertEquals("李四", text(detail, R.id.tv_orders_name));
		assertEquals("文三路100号", text(detail, R.id.tv_orders_address_detail));
	}

	@Test
	public void confirmingReceiptMovesTheOrderToReceived() {
		OrdersDetail detail = orderDetail(R.id.ll_daishouhuo);
		// Order 3 has shipped with a carrier, so the receipt area shows. Confirming sets
		// deliveryStatus to 3 and closes the screen.
		assertEquals("顺丰速运", text(detail, R.id.tv_orders_chengyungongsi));
		assertEquals(View.VISIBLE, view(detail, R.id.ll_shouhuo).getVisibility());
		view(detail, R.id.bt_querenshouhuo).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		waitFor("confirmed", () -> detail.isFinishing());
		assertEquals("确认成功,请评价", ShadowToast.getTextOfLatestToast());
		assertEquals(3, state().find("orders", "id", 3).get("deliveryStatus").getAsInt());
	}

	// ---- helpers

	private static JsonObject cartLine(int goodsId) {
		// Only user 1's lines are searched. The result is null when no line holds that goods.
		for (JsonObject line : state().where("carts", "userid", 1)) {
			if (line.get("goodid").getAsInt() == goodsId) {
				return line;
			}
		}
		return null;
	}

	private static java.util.List<JsonObject> noAddresses() {
		// The list from where is removed row by row and returned to the caller, so the rows can be
		// inserted again.
		java.util.List<JsonObject> removed = state().where("addresses", "userId", 1);
		for (JsonObject a : removed) {
			state().remove("addresses", a);
		}
		return removed;
	}

	private static int count(ListView lv) {
		// Before the first load the list has no adapter, so 0 is returned, and waitFor can poll
		// from the start.
		return lv.getAdapter() == null ? 0 : rows(lv).getCount();
	}

	private static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwraps the header and footer wrapper, so counts and positions cover only the data rows.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View row(ListView lv, int position) {
		// A null convertView builds a new row, not the one on screen. Clicking its buttons still
		// runs the listeners that getView set.
		return rows(lv).getView(position, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}
}
