/*
 * Shows the signed-in user's fund event records, ten at a time, each with a label, a signed amount
 * and a status. onCreate and pull-down refresh both request offset 0. Pull-up load-more requests
 * the offset held in page. A web thread runs each request off the main thread and posts its reply
 * to handler. handler parses the JSON into recordList and updates the paging state (page, dpage,
 * ctrlLoadMore) that onLoadMore reads. The inner adapter draws rows straight from recordList.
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
import com.welvoza.market.bean.SysFundEvent_txjl;
import com.welvoza.market.webservice.WebThreadGetqianbao_tixianjilv_list;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists withdrawal records page by page in a pull-to-refresh list. Replies come back through
 * handler: what 1 replaces the whole list, what 2 appends to it, 0 only closes the dialog, and
 * 99 also ends the list's refresh or load-more.
 */
public class TixianJiLuActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	private int click = 0;
	
	/**
	 * Read in onCreate only, for the login state and the user's id.
	 */
	MainActivity activity;
	
	private XListView mListView;
	private RecordAdapter mListAdapter;
	
	/**
	 * The handler and the adapter share this list. The handler either swaps in a new list or
	 * appends to it, on the thread that created the handler.
	 */
	private List<SysFundEvent_txjl> recordList=new ArrayList<SysFundEvent_txjl>();
	/**
	 * Offset sent by load-more, kept equal to dpage * pagerow; for example, after two full pages
	 * of 10 it is 20.
	 */
	private int page = 0;
	private int pagerow = 10;
	/**
	 * 0 lets onLoadMore fetch. 1 means the last page came back short, so load-more sends nothing
	 * until a replacing reply with a full page resets it.
	 */
	private int ctrlLoadMore=0;
	String userId="";
	ProgressDialogNew dialogNew;
	/**
	 * Number of full pages received since the last reply that replaced the list.
	 */
	private int dpage;
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The "json" entry is read for every message type, including 0 and 99.
			String json = msg.getData().getString("json").toString();
			switch (msg.what) {
			case 0:
				dialogNew.dismiss();
				break;
			case 1:
				dialogNew.dismiss();
				// An empty reply leaves the current list on screen.
				if (!json.equals("") && json != "") {
					// Replacing the list restarts paging from the first page.
					dpage=0;
					recordList=new ArrayList<SysFundEvent_txjl>();
					Type type = new TypeToken<List<SysFundEvent_txjl>>() {}.getType();
					recordList = JsonPluginsUtil.jsonToBeanList(json, type);
					// The adapter reads recordList directly, so the newly assigned list is shown
					// once the adapter is notified.
					mListView.setAdapter(mListAdapter);
					mListAdapter.chageData();
					onLoad();
					// A short page marks the end. For example, 7 records against a page size of 10
					// sets ctrlLoadMore to 1, while exactly 10 moves page to 10 for the next
					// load-more.
					if (recordList.size() < pagerow) {
						ctrlLoadMore = 1;
					} else {
						dpage++;
						page = dpage * pagerow;
						ctrlLoadMore = 0;
					}
				}
				break;
			case 2:
				dialogNew.dismiss();
				if(!json.equals("") && json != ""){
					Type type=new TypeToken<List<SysFundEvent_txjl>>(){}.getType();
					List<SysFundEvent_txjl> moreRecords=JsonPluginsUtil.jsonToBeanList(json, type);
					// Appends in place, so rows already shown keep their positions.
					recordList.addAll(moreRecords);
					mListAdapter.chageData();
					// This is the same end-of-data test, applied only to the appended page; a full
					// 10 after offset 10 moves the offset to 20.
					if(moreRecords.size() < pagerow) {
						ctrlLoadMore=1;
					}else{
						dpage++;
						page = dpage * pagerow;
						ctrlLoadMore=0;
					}
					onLoad();
				}
				break;
			// Ends both list indicators without touching the data.
			case 99:
				dialogNew.dismiss();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				break;
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent();
		activity=activity.getmain;
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		page = 0;
		dpage = 0;
		setContentView(R.layout.activity_wode_qianbao_tixianjilu);

		findViewById(R.id.img_back).setOnClickListener(this);// 返回

		initListView();
		dialogNew = ProgressDialogNew.show(this, "加载中...");
		// Without a login, userId stays empty and the request below is still sent with it.
		if (activity.getLogined()) {
			userId = "" + activity.getSysUser().getId();
		}
		dialogNew.show();
		//获取提现记录
		WebThreadGetqianbao_tixianjilv_list webThread1=new WebThreadGetqianbao_tixianjilv_list(userId,"0", pagerow+"", TixianJiLuActivity.this, handler,"Refresh");
    	// The web call runs on its own thread, and its reply reaches the activity only through
    	// handler.
    	Thread thread1=new Thread(webThread1);
    	thread1.start();			
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initListView() {
		mListView= (XListView) findViewById(R.id.listView1);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	    mListAdapter=new RecordAdapter();
		mListView.setAdapter(mListAdapter);
				
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 返回键
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回键
			finish();
			break;
		}

	}
	//刷新接口
	@Override
	public void onRefresh() {
		// Always asks for offset 0 and one page. page and dpage are reset only when the replacing
		// reply arrives, not here.
		WebThreadGetqianbao_tixianjilv_list webThread1=new WebThreadGetqianbao_tixianjilv_list(userId,"0", pagerow+"", TixianJiLuActivity.this, handler,"Refresh");
    	Thread thread1=new Thread(webThread1);
    	thread1.start();		
	}
	//加载更多
	@Override
	public void onLoadMore() {
		// Requests the next page at the current offset, but only while ctrlLoadMore is 0.
		if(ctrlLoadMore==0){
			WebThreadGetqianbao_tixianjilv_list webThread3=new WebThreadGetqianbao_tixianjilv_list(userId,page+"", pagerow+"", TixianJiLuActivity.this, handler,"other");
	    	Thread thread3=new Thread(webThread3);
	    	thread3.start();
		}
	}
	@Override
	public void onRight() {
		
		
	}
	@Override
	public void onLeft() {
	
		
	}
	/**
	 * Runs after data arrives: it closes both the refresh and load-more indicators and stamps the
	 * current local time as the last refresh time.
	 */
	private void onLoad() {
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTime = format1.format(new Date());
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(strTime);
	}
	/**
	 * Reads recordList from the activity on every call, so assigning a new list there and calling
	 * chageData is enough to show it.
	 */
	class RecordAdapter extends BaseAdapter {

		public void chageData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return recordList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate;
			// Reuses the row view the list passes back and inflates only when there is none.
			if(convertView==null)
			{
				inflate = getLayoutInflater().inflate(R.layout.jifen_adapter, null);
			}else{
				
				inflate=convertView;
			}
			TextView tv_title=(TextView) inflate.findViewById(R.id.tv_title);
			TextView tv_score=(TextView) inflate.findViewById(R.id.tv_score);
			TextView tv_status = (TextView) inflate.findViewById(R.id.tv_status);
			String title="";
			String money="";
			// Event type picks the label and the sign. Types 1, 3, 4 and 6 show +amount, and 2 and
			// 5 show -amount. Any other type except 15 leaves both texts empty.
			if (recordList.get(position).getEventType() == 1) {
				// 充值
				money = "+" + recordList.get(position).getEventMoney();
				title = "充值";
			}else if(recordList.get(position).getEventType() == 2) {
				// 消费
				money = "-" + recordList.get(position).getEventMoney();
				title = "消费";
			} else if (recordList.get(position).getEventType() == 3) {
				// 退款
				money = "+" + recordList.get(position).getEventMoney();
				title = "退款";
			} else if (recordList.get(position).getEventType() == 4) {
				// 分润
				money = "+" + recordList.get(position).getEventMoney();
				title = "分润";
			}else if(recordList.get(position).getEventType() == 5){
				//团队消费
				money = "-" + recordList.get(position).getEventMoney();
				title = "团队消费";
			}else if(recordList.get(position).getEventType() == 6){
				//团队退款
				money = "+" + recordList.get(position).getEventMoney();
				title = "团队退款";
			}else if(recordList.get(position).getEventType() == 15){
				// Type 15 shows the record's creation time in place of a label.
				money = "-" + recordList.get(position).getEventMoney();
				// createTime is parsed as a millisecond timestamp string; a non-numeric value
				// throws NumberFormatException here.
				Date d = new Date(Long.parseLong(recordList.get(position).getCreateTime()));
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 				 
				title = sdf.format(d);
			}
			tv_title.setText(title);
			tv_score.setText(money);
			tv_status.setText(""+statuString(recordList.get(position).getStatus()));
			return inflate;
		}
		/**
		 * Maps statuses 0 to 3 to labels; any other value gives an empty string.
		 */
		public String statuString(short status2){
			String string="";
			if (status2==0) {
				string = "未处理";
			}else if (status2 == 1) {
				string = "已处理";
			}else if(status2 == 2){
				string = "处理中";
			}else if(status2 == 3){
				string = "拒绝";
			}
			return string;
		}
	}
}
