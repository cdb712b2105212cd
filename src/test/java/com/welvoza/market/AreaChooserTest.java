package com.welvoza.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvoza.choosecity.ExpandTabView;
import com.welvoza.choosecity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 32, the area chooser: nothing in the app opens it, so it opens on its own. */
public class AreaChooserTest extends AppTest {

	@Test
	public void choosingProvinceCityAndDistrictNamesTheArea() {
		MainActivity chooser = open(MainActivity.class, new Intent(context(), MainActivity.class));
		ExpandTabView tabs = view(chooser, R.id.expandtab_view);
		TextView tab = (TextView) tabs.getChildAt(0);
		assertEquals("请选择搜索区域", tab.getText().toString());
		tab.performClick();
		ShadowLooper.idleMainLooper();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup region = (ViewGroup) ((ViewGroup) pop.getContentView()).getChildAt(0);
		ListView provinces = region.findViewById(R.id.listView);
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

	private static void click(ListView list, int position) {
		list.getChildAt(position).performClick();
		ShadowLooper.idleMainLooper();
	}
}
