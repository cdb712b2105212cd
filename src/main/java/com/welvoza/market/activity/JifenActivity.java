/*
 * Shows the user's points: running total, used and available figures, plus a paged list of point
 * events. onCreate starts two worker threads, one for the totals and one for the first page, and
 * both post to the shared handler. Handler case 0 fills the totals, case 1 replaces the list with
 * a fresh first page, and case 2 appends another page. onRefresh and onLoadMore start further list
 * requests, with page, dpage and ctrlLoadMore deciding the next offset and whether another page
 * may be asked for.
 */
package com.welvoza.market.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.refreshList.XListView;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.bean.ScoreBean;
import com.welvoza.market.bean.SysScoreEvent;
import com.welvoza.market.webservice.WebThreadGetJifen;
import com.welvoza.market.webservice.WebThreadGetJifenlist;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JifenActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private int click = 0;
	ProgressDialogNew dialogNew;// 进度圈
	TextView tv_leijijifen;
	TextView tv_keyongjifen;
	TextView tv_yiyongjifen;
	private List<SysScoreEvent> jifenList = new ArrayList<SysScoreEvent>();
	private JifenAdapter mListAdapter;
	private XListView mListView;

	MainActivity activity;
	/**
	 * Row offset sent with the next load-more request, always dpage times pagerow.
	 */
	private int page = 0;// 页数
	private int pagerow = 10;// 一页显示几行
	/**
	 * Count of full pages received since the last refresh.
	 */
	private int dpage;// 页数初始化为0
	private int ctrlLoadMore = 0;// 控制加载更多：0 允许，1 禁止

	/**
	 * Stays empty when MainActivity reports no logged-in user, and is then sent as is.
	 */
	String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		// Reads the static MainActivity instance, so that activity must already exist when this
		// screen opens.
		activity = MainActivity.getmain;
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		page = 0;
		dpage = 0;
		setContentView(R.layout.activity_wode_jifen);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		initListView();
		tv_leijijifen = (TextView) findViewById(R.id.tv_leijijifen);
		tv_keyongjifen = (TextView) findViewById(R.id.tv_keyongjifen);
		tv_yiyongjifen = (TextView) findViewById(R.id.tv_yiyongjifen);
		dialogNew = ProgressDialogNew.show(this, "加载中...");

		if (activity.getLogined()) {
			userId = activity.getSysUser().getId() + "";
		}

		dialogNew.show();
		WebThreadGetJifen webThread = new WebThreadGetJifen(userId, this,
				handler);
		Thread thread = new Thread(webThread);
		thread.start();

		// Requests the first page: offset 0, pagerow rows, tagged "Refresh".
		WebThreadGetJifenlist webThread1 = new WebThreadGetJifenlist(userId, 0
				+ "", pagerow + "", this, handler, "Refresh");

		Thread thread1 = new Thread(webThread1);
		thread1.start();

	}

	// 初始化listView
	private void initListView() {
		mListView = (XListView) findViewById(R.id.listView1);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListAdapter = new JifenAdapter();
		mListView.setAdapter(mListAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回按钮
			this.finish();
			break;

		}
	}

	/**
	 * Every message must carry a "json" string, since it is read before the switch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String json = b.getString("json").toString();
			switch (msg.what) {
			case 0:
				if (!json.equals("") && json != "") {

					ScoreBean scoreBean = JsonPluginsUtil.jsonToBean(json,
							ScoreBean.class);
					if (scoreBean != null) {
						BigInteger leijijifen = scoreBean.getScore();
						BigInteger yiyongjifen = scoreBean.getUserusedScore();
						// Available points are total minus used. Example: total 500 and used 120
						// show 380.
						BigInteger keyongjifen = leijijifen.subtract(yiyongjifen);
						tv_leijijifen.setText("" + leijijifen);
						tv_keyongjifen.setText("" + keyongjifen);
						tv_yiyongjifen.setText("" + yiyongjifen);
					}
				}
				dialogNew.dismiss();
				break;

			case 1:
				if (!json.equals("") && json != "") {
					// A fresh first page resets the page count and replaces the list rather than
					// adding to it.
					dpage = 0;
					jifenList = new ArrayList<SysScoreEvent>();
					Type type = new TypeToken<List<SysScoreEvent>>() {
					}.getType();
					jifenList = JsonPluginsUtil.jsonToBeanList(json, type);
					jifenList.size();
					mListView.setAdapter(mListAdapter);
					mListAdapter.chageData();
					onLoad();

					// A page shorter than pagerow is taken as the last one and blocks load-more.
					// Example: 10 rows gives dpage 1 and offset 10, while 7 rows sets ctrlLoadMore
					// to 1.
					if (jifenList.size() < pagerow) {
						ctrlLoadMore = 1;
					} else {
						dpage += 1;
						page = dpage * pagerow;
						ctrlLoadMore = 0;
					}
				}
				break;
			case 2:
				if (!json.equals("") && json != "") {
					Type type = new TypeToken<List<SysScoreEvent>>() {
					}.getType();

					List<SysScoreEvent> moreEvents = JsonPluginsUtil
							.jsonToBeanList(json, type);
					// Appends the new page, then moves the offset on the same way as a first page.
					// Example: a second full page gives dpage 2 and offset 20.
					jifenList.addAll(moreEvents);
					mListAdapter.chageData();
					if (moreEvents.size() < pagerow) {
						ctrlLoadMore = 1;
					} else {
						dpage += 1;
						page = dpage * pagerow;
						ctrlLoadMore = 0;
					}
					onLoad();
				}
				break;
			// On failure, closes the dialog and stops both pull animations so the list can be
			// pulled again.
			case 99:
				dialogNew.dismiss();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};

	// 下拉刷新 清空了原有数据 从0开始加载
	@Override
	public void onRefresh() {

		// Always asks again from offset 0; case 1 in the handler then resets paging.
		WebThreadGetJifenlist webThread1 = new WebThreadGetJifenlist(userId, 0
				+ "", pagerow + "", this, handler, "Refresh");

		Thread thread1 = new Thread(webThread1);
		thread1.start();
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {

		// Does nothing once a short page has arrived, until a refresh clears ctrlLoadMore.
		if (ctrlLoadMore == 0) {
			WebThreadGetJifenlist webThread1 = new WebThreadGetJifenlist(
					userId, "" + page, pagerow + "", this, handler, "other");

			Thread thread1 = new Thread(webThread1);
			thread1.start();
		}
	}

	@Override
	public void onRight() {

	}

	@Override
	public void onLeft() {

	}

	/**
	 * Ends both the refresh and load-more animations and stamps the header with the current time.
	 */
	private void onLoad() {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String strTime = formatter.format(curDate);
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(strTime);

	}

	/* 积分明细列表适配器 */
	class JifenAdapter extends BaseAdapter {
		// 刷新数据
		public void chageData() {
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.jifen_adapter,
						null);

			} else {
				view = convertView;
			}
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_score = (TextView) view.findViewById(R.id.tv_score);

			String describes = jifenList.get(position).getDescription();
			String jifen = null;
			// Type 1 events are shown as gains with "+"; every other type is shown as a deduction
			// with "-".
			if (jifenList.get(position).getType() == 1) {
				jifen = "+" + jifenList.get(position).getNum();
			} else {
				jifen = "-" + jifenList.get(position).getNum();
			}

			tv_title.setText(describes);
			tv_score.setText(jifen);

			return view;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {

			return jifenList.size();
		}

	}

}
