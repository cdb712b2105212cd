/*
 * Tests the com.welvoza.choosecity chooser, which is started through its own launcher intent found
 * by a package-manager query, and the database helper that comes with it. The UI tests read the
 * ExpandTabView's first child as the label and work the three list levels of the popup that it
 * opens. The helper test writes a row to a table, empties the table and then drops it, checking
 * SQLite each time.
 */
package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvoza.choosecity.ChooseCityAddressDBHelper;
import com.welvoza.choosecity.ExpandTabView;
import com.welvoza.choosecity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The area chooser: nothing in the app opens it, so it starts from its own launcher entry. */
public class AreaChooserTest extends AppTest {

	private static Intent launcherEntry() {
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
		// Only launcher activities of this package are searched, so the test needs the manifest to
		// declare the chooser as one. The returned intent names the component, so open starts it
		// directly.
		for (ResolveInfo r : context().getPackageManager().queryIntentActivities(start, 0)) {
			if (r.activityInfo.name.equals(MainActivity.class.getName())) {
				return start.setClassName(r.activityInfo.packageName, r.activityInfo.name);
			}
		}
		throw new AssertionError("the chooser has no launcher entry");
	}

	/** The README's command for the chooser: started, nothing chosen, a PNG of its screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startsFromItsLauncherEntry() throws Exception {
		MainActivity chooser = open(MainActivity.class, launcherEntry());
		// The first child of the ExpandTabView is the tab itself; before any choice it shows the
		// prompt.
		assertEquals("请选择搜索区域", ((TextView) ((ExpandTabView) view(chooser, R.id.expandtab_view)).getChildAt(0)).getText().toString());
		screenshot(chooser, "32-area-chooser");
	}

	@Test
	public void choosingProvinceCityAndDistrictNamesTheArea() {
		MainActivity chooser = open(MainActivity.class, launcherEntry());
		ExpandTabView tabs = view(chooser, R.id.expandtab_view);
		TextView tab = (TextView) tabs.getChildAt(0);
		assertEquals("请选择搜索区域", tab.getText().toString());
		tab.performClick();
		ShadowLooper.idleMainLooper();
		// The latest popup shown by the application. The first child of its content holds the
		// three ListViews.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup region = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
		ListView provinces = region.findViewById(R.id.listView);
		// Three laid-out children means three provinces. Index 1 fills the city list, index 0
		// there fills the districts, and index 1 of the districts writes the joined names and
		// closes the popup.
		assertEquals(3, provinces.getChildCount());
		click(provinces, 1);
		ListView cities = region.findViewById(R.id.listView2);
		assertEquals(2, cities.getChildCount());
		assertEquals("杭州市", ((TextView) cities.getChildAt(0)).getText().toString());
		click(cities, 0);
		ListView districts = region.findViewById(R.id.listView3);
		assertEquals(4, districts.getChildCount());
		click(districts, 1);
		assertEquals("浙江省-杭州市-西湖区", tab.getText().toString());
		assertEquals(false, pop.isShowing());
	}

	@Test
	public void theHelperEmptiesAndDropsTheTableItIsGiven() {
		ChooseCityAddressDBHelper db = new ChooseCityAddressDBHelper(context(), "RegisterUser");
		ContentValues row = new ContentValues();
		row.put("phone", "13900000001");
		db.save("RegisterUser", row);
		// After deleteTableMsg the table still exists but is empty. After deleteTableName,
		// sqlite_master has no entry by that name, so the table itself is gone.
		db.deleteTableMsg("RegisterUser");
		assertEquals(0, db.query("RegisterUser", null, null, null, null, null, null).getCount());
		db.deleteTableName("RegisterUser");
		assertEquals(0, db.query("sqlite_master", null, "name=?", new String[] { "RegisterUser" }, null, null, null).getCount());
	}

	private static void click(ListView list, int position) {
		// A click on the laid-out child rather than performItemClick; idling lets the next level
		// fill before it is read.
		list.getChildAt(position).performClick();
		ShadowLooper.idleMainLooper();
	}
}
