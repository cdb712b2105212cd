/*
 * Shows the balance passed in, fills the bank card from the extra or from a default-card request,
 * and sends a withdrawal only after the amount and card pass local checks. Both network requests
 * run on background threads and report to handler on the main thread, which updates sysBankCard or
 * closes the screen on success. Choosing a card goes through BankCardActivity and comes back in
 * onActivityResult.
 */
package com.welvoza.market.bankcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.ToastTools;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.TixianJiLuActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.bean.SysBankCard;
import com.welvoza.market.my.webservice.WebThreadBankCardGetDefault;
import com.welvoza.market.my.webservice.WebThreadBankCardTiXian;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.CashierInputFilter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 提现: withdraws an amount of the usable balance ("yue") to a bank card, the "sysBankCard" extra
 * or else the user's default card; BankCardActivity picks another one.
 */
public class TiXianActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_yue, tv_bankname, tv_cardno;
	private EditText et_money;
	private String userid, yue;
	private SysBankCard sysBankCard;
	ProgressDialogNew dialogNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_jilu).setOnClickListener(this);
		findViewById(R.id.ll_bankcard).setOnClickListener(this);
		findViewById(R.id.bt_tixian).setOnClickListener(this);
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		tv_cardno = (TextView) findViewById(R.id.tv_cardno);
		et_money = (EditText) findViewById(R.id.et_money);
		et_money.setFilters(new InputFilter[] { new CashierInputFilter() });

		// Requires a logged-in session on the main screen; userid stays fixed for the life of this
		// screen.
		userid = MainActivity.getmain.getSysUser().getId() + "";
		// yue stays text; the amount check parses it each time.
		yue = getIntent().getStringExtra("yue");
		tv_yue.setText(yue);
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		sysBankCard = (SysBankCard) getIntent().getSerializableExtra("sysBankCard");
		// A card without an id counts as no card, so the default card is requested instead.
		if (sysBankCard == null || sysBankCard.getId() == null) {
			getDefaultCard();
		} else {
			showCard();
		}
	}

	private void getDefaultCard() {
		dialogNew.show();
		new Thread(new WebThreadBankCardGetDefault(userid, this, handler)).start();
	}

	private void showCard() {
		if (sysBankCard == null || sysBankCard.getId() == null) {
			tv_bankname.setText("请选择银行卡");
			tv_cardno.setText("");
		} else {
			// Only the last four digits are shown: "6222001234565678" shows the prefix followed by
			// "5678".
			String cardno = sysBankCard.getCardNo();
			tv_bankname.setText(sysBankCard.getBankName());
			tv_cardno.setText("尾号" + cardno.substring(cardno.length() - 4));
		}
	}

	/**
	 * Result 1 from BankCardActivity carries the chosen card; result 2 (back, a new default card, a
	 * deleted card) shows the default card again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; any other result, such as a cancel, keeps the current
		// card.
		if (resultCode == 1) {
			sysBankCard = (SysBankCard) data.getSerializableExtra("sysBankCard");
			showCard();
		} else if (resultCode == 2) {
			getDefaultCard();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_jilu:
			startActivity(new Intent(this, TixianJiLuActivity.class));
			break;
		case R.id.ll_bankcard:
			startActivityForResult(new Intent(this, BankCardActivity.class), 1);
			break;
		case R.id.bt_tixian:
			// Checks run in order and stop at the first failure: empty, not above zero, above the
			// balance, no card. For example with yue "100", an amount of "150" passes the first
			// two and stops at the third.
			String money = et_money.getText().toString();
			if (money.equals("")) {
				ToastTools.showShort(this, "请输入提现金额");
				break;
			}
			if (Double.parseDouble(money) <= 0) {
				ToastTools.showShort(this, "提现金额须大于0");
				break;
			}
			if (Double.parseDouble(money) > Double.parseDouble(yue)) {
				ToastTools.showShort(this, "提现金额不能大于可用余额");
				break;
			}
			if (sysBankCard == null || sysBankCard.getId() == null) {
				ToastTools.showShort(this, "请选择银行卡");
				break;
			}
			// The dialog stays up until the reply comes back as what 0 or 99.
			dialogNew.show();
			new Thread(new WebThreadBankCardTiXian(userid, money, sysBankCard, this, handler)).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Codes: 3 the default card (a list of 0 or 1 cards), 0 the withdrawal's reply, 99 an error.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = msg.getData().getString("json").toString();
			switch (msg.what) {
			case 3:
				Type type = new TypeToken<List<SysBankCard>>() {
				}.getType();
				List<SysBankCard> cards = JsonPluginsUtil.jsonToBeanList(json, type);
				// An empty or unparseable list leaves no card, and showCard then asks the user to
				// choose one.
				sysBankCard = cards != null && cards.size() > 0 ? cards.get(0) : null;
				showCard();
				dialogNew.dismiss();
				break;
			case 0:
				SussBean stateBean = JsonPluginsUtil.jsonToBean(json, SussBean.class);
				// Success closes the screen; a failure shows the server's msg, or a generic
				// message if the reply could not be parsed, and keeps the screen open.
				if (stateBean != null && "true".equals(stateBean.getStatus())) {
					ToastTools.showShort(TiXianActivity.this, "提现申请成功");
					finish();
				} else {
					ToastTools.showShort(TiXianActivity.this, stateBean == null ? "服务异常" : stateBean.getMsg());
				}
				dialogNew.dismiss();
				break;
			case 99:
				ToastTools.showShort(TiXianActivity.this, "服务异常");
				dialogNew.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
