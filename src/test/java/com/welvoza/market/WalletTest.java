/*
 * Exercises the wallet screens under Robolectric as user 1, entering each from the mine tab of
 * MainActivity. It checks what the screens show and what the served data in state() holds
 * afterwards. The helpers chain: fromMineTab signs in and starts the app, wallet() opens the
 * wallet and waits for the balance, tixian() goes on to the withdrawal screen, and cards() opens
 * the card list from there. Screens fill from asynchronous server replies, so every check of
 * loaded content sits behind waitFor.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.market.activity.JifenActivity;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.QianbaoActivity;
import com.welvoza.market.activity.TixianJiLuActivity;
import com.welvoza.market.bankcard.activity.AddBankCardActivity;
import com.welvoza.market.bankcard.activity.BankCardActivity;
import com.welvoza.market.bankcard.activity.TiXianActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Wallet, withdrawal, bank cards, withdrawal records, points, as user 1 (balance 200,
 * profit 320, score 150, cards 1 (default) and 2, 11 fund events, 2 of them withdrawals), from the
 * mine tab.
 */
public class WalletTest extends AppTest {

	private MainActivity main;

	/**
	 * Signing in must come before startApp so that the mine tab opens as user 1. AppTest's
	 * three-argument fromMineTab then taps the item and returns the activity it opens.
	 */
	private <T extends Activity> T fromMineTab(int item, Class<T> cls) {
		loginAs(1);
		main = startApp();
		return fromMineTab(main, item, cls);
	}

	private QianbaoActivity wallet() {
		QianbaoActivity wallet = fromMineTab(R.id.layout_mine_qianbao, QianbaoActivity.class);
		// The balance text shows that the server's reply has arrived; user 1's 200 is shown with
		// two decimals.
		waitFor("the balance", () -> text(wallet, R.id.tv_yue).equals("200.00"));
		return wallet;
	}

	private TiXianActivity tixian() {
		QianbaoActivity wallet = wallet();
		view(wallet, R.id.bt_tixian).performClick();
		return follow(wallet, TiXianActivity.class);
	}

	private BankCardActivity cards(TiXianActivity tixian, int count) {
		view(tixian, R.id.ll_bankcard).performClick();
		BankCardActivity cards = follow(tixian, BankCardActivity.class);
		// Counts with the raw getCount, so any header or footer views are included, unlike rows().
		// Callers pass the number they expect, such as 2 for the seeded cards.
		waitFor("the cards", () -> ((ListView) view(cards, R.id.lv_address)).getCount() == count);
		return cards;
	}

	private static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) view(a, id)).setText(s);
	}

	/**
	 * ListView.getCount includes headers and footers; a page of 10 events with one header and one
	 * footer gives 12 - 1 - 1 = 10.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Asks the adapter for a fresh view, with no convertView, at i shifted past the headers.
		// This also works for rows that are off screen, such as row 10.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** The row's title, amount and status texts that its layout shows. */
	private static String rowText(ListView list, int i) {
		View v = row(list, i);
		String s = ((TextView) v.findViewById(R.id.tv_title)).getText() + " " + ((TextView) v.findViewById(R.id.tv_score)).getText();
		String status = ((TextView) v.findViewById(R.id.tv_status)).getText().toString();
		// An empty status adds nothing, so a wallet row reads "提现 -50.00", while a withdrawal
		// record ends with its state.
		return status.isEmpty() ? s : s + " " + status;
	}

	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void submitAndExpect(Activity a, int button, String toast) {
		view(a, button).performClick();
		// Only the latest toast is compared, so consecutive calls need different texts; the same
		// text twice would pass at once on the old toast.
		waitFor("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static double balance() {
		return state().find("users", "id", 1).get("balance").getAsDouble();
	}

	@Test
	public void walletShowsProfitBalanceAndPagesTheFundEvents() {
		QianbaoActivity wallet = wallet();
		assertEquals("320.00", text(wallet, R.id.tv_shouyi));
		ListView list = view(wallet, R.id.listView1);
		// The first page holds 10 of user 1's 11 fund events.
		waitFor("the first page", () -> rows(list) == 10);
		// onResume sent a second refresh; its reply must not come after the next page
		waitFor("no request running", () -> Thread.getAllStackTraces().values().stream()
				.noneMatch(st -> Arrays.stream(st).anyMatch(e -> e.getClassName().contains(".webservice."))));
		assertEquals("提现 -50.00", rowText(list, 0));
		assertEquals("团队退款 +12.00", rowText(list, 2));
		// Calls onLoadMore directly instead of scrolling; the second page brings the eleventh
		// event, a recharge of 300.
		wallet.onLoadMore();
		waitFor("the next page", () -> rows(list) == 11);
		assertEquals("充值 +300.00", rowText(list, 10));
		stopServer();
		// With the server stopped, the pull must still end: the header's height falling back to 0
		// shows that the refresh closed after the failure.
		View header = pull(list);
		waitFor("a failed refresh to end", () -> header.getLayoutParams().height == 0);
	}

	@Test
	public void withdrawToAnotherCardLowersTheBalanceAndRecordsIt() {
		TiXianActivity tixian = tixian();
		assertEquals("200.00", text(tixian, R.id.tv_yue));
		// Card 1 is user 1's default, so the screen opens on it and shows its last four digits.
		waitFor("the default card", () -> text(tixian, R.id.tv_bankname).equals("中国银行"));
		assertEquals("尾号0001", text(tixian, R.id.tv_cardno));

		BankCardActivity cards = cards(tixian, 2);
		ListView list = view(cards, R.id.lv_address);
		// Choosing card 2 (position 1) asks for confirmation. confirm() accepts it, the list
		// finishes with result code 1, and returnResult hands that result to the withdrawal
		// screen.
		list.performItemClick(row(list, 1), 1, 1);
		confirm();
		assertEquals(1, shadowOf(cards).getResultCode());
		returnResult(cards, tixian);
		assertEquals("中国农业银行", text(tixian, R.id.tv_bankname));

		// Three decimals are entered and 12.345 is taken as 12.35, so 200 - 12.35 = 187.65 must
		// match exactly, with a delta of 0.
		type(tixian, R.id.et_money, "12.345");
		view(tixian, R.id.bt_tixian).performClick();
		waitFor("the withdrawal", tixian::isFinishing);
		assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
		assertEquals("one amount in cents", 187.65, balance(), 0);
		List<JsonObject> events = state().rows("fundEvents");
		JsonObject event = events.get(events.size() - 1);
		// The newest event records the withdrawal under type 15. It holds the amount both as the
		// string eventmoney and as the number eventMoney, and it names card 2, the card chosen
		// above.
		assertEquals(15, event.get("eventType").getAsInt());
		assertEquals("12.35", event.get("eventmoney").getAsString());
		assertEquals(12.35, event.get("eventMoney").getAsDouble(), 0);
		assertEquals("6228480000000000002", event.getAsJsonObject("bankCard").get("cardNo").getAsString());
	}

	@Test
	public void withdrawRefusesEmptyZeroOrTooLargeAmountsAndNoCard() {
		// With no cards, each refusal is checked in the order the screen applies them. The order
		// is empty, zero, over the balance of 200 (200.01), and then, for exactly 200, the missing
		// card.
		state().table("bankCards").asList().clear();
		TiXianActivity tixian = tixian();
		waitFor("no card", () -> text(tixian, R.id.tv_bankname).equals("请选择银行卡"));
		submitAndExpect(tixian, R.id.bt_tixian, "请输入提现金额");
		type(tixian, R.id.et_money, "0");
		submitAndExpect(tixian, R.id.bt_tixian, "提现金额须大于0");
		type(tixian, R.id.et_money, "200.01");
		submitAndExpect(tixian, R.id.bt_tixian, "提现金额不能大于可用余额");
		type(tixian, R.id.et_money, "200");
		submitAndExpect(tixian, R.id.bt_tixian, "请选择银行卡");
		// Nothing was submitted: the screen stays open, the balance is still 200 and the 11 events
		// are unchanged.
		assertFalse(tixian.isFinishing());
		assertEquals(200.0, balance(), 0.001);
		assertEquals(11, state().rows("fundEvents").size());
	}

	/** Setting a default card or deleting one closes the list; the withdrawal then shows the default card. */
	@Test
	public void bankCardsListSetDefaultAndDelete() {
		TiXianActivity tixian = tixian();
		BankCardActivity cards = cards(tixian, 2);
		ListView list = view(cards, R.id.lv_address);
		View first = row(list, 0), second = row(list, 1);
		// The card number is masked, keeping the first four and last four digits.
		assertEquals("6222************0001", ((TextView) first.findViewById(R.id.tv_bankcard)).getText().toString());
		assertTrue(((CheckBox) first.findViewById(R.id.checkBox1)).isChecked());
		assertFalse(((CheckBox) second.findViewById(R.id.checkBox1)).isChecked());
		// Ticking card 2's box makes it the default at once: the served flags swap to "0" and "1",
		// and the list closes.
		second.findViewById(R.id.checkBox1).performClick();
		waitFor("the page to close", cards::isFinishing);
		assertEquals("0", state().find("bankCards", "id", 1).get("isdefault").getAsString());
		assertEquals("1", state().find("bankCards", "id", 2).get("isdefault").getAsString());
		returnResult(cards, tixian);
		waitFor("the new default card", () -> text(tixian, R.id.tv_bankname).equals("中国农业银行"));

		BankCardActivity again = cards(tixian, 2);
		ListView list2 = view(again, R.id.lv_address);
		// button2 of row 0 deletes card 1 once the dialog is confirmed.
		row(list2, 0).findViewById(R.id.button2).performClick();
		confirm();
		waitFor("the page to close", again::isFinishing);
		// find gives null once the row is gone, which leaves only card 2.
		assertEquals(null, state().find("bankCards", "id", 1));
		assertEquals(1, state().rows("bankCards").size());
	}

	@Test
	public void addBankCardStoresItAndTheListShowsIt() {
		BankCardActivity cards = cards(tixian(), 2);
		view(cards, R.id.bt_addressadd).performClick();
		AddBankCardActivity add = follow(cards, AddBankCardActivity.class);
		type(add, R.id.et_bankcard_chikaren, "李四");
		type(add, R.id.tv_bankcard_num, "6217000000000000003");
		((Spinner) view(add, R.id.spinner1_yinhang)).setSelection(2);
		type(add, R.id.et_sheng, "湖北");
		type(add, R.id.et_shi, "武汉");
		view(add, R.id.bt_addressadd).performClick();
		waitFor("the card to be saved", add::isFinishing);
		assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
		// Spinner position 2 is stored as 中国工商银行. The joined line then checks the holder, owner
		// user 1, province, city and a non-default flag "0" together.
		JsonObject card = state().find("bankCards", "cardNo", "6217000000000000003");
		assertEquals("中国工商银行", card.get("bankName").getAsString());
		assertEquals("李四 1 湖北 武汉 0", card.get("name").getAsString() + " " + card.get("userId").getAsString() + " "
				+ card.get("province").getAsString() + " " + card.get("city").getAsString() + " " + card.get("isdefault").getAsString());

		returnResult(add, cards);
		ListView list = view(cards, R.id.lv_address);
		// The list reloads when the result returns; 2 seeded cards plus the new one gives 3, with
		// the new card last, at index 2.
		waitFor("the list to reload", () -> list.getCount() == 3);
		assertEquals("李四", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void addBankCardRefusesEmptyFieldsAndAShortNumber() {
		BankCardActivity cards = cards(tixian(), 2);
		view(cards, R.id.bt_addressadd).performClick();
		AddBankCardActivity add = follow(cards, AddBankCardActivity.class);
		// Each field is checked only once all the fields before it are filled. The 9-digit
		// "621700000" passes the empty check and is refused only after the province and city are
		// given.
		submitAndExpect(add, R.id.bt_addressadd, "请输入持卡人");
		type(add, R.id.et_bankcard_chikaren, "李四");
		submitAndExpect(add, R.id.bt_addressadd, "请输入银行卡号");
		type(add, R.id.tv_bankcard_num, "621700000");
		submitAndExpect(add, R.id.bt_addressadd, "请输入省份");
		type(add, R.id.et_sheng, "湖北");
		submitAndExpect(add, R.id.bt_addressadd, "请输入城市");
		type(add, R.id.et_shi, "武汉");
		submitAndExpect(add, R.id.bt_addressadd, "输入银行卡号有误");
		assertFalse(add.isFinishing());
		assertEquals(2, state().rows("bankCards").size());
	}

	@Test
	public void withdrawalRecordsListTheWithdrawalsWithTheirState() {
		TiXianActivity tixian = tixian();
		view(tixian, R.id.tv_jilu).performClick();
		TixianJiLuActivity records = follow(tixian, TixianJiLuActivity.class);
		ListView list = view(records, R.id.listView1);
		// Of the 11 fund events, only the 2 withdrawals are listed.
		waitFor("the records", () -> rows(list) == 2);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Times are formatted in the JVM's default zone, and amounts print as plain doubles
		// ("-50.0"), unlike the wallet's two decimals.
		assertEquals(f.format(new Date(1500864000000L)) + " -50.0 未处理", rowText(list, 0));
		assertEquals(f.format(new Date(1500518400000L)) + " -80.0 已处理", rowText(list, 1));
		stopServer();
		View header = pull(list);
		waitFor("a failed refresh to end", () -> header.getLayoutParams().height == 0);
	}

	@Test
	public void pointsShowTotalsAndEvents() {
		JifenActivity points = fromMineTab(R.id.layout_mine_jifen, JifenActivity.class);
		// The total of 150 splits into 120 available and 30 used.
		waitFor("the totals", () -> text(points, R.id.tv_leijijifen).equals("150"));
		assertEquals("120", text(points, R.id.tv_keyongjifen));
		assertEquals("30", text(points, R.id.tv_yiyongjifen));
		ListView list = view(points, R.id.listView1);
		// Row 0 is an exchange of -30 and row 2 a registration gift of +100.
		waitFor("the events", () -> rows(list) == 3);
		assertEquals("积分兑换 -30", rowText(list, 0));
		assertEquals("注册赠送 +100", rowText(list, 2));
		stopServer();
		View header = pull(list);
		waitFor("a failed refresh to end", () -> header.getLayoutParams().height == 0);
	}
}
