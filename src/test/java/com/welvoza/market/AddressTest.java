/*
 * Drives the delivery-address screens as user 1 against the in-process server, checking both what
 * the screens show and the rows the server stores. openList logs in, starts the app, opens the
 * list from the mine tab, and waits until the list holds two rows and MainActivity has a default
 * address; every test relies on that starting point. Screens hand over through follow and
 * returnResult, so a form must have finished before its result is passed to the screen that opened
 * it. The helpers at the end pick a region in the three-wheel dialog, open the street search, type
 * a key and tap a suggestion.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.my.activity.AddAddressActivity;
import com.welvoza.market.my.activity.AddressActivity;
import com.welvoza.market.my.activity.EditAddressActivity;
import com.welvoza.market.my.activity.SelecetJieDaoActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Delivery addresses (list, default, delete, add, edit with the region picker and the
 * street search), and MainActivity.getDefaultAdds(); the list opens from the mine tab.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest extends AppTest {

	/**
	 * Set by openList so that tests and waitFor lambdas can read MainActivity.getDefaultAdds()
	 * later; it stays null in a test that never calls openList.
	 */
	private MainActivity main;

	/**
	 * The list comes from the mine tab's layout_mine_wallet item. The wait needs both the two
	 * seeded rows and a non-null default, so both screens have loaded before any assertion, and
	 * counts after an add or delete start from 2.
	 */
	private AddressActivity openList() {
		loginAs(1);
		main = startApp();
		AddressActivity list = fromMineTab(main, R.id.layout_mine_wallet, AddressActivity.class);
		waitFor("the list", () -> rows(list).getAdapter().getCount() == 2 && main.getDefaultAdds() != null);
		return list;
	}

	private static ListView rows(AddressActivity a) {
		return view(a, R.id.lv_address);
	}

	/** The view with that id in the row at that position. */
	private static View row(AddressActivity a, int position, int id) {
		ListView lv = rows(a);
		// Builds a fresh row from the adapter instead of reading the ListView's children. This
		// works whether or not the row is laid out, and it reflects the adapter's data as it is
		// now.
		return lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	private static List<JsonObject> addresses() {
		// Read from the server on each call, so its size after a delete or save shows what was
		// stored rather than what the screen shows.
		return state().where("addresses", "userId", "1");
	}

	@Test
	public void listShowsTheAddressesAndATapMakesOneTheDefault() {
		AddressActivity list = openList();
		// In the seed data, address 1 is user 1's default. Row 0 belongs to it, so row 0's box is
		// checked, and row 1 belongs to address 2.
		assertEquals(1, (int) main.getDefaultAdds().getId());
		assertEquals("李四", ((TextView) row(list, 1, R.id.tv_name)).getText().toString());
		assertEquals("文三路100号", ((TextView) row(list, 1, R.id.tv_address)).getText().toString());
		assertTrue(((android.widget.CheckBox) row(list, 0, R.id.checkBox1)).isChecked());

		// Checking another row's box sends the change to the server, and MainActivity's default
		// follows it. The stored isDefault values are strings, "0" and "1", not numbers.
		row(list, 1, R.id.checkBox1).performClick();
		waitFor("the new default", () -> main.getDefaultAdds().getId() == 2);
		assertEquals("0", state().find("addresses", "id", 1).get("isDefault").getAsString());
		assertEquals("1", state().find("addresses", "id", 2).get("isDefault").getAsString());
		assertTrue(((android.widget.CheckBox) row(list, 1, R.id.checkBox1)).isChecked());
	}

	@Test
	public void deleteAsksAndRemovesTheAddress() {
		AddressActivity list = openList();
		// button2 is the row's delete button. It opens a confirmation dialog, so the row stays in
		// the list until the positive button is pressed.
		row(list, 0, R.id.button2).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the shorter list", () -> rows(list).getAdapter().getCount() == 1);
		assertEquals(1, addresses().size());
		assertEquals("李四", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
		// Deleting row 0, which was the default, leaves MainActivity with no default at all
		// instead of moving the default to the address that is left.
		waitFor("no default left", () -> main.getDefaultAdds() == null);
	}

	@Test
	public void addPicksRegionAndStreetAndSavesTheAddress() throws Exception {
		AddressActivity list = openList();
		view(list, R.id.bt_addressadd).performClick();
		AddAddressActivity add = follow(list, AddAddressActivity.class);
		((EditText) view(add, R.id.tv_address_shouhuoren)).setText("王五");
		((EditText) view(add, R.id.tv_address_phonenum)).setText("13712345678");
		// Positions 1, 0, 1 pick the second province, that province's first city and that city's
		// second district; the form joins their names with hyphens.
		pickRegion(add, 1, 0, 1);
		assertEquals("浙江省-杭州市-西湖区", ((TextView) view(add, R.id.tv_address)).getText().toString());

		// The search screen gets the chosen city as its city extra, which is why the region must
		// be picked before the street field is opened.
		SelecetJieDaoActivity street = openStreets(add);
		assertEquals("杭州市", street.getIntent().getStringExtra("city"));
		// A longer key narrows the results: one suggestion for the three-character key and two for
		// the one-character key. Index 0 then taps the first of those two.
		search(street, "文三", 1);
		search(street, "文", 2);
		tapSuggestion(street, 0);
		// returnResult hands the picked street to the form, and backTo replays the pause and
		// resume that the form goes through when the search screen closes above it.
		returnResult(street, add);
		backTo(add);
		((Thread) field(add, "thread")).join();
		// The form's loading thread was joined just above, so the lists are final. There must be
		// one list of cities per province even after the resume.
		assertEquals("one list of cities per province", ((List<?>) field(add, "options1Items")).size(), ((List<?>) field(add, "options2Items")).size());
		assertEquals("西湖区文三路", ((TextView) view(add, R.id.tv_jiedao)).getText().toString());

		((EditText) view(add, R.id.tv_address_xiangxidizhi)).setText("2号楼");
		view(add, R.id.bt_addressadd).performClick();
		waitFor("the saved address", () -> add.isFinishing());
		// The saved address is index 2 of user 1's rows, after the two seeded ones. It carries the
		// area id of the picked district and the longitude of the picked suggestion.
		JsonObject a = addresses().get(2);
		assertEquals("浙江省-杭州市-西湖区", a.get("areaAdds").getAsString());
		assertEquals("330106", a.getAsJsonObject("area").get("id").getAsString());
		assertEquals("120.14572", a.get("baiduLng").getAsString());
		// A newly added address does not become the default.
		assertEquals("0", a.get("isDefault").getAsString());
		// The list receives the form's result before the test waits for a third row; the new row's
		// address line shows the detail text that was typed.
		returnResult(add, list);
		waitFor("the longer list", () -> rows(list).getAdapter().getCount() == 3);
		assertEquals("2号楼", ((TextView) row(list, 2, R.id.tv_address)).getText().toString());
	}

	@Test
	public void editChangesTheAddressAfterTheStreetIsPickedAgain() throws Exception {
		AddressActivity list = openList();
		// button1 on row 0 opens the editor for address 1, the default. The editor's title and
		// region field are filled in from the stored address.
		row(list, 0, R.id.button1).performClick();
		EditAddressActivity edit = follow(list, EditAddressActivity.class);
		assertEquals("编辑收货地址", ((TextView) view(edit, R.id.tv_edit_add_address_title)).getText().toString());
		assertEquals("北京市-北京市-海淀区", ((TextView) view(edit, R.id.tv_address)).getText().toString());
		((EditText) view(edit, R.id.tv_address_shouhuoren)).setText("张三丰");

		SelecetJieDaoActivity street = openStreets(edit);
		assertEquals("北京市", street.getIntent().getStringExtra("city"));
		// Two suggestions appear and the second is tapped. The saved baiduAdds is the district
		// name followed by the chosen street.
		search(street, "中关村", 2);
		tapSuggestion(street, 1);
		returnResult(street, edit);
		view(edit, R.id.bt_addressadd).performClick();
		waitFor("the saved edit", () -> edit.isFinishing());
		JsonObject a = state().find("addresses", "id", 1);
		assertEquals("张三丰", a.get("name").getAsString());
		assertEquals("海淀区中关村南大街", a.get("baiduAdds").getAsString());
		// Editing keeps isDefault at "1". Once the result reaches the list, both the row and
		// MainActivity's default show the new values.
		assertEquals("1", a.get("isDefault").getAsString());
		returnResult(edit, list);
		waitFor("the new name", () -> "张三丰".equals(((TextView) row(list, 0, R.id.tv_name)).getText().toString()));
		waitFor("the new default street", () -> "海淀区中关村南大街".equals(main.getDefaultAdds().getBaiduAdds()));
	}

	@Test
	public void editOfTheNameAloneKeepsTheStoredStreet() {
		AddressActivity list = openList();
		row(list, 1, R.id.button1).performClick();
		EditAddressActivity edit = follow(list, EditAddressActivity.class);
		((EditText) view(edit, R.id.tv_address_shouhuoren)).setText("李四海");
		// The street search is never opened here, yet the saved row keeps its stored street and
		// latitude. The editor therefore has to carry the old values through when no new street is
		// chosen.
		view(edit, R.id.bt_addressadd).performClick();
		waitFor("the saved edit", () -> edit.isFinishing());
		JsonObject a = state().find("addresses", "id", 2);
		assertEquals("李四海", a.get("name").getAsString());
		assertEquals("西湖区文三路", a.get("baiduAdds").getAsString());
		assertEquals("30.2790", a.get("baiduLat").getAsString());
	}

	@Test
	public void addRefusesEmptyFieldsABadPhoneAndNoStreet() throws Exception {
		AddressActivity list = openList();
		view(list, R.id.bt_addressadd).performClick();
		AddAddressActivity add = follow(list, AddAddressActivity.class);
		View save = view(add, R.id.bt_addressadd);
		// Each save reports only the first check that fails, so the order of toasts shows the
		// order of the checks: receiver, region, street, then phone.
		save.performClick();
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		((EditText) view(add, R.id.tv_address_shouhuoren)).setText("王五");
		((EditText) view(add, R.id.tv_address_phonenum)).setText("12345");
		// The bad phone number is already entered, yet the region message still comes first, so
		// the phone is checked after the region and the street.
		save.performClick();
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

		// Without a region the street field shows a toast and opens nothing.
		view(add, R.id.tv_jiedao).performClick();
		assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());
		pickRegion(add, 0, 0, 3);
		save.performClick();
		assertEquals("请选择街道", ShadowToast.getTextOfLatestToast());

		SelecetJieDaoActivity street = openStreets(add);
		// Backing out of the search screen still finishes it with a result, which the form answers
		// with a toast about the missing street.
		view(street, R.id.img_back).performClick();
		returnResult(street, add);
		assertEquals("没有选择街道!", ShadowToast.getTextOfLatestToast());
		street = openStreets(add);
		search(street, "西单", 1);
		tapSuggestion(street, 0);
		returnResult(street, add);
		((EditText) view(add, R.id.tv_address_xiangxidizhi)).setText("1号");
		save.performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		// The sleep gives any request time to arrive; the server still has two rows and the form
		// stays open, so a bad phone number sends nothing.
		SystemClock.sleep(300);
		assertEquals(2, addresses().size());
		assertTrue(!add.isFinishing());
	}

	@Test
	public void theDefaultAddressFollowsLoginAndLogout() {
		loginAs(1);
		MainActivity m = startApp();
		waitFor("the default address", () -> m.getDefaultAdds() != null);
		assertEquals("海淀区中关村大街", m.getDefaultAdds().getBaiduAdds());
		// Logging out clears the default at once, without any looper step.
		m.setIsLogined(false, null);
		assertNull(m.getDefaultAdds());
	}

	// ---- the region picker and the street search ----

	private static Object field(Activity a, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not at its superclasses, so the
		// name must be declared in AddAddressActivity or EditAddressActivity directly.
		Field f = a.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(a);
	}

	/** Waits for the picker's data, opens it on tv_address and chooses the three positions. */
	private static void pickRegion(Activity a, int province, int city, int district) throws Exception {
		// A non-empty options3Items is taken as the sign that the picker's data has loaded.
		// BooleanSupplier cannot throw checked exceptions, so reflection errors are rethrown
		// unchecked.
		waitFor("the region data", () -> {
			try {
				return !((List<?>) field(a, "options3Items")).isEmpty();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		view(a, R.id.tv_address).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's content view holds the three levels as its first three children, each a
		// ListView.
		ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
		int[] chosen = { province, city, district };
		for (int i = 0; i < 3; i++) {
			ListView level = (ListView) wheels.getChildAt(i);
			// performItemClick with a null view passes the index as both the position and the id.
			level.performItemClick(null, chosen[i], chosen[i]);
		}
		// Idling lets each level redraw its selection before the rows are drawn and sampled.
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 3; i++) {
			// getChildAt(chosen[i]) takes the child index as the position, which holds only while
			// each level shows its list from the first row.
			assertLightBehind(picker, ((ListView) wheels.getChildAt(i)).getChildAt(chosen[i]));
		}
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The chosen rows' text is black: the dialog drawn beside it must be light. */
	private static void assertLightBehind(AlertDialog dialog, View row) {
		View decor = dialog.getWindow().getDecorView();
		// The whole decor view is drawn offscreen. The class-level GraphicsMode NATIVE makes the
		// drawn pixels real.
		Bitmap drawn = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(drawn));
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// The pixel one step inside the row's top-left corner, in window coordinates, sits on the
		// row's background rather than on its text.
		int c = drawn.getPixel(at[0] + 1, at[1] + 1);
		// The channel sum must exceed 3 × 0xC0 = 576, an average above 192. For example, a grey of
		// 200 in each channel sums to 600 and passes, while 180 sums to 540 and fails.
		assertTrue("a light dialog behind the black rows", Color.red(c) + Color.green(c) + Color.blue(c) > 3 * 0xC0);
	}

	private SelecetJieDaoActivity openStreets(Activity form) {
		// If no region is chosen yet, tapping only shows a toast, and follow then times out
		// because no activity was started.
		view(form, R.id.tv_jiedao).performClick();
		return follow(form, SelecetJieDaoActivity.class);
	}

	/** Types the key and waits for that many suggestions listed. */
	private static void search(SelecetJieDaoActivity street, String key, int count) {
		((EditText) view(street, R.id.et_jiedao_name)).setText(key);
		RecyclerView rv = ((SuperRecyclerView) view(street, R.id.rv_sug_result)).getRecyclerView();
		// The wait needs both the adapter count and the laid-out children, because tapSuggestion
		// finds its target by child index.
		waitFor(count + " suggestions", () -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
	}

	private static void tapSuggestion(SelecetJieDaoActivity street, int position) {
		RecyclerView rv = ((SuperRecyclerView) view(street, R.id.rv_sug_result)).getRecyclerView();
		View child = rv.getChildAt(position);
		// The centre of the child in the RecyclerView's coordinates. The down and up events 50 ms
		// apart go through the list's touch handling the way a finger would, rather than through
		// performClick.
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
