/*
 * Shows the signed-in user's wallet: total profit, usable balance and a paged list of fund events.
 * onCreate and onResume each start two requests on new threads, one for the totals and one for the
 * first page of events, and both are given the shared handler. Replies come back as messages whose
 * what code decides how the JSON is applied. The handler owns the event list, the paging counters
 * and the yue balance that is forwarded to TiXianActivity. Pull-to-refresh restarts the list at
 * offset 0, and load-more asks for the next offset until a short page arrives.
 */
package com.welvoza.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.refreshList.XListView;
import com.welvoza.market.R;
import com.welvoza.market.bankcard.activity.TiXianActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.bean.QianbaoBean;
import com.welvoza.market.bean.SysFundEvent;
import com.welvoza.market.my.bean.SysBankCard;
import com.welvoza.market.webservice.WebThreadGetQianbao;
import com.welvoza.market.webservice.WebThreadGetqianbaolist;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QianbaoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private int click = 0;
    /**
     * Main screen instance read from a static field and used only to check login and read the user
     * id, so onCreate expects it to be set.
     */
    MainActivity activity;
    ProgressDialogNew dialogNew;
    TextView tv_shouyi, tv_yue;
    private Button bt_tixian;
    private List<SysFundEvent> fundEventList = new ArrayList<>();
    private XListView mListView;
    private FundEventAdapter mListAdapter;
    /**
     * Offset sent with the next load-more request; it is set to dpage times pagerow, so it goes
     * 10, 20, 30 with pagerow 10.
     */
    private int page = 0;
    /**
     * Count of full pages received since the last refresh.
     */
    private int dpage;
    private int pagerow = 10;
    /**
     * At 0, onLoadMore sends a request. It becomes 1 once a reply holds fewer than pagerow events,
     * and later load-more gestures then send nothing until a refresh brings a full page again.
     */
    private int ctrlLoadMore = 0;
    /**
     * Stays empty when the user is not logged in, and the requests are still sent with that empty
     * id.
     */
    String userId = "";
    /**
     * Usable balance from the latest totals reply, passed as the "yue" extra to TiXianActivity; it
     * is "0" until that reply arrives.
     */
    private String yue = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        activity = MainActivity.getmain;
        dialogNew = ProgressDialogNew.show(this, "加载中...");
        page = 0;
        dpage = 0;
        setContentView(R.layout.activity_wode_qianbao);
        findViewById(R.id.img_back).setOnClickListener(this);
        initListView();
        tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        bt_tixian = (Button) findViewById(R.id.bt_tixian);
        dialogNew = ProgressDialogNew.show(this, "加载中...");
        bt_tixian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QianbaoActivity.this, TiXianActivity.class);
                intent.putExtra("yue", yue);
                startActivity(intent);
            }
        });
        if (activity.getLogined()) {
            userId = activity.getSysUser().getId() + "";
        }

        dialogNew.show();
        WebThreadGetQianbao webThread = new WebThreadGetQianbao(userId, QianbaoActivity.this, handler);
        Thread thread = new Thread(webThread);
        thread.start();
        // First-page request with offset "0" and size pagerow, tagged "Refresh", where load-more
        // passes "other".
        WebThreadGetqianbaolist webThread1 = new WebThreadGetqianbaolist(userId, "0", pagerow + "", QianbaoActivity.this, handler, "Refresh");
        Thread thread1 = new Thread(webThread1);
        thread1.start();


    }

    @Override
    protected void onResume() {
        // Android calls onResume after onCreate as well, so a fresh start sends both requests a
        // second time. On return from another screen, such as TiXianActivity, it reloads the
        // balance and the first page.
        super.onResume();
        WebThreadGetQianbao webThread = new WebThreadGetQianbao(userId, QianbaoActivity.this, handler);
        Thread thread = new Thread(webThread);
        thread.start();
        WebThreadGetqianbaolist webThread1 = new WebThreadGetqianbaolist(userId, "0", pagerow + "", QianbaoActivity.this, handler, "Refresh");
        Thread thread1 = new Thread(webThread1);
        thread1.start();
    }

    private void initListView() {
        mListView = (XListView) findViewById(R.id.listView1);
        // Enables the pull-up footer; onRefresh and onLoadMore below receive the pull gestures.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListAdapter = new FundEventAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * This handler is created on the main thread, so handleMessage runs there. fundEventList is only
     * replaced or extended here, on the same thread the adapter reads it from.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, including what 3 and 99, must carry a "json" string in its data
            // bundle; an empty string means no data.
            String json = msg.getData().getString("json").toString();

            switch (msg.what) {
                case 1:// 刷新资金明细列表
                    if (!json.equals("") && json != "") {
                        // A refresh restarts paging, and the parsed list replaces the old one
                        // rather than being appended. Example: 10 events with pagerow 10 give
                        // dpage 1 and page 10, so the next load-more asks for offset 10. A reply
                        // of 7 events sets ctrlLoadMore to 1 and leaves page unchanged.
                        dpage = 0;
                        fundEventList = new ArrayList<SysFundEvent>();
                        Type type = new TypeToken<List<SysFundEvent>>() {
                        }.getType();
                        fundEventList = JsonPluginsUtil.jsonToBeanList(json, type);
                        fundEventList.size();
                        mListView.setAdapter(mListAdapter);
                        mListAdapter.chageData();

                        // Stops both pull indicators and stamps the refresh time.
                        onLoad();

                        if (fundEventList.size() < pagerow) {
                            ctrlLoadMore = 1;
                        } else {
                            dpage += 1;
                            page = dpage * pagerow;
                            ctrlLoadMore = 0;
                        }
                    }
                    break;
                case 2:// 加载更多资金明细
                    if (!json.equals("") && json != "") {
                        Type type = new TypeToken<List<SysFundEvent>>() {
                        }.getType();
                        List<SysFundEvent> moreEvents = JsonPluginsUtil.jsonToBeanList(json, type);
                        // Load-more appends to the current list, so pages accumulate until the
                        // next refresh replaces it. Example: after a first page of 10, another 10
                        // move dpage to 2 and page to 20, while a reply of 3 ends paging by
                        // setting ctrlLoadMore to 1.
                        fundEventList.addAll(moreEvents);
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
                case 3:
                    // Falls back to an empty SysBankCard when the reply is empty or lists no
                    // cards; only the first card in the list is forwarded.
                    SysBankCard bankCard = new SysBankCard();
                    String json1 = msg.getData().getString("json").toString();
                    if (!json1.equals("") && json1 != "") {
                        Type type = new TypeToken<List<SysBankCard>>() {
                        }.getType();
                        List<SysBankCard> cardList = JsonPluginsUtil.jsonToBeanList(json1, type);
                        if (cardList.size() > 0) {
                            bankCard = cardList.get(0);
                        }

                    }
                    // Starts TiXianActivity with the card and the current balance, whereas the
                    // withdraw button sends the balance alone.
                    Intent intent = new Intent(QianbaoActivity.this, TiXianActivity.class);
                    intent.putExtra("sysBankCard", bankCard);
                    intent.putExtra("yue", yue);
                    startActivity(intent);
                    dialogNew.dismiss();
                    break;
                case 0:// 获取累计收益和余额
                    if (!json.equals("") && json != "") {
                        QianbaoBean qianbaoBean = JsonPluginsUtil.jsonToBean(json, QianbaoBean.class);
                        if (qianbaoBean != null) {
                            String totalProfit = qianbaoBean.getTotalprofit();
                            String usableMoney = qianbaoBean.getUserablemoney();
                            tv_shouyi.setText(totalProfit + "");
                            tv_yue.setText(usableMoney + "");
                            // Keeps the shown balance so the withdraw screen receives the same
                            // value.
                            yue = usableMoney;
                        }
                    }
                    // An empty reply leaves the totals unchanged but still closes the dialog.
                    dialogNew.dismiss();
                    break;
                // Ends the loading dialog and both pull indicators without touching any data.
                case 99:
                    dialogNew.dismiss();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onRefresh() {
        WebThreadGetqianbaolist webThread1 = new WebThreadGetqianbaolist(userId, "0", pagerow + "", QianbaoActivity.this, handler, "Refresh");
        Thread thread1 = new Thread(webThread1);
        thread1.start();
    }

    @Override
    public void onLoadMore() {
        // Skips the request once ctrlLoadMore is 1. The offset comes from page, as set by the last
        // full reply.
        if (ctrlLoadMore == 0) {
            WebThreadGetqianbaolist webThread1 = new WebThreadGetqianbaolist(userId, page + "", pagerow + "", QianbaoActivity.this, handler, "other");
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

    private void onLoad() {
        // Formats the current time as yyyy-MM-dd HH:mm:ss for the list header's last-refresh
        // label.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String strTime = formatter.format(curDate);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(strTime);
    }

    /**
     * Draws fundEventList directly, so chageData must be called after the handler replaces or
     * extends that list.
     */
    class FundEventAdapter extends BaseAdapter {

        public void chageData() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reads the field on each call, so a list swapped in by a refresh is seen without
            // creating a new adapter.
            return fundEventList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // 没有可复用的视图，就生成一个新的视图
                convertView = getLayoutInflater().inflate(R.layout.jifen_adapter, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            String name = "";
            String money = "";
            // Maps eventType to a label and a sign. Types 1, 3, 4 and 6 get "+" and types 2, 5 and
            // 15 get "-". For example, type 2 with an amount of 12.5 shows 消费 and "-12.5".
            if (fundEventList.get(position).getEventType() == 1) {
                money = "+" + fundEventList.get(position).geteventmoney();
                name = "充值";
            } else if (fundEventList.get(position).getEventType() == 2) {
                money = "-" + fundEventList.get(position).geteventmoney();
                name = "消费";
            } else if (fundEventList.get(position).getEventType() == 3) {
                money = "+" + fundEventList.get(position).geteventmoney();
                name = "退款";
            } else if (fundEventList.get(position).getEventType() == 4) {
                money = "+" +fundEventList.get(position).geteventmoney();
                name = "分润";
            } else if (fundEventList.get(position).getEventType() == 5) {
                money = "-" + fundEventList.get(position).geteventmoney();
                name = "团队消费";
            } else if (fundEventList.get(position).getEventType() == 6) {
                money = "+" + fundEventList.get(position).geteventmoney();
                name = "团队退款";
            } else if (fundEventList.get(position).getEventType() == 15) {
                name = "提现";
                money = "-" + fundEventList.get(position).geteventmoney();
            }

            // Any other type leaves both strings empty, which also clears text left over in a
            // reused row.
            tv_title.setText(name);
            tv_score.setText(money);
            return convertView;
        }
    }
}
