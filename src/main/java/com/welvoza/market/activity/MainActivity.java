/*
 * Switches among four tab fragments inside main_content, making each one the first time it is
 * chosen and afterwards only hiding and showing it. Tab changes come from the tab views, from
 * broadcasts with a broadcast_intent extra, and from other screens calling showTab through
 * getmain. setIsLogined is the one entry to the session: on login it starts three background
 * requests whose replies reach sessionHandler on the main thread and fill the summary, the cart
 * badge and the default address. The static fields outlive this instance and are shared with other
 * screens.
 */
package com.welvoza.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseFragmentActivity;
import com.welvoza.market.bean.SysBaseInfo;
import com.welvoza.market.fragment.HomeFragment;
import com.welvoza.market.fragment.MineFragment;
import com.welvoza.market.fragment.ShangjiaCategoryFragment;
import com.welvoza.market.fragment.ShopCartFragment;
import com.welvoza.market.login.bean.SysUser;
import com.welvoza.market.login.dao.UserDaoImpl;
import com.welvoza.market.my.bean.SysAddress;
import com.welvoza.market.my.webservice.WebThreadAddress;
import com.welvoza.market.register.activity.SignUpActivity;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.webservice.WebThreadGetBaseInfo;
import com.welvoza.shopCart.webservice.WebThreadGetShopCartNum;
import com.zxing.activity.CaptureActivity;

import java.util.List;

/**
 * The main screen: tabs home, shop categories, cart and mine. Holds the session (the logged-in
 * user, restored from the local table on start), the cart count and the user's summary for
 * the other screens, which reach it through getmain.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null before the first onCreate and after
	 * the last onDestroy.
	 */
	public static MainActivity getmain;
	/**
	 * Static so a screen above this one can change it without a reference; onResume redraws the
	 * badge from it.
	 */
	public static int cartNum;
	/**
	 * Null until the first what 2 reply; each later reply replaces it.
	 */
	public static SysBaseInfo sysBaseInfo;

	/**
	 * Each index is a position in both tabs and fragments and a case of newTab, so the order of
	 * the views in onCreate must match these values.
	 */
	private static final int TAB_HOME = 0;
	private static final int TAB_CATEGORY = 1;
	private static final int TAB_CART = 2;
	private static final int TAB_MINE = 3;
	private static final int REQUEST_SCAN = 30000;

	private boolean isLogined;
	private SysUser sysUser;
	private SysAddress defaultAdds;

	private TextView[] tabs;
	private TextView tvCartNum;
	private Fragment[] fragments = new Fragment[4];
	/**
	 * -1 means nothing is shown yet, so the first showTab hides no fragment.
	 */
	private int currentTab = -1;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other value leaves the current tab as it is.
			String from = intent.getStringExtra("broadcast_intent");
			if ("from_detail".equals(from)) {
				showTab(TAB_CART);
			} else if ("from_favor".equals(from)) {
				showTab(TAB_HOME);
			} else if ("shangputofenlei".equals(from)) {
				showTab(TAB_CATEGORY);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabs);
		getmain = this;
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_category),
				(TextView) findViewById(R.id.tab_cart), (TextView) findViewById(R.id.tab_mine) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		tvCartNum = (TextView) findViewById(R.id.tv_cart_num);
		// Registered for the activity's whole life, not only while it is visible, so a screen
		// above it can switch the tab before the user returns.
		registerReceiver(receiver, new IntentFilter("broadcast_filter"));
		// Runs before the first tab fragment is made, so the session is already in place when a
		// tab first reads it.
		restoreLogin();
		showTab(TAB_HOME);
		openAd(getIntent());
	}

	/** Screens above this one change the cart (DetailActivity sets cartNum): the badge shows it on return. */
	@Override
	protected void onResume() {
		super.onResume();
		initInCartNum(cartNum);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent.
		setIntent(intent);
		openAd(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// A newer instance may already have replaced getmain; clearing only our own reference
		// keeps an older instance's destroy from wiping it.
		if (getmain == this) {
			getmain = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	/** Shows the tab's fragment, making it on first use. */
	public void showTab(int index) {
		// Choosing the shown tab again makes no transaction and leaves the colours as they are.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		// A fragment is made only once per index; after that it is only shown, so its views and
		// data survive tab switches.
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			ft.add(R.id.main_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		// A broadcast can call this after the activity's state is saved, when a plain commit
		// throws; this variant commits anyway.
		ft.commitAllowingStateLoss();
		currentTab = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.red : R.color.dark));
		}
	}

	private Fragment newTab(int index) {
		switch (index) {
		case TAB_HOME:
			return new HomeFragment();
		case TAB_CATEGORY:
			return new ShangjiaCategoryFragment();
		case TAB_CART:
			return new ShopCartFragment();
		case TAB_MINE:
			return new MineFragment();
		default:
			return new Fragment();
		}
	}

	/** The ad tapped on the welcome screen: type "2" names a shop, type "1" a goods. */
	private void openAd(Intent intent) {
		String type = intent.getStringExtra("type");
		String id = intent.getStringExtra("id");
		// Both extras are needed; without them, or with a type other than "1" or "2", nothing
		// opens. For example type "1" with id "42" opens DetailActivity with flag "1" and id "42".
		if (type == null || id == null) {
			return;
		}
		if (type.equals("2")) {
			startActivity(new Intent(this, SpDetailActivity.class).putExtra("id", id));
		} else if (type.equals("1")) {
			startActivity(new Intent(this, DetailActivity.class).putExtra("flag", "1").putExtra("id", id));
		}
	}

	/** On a new start the user stored with loginflag '1' is logged in again. */
	private void restoreLogin() {
		List<SysUser> users = new UserDaoImpl(this).rawQuery("select * from M_UserBean where loginflag=?",
				new String[] { "1" });
		if (users != null && users.size() > 0) {
			setIsLogined(true, users.get(0));
		}
	}

	public boolean getLogined() {
		return isLogined;
	}

	public SysUser getSysUser() {
		return sysUser;
	}

	public void setIsLogined(boolean isLogined, SysUser sysUser) {
		this.isLogined = isLogined;
		this.sysUser = sysUser;
		// Logging out drops only the address; cartNum and sysBaseInfo keep their last values.
		if (!isLogined) {
			defaultAdds = null;
		} else {
			// The three requests run on separate threads and may answer in any order;
			// sessionHandler handles each reply on its own.
			new Thread(new WebThreadGetBaseInfo(sysUser.getId() + "", this, sessionHandler)).start();
			new Thread(new WebThreadGetShopCartNum(sysUser.getId() + "", this, sessionHandler)).start();
			loadDefaultAdds();
		}
	}

	/** The logged-in user's summary (what 2), cart count (what 1) and default address (what 0). */
	private Handler sessionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json");
			// An address reply that arrives after logout is ignored. The last address with
			// isDefault "1" wins; if none has it, defaultAdds stays null.
			if (msg.what == 0 && isLogined) {
				List<SysAddress> list = JsonPluginsUtil.jsonToBeanList(json, new TypeToken<List<SysAddress>>() {
				}.getType());
				defaultAdds = null;
				for (int i = 0; list != null && i < list.size(); i++) {
					if ("1".equals(list.get(i).getIsDefault())) {
						defaultAdds = list.get(i);
					}
				}
			} else if (msg.what == 2) {
				sysBaseInfo = JsonPluginsUtil.jsonToBean(json, SysBaseInfo.class);
				// The mine tab is refreshed only once it has been made and its view exists.
				if (fragments[TAB_MINE] != null && fragments[TAB_MINE].getView() != null) {
					((MineFragment) fragments[TAB_MINE]).initLogin();
				}
			} else if (msg.what == 1) {
				SussBean bean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
				// The badge changes only on status "true"; any other reply leaves the count as it
				// was.
				if (bean != null && "true".equals(bean.getStatus())) {
					initInCartNum(bean.getCount());
				}
			}
		}
	};

	public SysBaseInfo getSysBaseInfo() {
		return sysBaseInfo;
	}

	/** Sets the cart count and its badge on the cart tab, hidden at zero. */
	public void initInCartNum(int num) {
		cartNum = num;
		// For example 3 shows "3"; 0 or a negative count hides the badge but is still stored in
		// cartNum.
		tvCartNum.setText(num + "");
		tvCartNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	public SysAddress getDefaultAdds() {
		return defaultAdds;
	}

	/** Loads the user's default address (isDefault "1") from the address list; the address screens call it after a change. */
	public void loadDefaultAdds() {
		// Needs a logged-in sysUser; the reply comes back as what 0.
		new Thread(new WebThreadAddress(sysUser.getId().toString(), this, sessionHandler)).start();
	}

	public void scanQRCode() {
		startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results on to the tabs (the mine tab's login request 20000).
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan does nothing.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
			signUpWithScanned(data);
		}
	}

	/** A scanned referral link (or bare code) signs a new user up with that referrer. */
	public void signUpWithScanned(Intent scan) {
		// The greedy pattern removes everything up to the last "recommendCode=", so a result
		// ending in "recommendCode=AB12" gives "AB12"; a result without it is passed on unchanged.
		startActivity(new Intent(this, SignUpActivity.class).putExtra("tuijian",
				scan.getStringExtra("result").replaceAll(".*recommendCode=", "")));
	}
}
