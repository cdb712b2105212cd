/*
 * Shows one order, passed in as a serialized SysOrder under the "to_order" extra, and offers
 * actions that depend on its payment and delivery status. onCreate looks up the views first, then
 * initData picks which product list, logistics rows and action panel are visible, then initPage
 * fills in the receiver and money fields. Clicks open the address screens, start Alipay payment
 * after clearing the order's cart entries, or confirm receipt on a background thread. Background
 * work and the payment SDK report back through the shared handler. Results from the address
 * screens update both this order and the static OrdersActivity.orderList.
 */
package com.welvoza.market.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.talvevo.mobile_oa.Tools.ALiPay;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.welvoza.market.R;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.activity.AddAddressActivity;
import com.welvoza.market.my.activity.AddressActivity;
import com.welvoza.market.my.adapter.GoodsListAdapter_order;
import com.welvoza.market.order.bean.SysOrder;
import com.welvoza.market.order.bean.SysOrderDetail;
import com.welvoza.market.order.webservice.WebThreadConfirmOrder;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.shopCart.webservice.WebThreadDeleteShopCartByOrderId;
import com.sysadex.adapter.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrdersDetail extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private ImageLoader imageloader;
    /**
     * The order being shown. initData reads it once and every later step uses it. Its receive
     * address is rewritten after an address change, so hasAddress sees the new value.
     */
    private SysOrder sysOrder;
    /**
     * Opened in onCreate and again before confirming receipt; only the handler dismisses it.
     */
    ProgressDialogNew dialogNew;

    private TextView tv_orders_num, tv_orders_name, tv_orders_phonenum,
            tv_orders_address_detail, tv_orders_shangpinzonge, tv_orders_youfei,
            tv_orders_shifukuan, tv_orders_youhui;
    
    ImageView iv_shangputubiao;
    TextView tv_name;
    TextView tv_orders_chengyungongsi;
    TextView tv_orders_yundanhao;
    LinearLayout ll_dianji;
    private TextView tv_orders_chengyungongsi_title;
    private TextView tv_orders_yundanhao_title;
    LinearLayout ll_wuliuxinxi;
    LinearLayout ll_orders_yundanhao;
    TextView tv_shop;
    //支付布局
    LinearLayout ll_zhifu;
    //收货布局
    LinearLayout ll_shouhuo;
    //评价布局
    LinearLayout ll_pingjia;
    //确定按钮
    Button bt_queding;
    /**
     * Starts empty and is replaced by the order's own detail list in initData unless the order
     * type is 4. The item click listener reads rows from this field, so it must stay the same list
     * the adapter was given.
     */
    List<SysOrderDetail> list = new ArrayList<SysOrderDetail>();
    GoodsListAdapter_order adapter_order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_detail);

        // The loading dialog is shown before any data is set; the handler closes it later, not
        // this method.
        dialogNew = ProgressDialogNew.show(OrdersDetail.this, "加载中...");
        imageloader = ImageLoader.getInstance(this);

        // initView must run first because initData and initPage write to the views it looks up,
        // and initPage reads the sysOrder that initData stores.
        initView();
        initData();
        initPage();
    }

    /**
     * Looks up every view used later and sends the six clickable views to onClick, which tells
     * them apart by id.
     */
    private void initView() {

        tv_orders_num = (TextView) findViewById(R.id.tv_orders_num);
        tv_orders_name = (TextView) findViewById(R.id.tv_orders_name);
        tv_orders_phonenum = (TextView) findViewById(R.id.tv_orders_phonenum);
        tv_orders_address_detail = (TextView) findViewById(R.id.tv_orders_address_detail);
        tv_orders_shangpinzonge = (TextView) findViewById(R.id.tv_orders_shangpinzonge);
        tv_orders_youfei = (TextView) findViewById(R.id.tv_orders_youfei);
        tv_orders_shifukuan = (TextView) findViewById(R.id.tv_orders_shifukuan);
        tv_orders_youhui = (TextView) findViewById(R.id.tv_orders_youhui);
        tv_shop=(TextView) findViewById(R.id.tv_shop);
        tv_orders_yundanhao_title = (TextView) findViewById(R.id.tv_orders_yundanhao_title);
        tv_orders_chengyungongsi_title = (TextView) findViewById(R.id.tv_orders_chengyungongsi_title);

        listView = (ListView) findViewById(R.id.lv_orderDetail);
        ll_dianji = (LinearLayout) findViewById(R.id.ll_dianji);
        iv_shangputubiao = (ImageView) findViewById(R.id.iv_shangputubiao);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_orders_chengyungongsi = (TextView) findViewById(R.id.tv_orders_chengyungongsi);
        tv_orders_yundanhao = (TextView) findViewById(R.id.tv_orders_yundanhao);
        ll_zhifu=(LinearLayout) findViewById(R.id.ll_zhifu);
        ll_shouhuo=(LinearLayout) findViewById(R.id.ll_shouhuo);
        ll_pingjia=(LinearLayout) findViewById(R.id.ll_pingjia);
        ll_wuliuxinxi=(LinearLayout) findViewById(R.id.ll_wuliuxinxi);
        ll_orders_yundanhao=(LinearLayout) findViewById(R.id.ll_orders_yundanhao);
        bt_queding=(Button) findViewById(R.id.bt_queding);
        findViewById(R.id.lin_orders_address).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.bt_quxiao).setOnClickListener(this);
        findViewById(R.id.bt_queding).setOnClickListener(this);
        findViewById(R.id.bt_querenshouhuo).setOnClickListener(this);
        findViewById(R.id.bt_quxiao1).setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initData() {
        // When the extra is missing, no visibility is changed here and every view keeps its layout
        // visibility.
        sysOrder = (SysOrder) this.getIntent().getSerializableExtra("to_order");
        if (sysOrder != null) {
            // 订单类型为4时显示点击信息，否则显示商品列表
            if(sysOrder.getOrderType()==4){
                ll_dianji.setVisibility(View.VISIBLE);
            }else{
                ll_dianji.setVisibility(View.GONE);
                // Type 4 orders never get an adapter, so their list view stays empty. For other
                // types the adapter and the click listener share this list, so a clicked position
                // maps to the detail shown in that row.
                list = sysOrder.getOrderDetails();
                adapter_order = new GoodsListAdapter_order(OrdersDetail.this, list);
                listView.setAdapter(adapter_order);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        SysOrderDetail info = list.get(position);
                        // Rows without goods ignore the click. Otherwise the goods id goes to
                        // DetailActivity as a string, with flag "1".
                        if (info.getGoods() == null) {
                            return;
                        }
                        Intent intent = new Intent(OrdersDetail.this, DetailActivity.class);
                        intent.putExtra("flag", "1");
                        intent.putExtra("id", info.getGoods().getId() + "");
                        OrdersDetail.this.startActivityForResult(intent, 0);
                    }
                });
            }
            // 物流信息
            if (sysOrder.getInvoice() != null&&sysOrder.getInvoice().getCompanyName()!=null) {
                tv_orders_chengyungongsi.setText(sysOrder.getInvoice().getCompanyName());
            } else {
                ll_wuliuxinxi.setVisibility(View.GONE);
            }

            // The carrier row and the waybill row are checked separately. An invoice with a
            // company name but no delivery number hides only the waybill row.
            if (sysOrder.getInvoice() != null&&sysOrder.getInvoice().getDeliveryNumber()!=null) {
                tv_orders_yundanhao.setText(sysOrder.getInvoice().getDeliveryNumber());
            } else {
                ll_orders_yundanhao.setVisibility(View.GONE);
            }
            // If the shop or its name is missing, the shop label keeps its layout text.
            if(sysOrder.getShop()!=null&&sysOrder.getShop().getName()!=null){
                tv_shop.setText(sysOrder.getShop().getName());
            }

            // Pay status 0 shows the payment panel and 1 picks a panel by delivery status. Any
            // other value leaves all three panels at their layout visibility.
            int zhifu_stuts = sysOrder.getPayStatus();
            switch (zhifu_stuts) {
                case 0:
                    // 待付款
                    // 处理商品状态：只有全部商品状态为3时才显示确定按钮
                    boolean flag = true;
                    // flag starts true, so a null or empty detail list still shows the pay button.
                    // Any detail with no goods, or with goods status other than 3, turns it off.
                    // For example, statuses 3,3 show the button and 3,1 hide it.
                    if(sysOrder.getOrderDetails()!=null){
                        if(sysOrder.getOrderDetails().size()>0){
                            for (int i = 0; i < sysOrder.getOrderDetails().size(); i++) {

                                if(sysOrder.getOrderDetails().get(i).getGoods()==null||sysOrder.getOrderDetails().get(i).getGoods().getStatus()!=3){
                                    flag=false;
                                }
                            }
                        }
                    }
                    // The payment panel is visible either way; only the pay button inside it
                    // depends on flag.
                    if (flag) {
                        ll_zhifu.setVisibility(View.VISIBLE);
                        bt_queding.setVisibility(View.VISIBLE);
                    } else {
                        ll_zhifu.setVisibility(View.VISIBLE);
                        bt_queding.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Delivery statuses 0, 1 and 2 all show the receipt panel, 3 shows the review
                    // panel, and other values show neither.
                    int deliveryStatus = sysOrder.getDeliveryStatus();
                    switch (deliveryStatus) {
                        case 0:
                            ll_shouhuo.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            ll_shouhuo.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            ll_shouhuo.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            //评价
                            ll_pingjia.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    // 已付款
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 填充
     */

    private void initPage() {

        tv_orders_num.setText(sysOrder.getSerialNumber());//订单编号

        tv_orders_name.setText(sysOrder.getReceiveUser());
        tv_orders_address_detail.setText(sysOrder.getReceiveAdd());
        tv_orders_phonenum.setText(sysOrder.getUserPhone());

        // 商品总价
        if (sysOrder.getMoney() != null) {
            // Pattern 0.00 always gives two decimals, so 12.5 shows as 12.50. A missing total
            // shows a bare 0.
            double money = sysOrder.getMoney();
            DecimalFormat myformat = new DecimalFormat("0.00");
            String moneyText = myformat.format(money);
            tv_orders_shangpinzonge.setText(moneyText);
        }else{
            tv_orders_shangpinzonge.setText(0+"");
        }

        // 运费
        if (sysOrder.getDeliveryFee() != null) {
            double deliveryFee = sysOrder.getDeliveryFee();
            DecimalFormat myformat = new DecimalFormat("0.00");
            String deliveryFeeText = myformat.format(deliveryFee);
            tv_orders_youfei.setText(deliveryFeeText);
        }else{
            tv_orders_youfei.setText("0.00");
        }

        // 商品实付款
        tv_orders_youhui.setText("0.00");
        if (sysOrder.getPayMoney() != null) {
            double payMoney = sysOrder.getPayMoney();
            DecimalFormat myformat = new DecimalFormat("0.00");
            String payMoneyText = myformat.format(payMoney);
            tv_orders_shifukuan.setText(payMoneyText);
            // A missing fee counts as 0, so the discount below can still be computed.
            double youfei=0;
            if(sysOrder.getDeliveryFee()!=null){
                youfei=sysOrder.getDeliveryFee();
            }
            Log.e("怎么算的","订单金额： "+sysOrder.getMoney()+" 邮费："+sysOrder.getDeliveryFee()+" 实付金额："+sysOrder.getPayMoney());
            // The discount row shows payMoney minus money minus fee, with missing money taken as
            // 0. For money 100, fee 10 and payMoney 95 this gives -15, shown as -15.00. When
            // payMoney is missing, the row keeps the 0.00 set above.
            double youhui=sysOrder.getPayMoney()-(sysOrder.getMoney()==null?0:sysOrder.getMoney())-youfei;
            String youhuiText=myformat.format(youhui);
            tv_orders_youhui.setText(youhuiText);
        }else{
            tv_orders_shifukuan.setText("0.00");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_quxiao:
                finish();
                break;
            // 地址
            case R.id.lin_orders_address:
                // Opens the address list with flag "1" and this order's id. A chosen address comes
                // back through onActivityResult with result code 1.
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("orderId", sysOrder.getId() + "");
                startActivityForResult(intent, 0);
                break;

            case R.id.bt_queding:


                // The check uses only sysOrder's receive address, which onActivityResult updates.
                // After an address is added, the same button goes on to payment.
                if (hasAddress()) {
                    //有收货地址则清理购物车并发起支付
                    String userId = MainActivity.getmain.getSysUser().getId() + "";
                    // Cart clean-up runs on its own thread and payment starts right after. Neither
                    // waits for the other, and both report to handler.
                    WebThreadDeleteShopCartByOrderId webThread = new WebThreadDeleteShopCartByOrderId(userId, sysOrder.getId().toString(), this, handler);
                    Thread thread = new Thread(webThread);
                    thread.start();
                    // The serial number is passed twice, once turned into a string, along with
                    // payMoney. The outcome arrives in handler under ALiPay.SDK_PAY_FLAG.
                    ALiPay.pay(OrdersDetail.this, handler, "" + sysOrder.getSerialNumber(), sysOrder.getPayMoney(), sysOrder.getSerialNumber());
                } else {
                    dialogAddAddress();
                }

                break;
            case R.id.bt_quxiao1:
                finish();
                break;
            case R.id.bt_querenshouhuo:

                dialogConfirmReceipt();

                break;

            default:
                break;
        }
    }


    /**
     * True only for a non-null, non-empty address string; a string of spaces counts as an address.
     */
    private boolean hasAddress(){

        if(sysOrder.getReceiveAdd()!=null&&!sysOrder.getReceiveAdd().equals("")){
            return true;

        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch checks resultCode, not requestCode. Any child screen that returns code 1 with
        // these extras is treated as an address change, whichever request started it.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:

                String orderid = data.getStringExtra("orderid");
                String ReceiveAdd = data.getStringExtra("ReceiveAdd");
                String ReceiveUser = data.getStringExtra("ReceiveUser");
                String UserPhone = data.getStringExtra("UserPhone");
                tv_orders_name.setText(ReceiveUser);
                tv_orders_phonenum.setText(UserPhone);
                tv_orders_address_detail.setText(ReceiveAdd);
                // The matching order in the static list used by OrdersActivity gets the new
                // receiver, phone and address. The match compares its id as a string with the
                // returned orderid.
                for (int i = 0; i < OrdersActivity.orderList.size(); i++) {
                    if (String.valueOf(OrdersActivity.orderList.get(i).getId()).equals(orderid)) {

                        OrdersActivity.orderList.get(i).setReceiveAdd(ReceiveAdd);
                        OrdersActivity.orderList.get(i).setUserPhone(UserPhone);
                        OrdersActivity.orderList.get(i).setReceiveUser(ReceiveUser);
                    }

                }
                // Only the address is copied into sysOrder. Name and phone are displayed but not
                // stored on it.
                sysOrder.setReceiveAdd(ReceiveAdd);
                Toast.makeText(OrdersDetail.this, "修改成功", Toast.LENGTH_SHORT).show();

                break;

            default:
                break;
        }
    }

    /**
     * Created on the activity's thread, so worker threads and the payment SDK reach the views
     * through it. The message code picks the branch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 40://确认收货
                    // For an empty reply this branch does nothing, and the progress dialog is not
                    // dismissed.
                    String json = msg.getData().getString("json").toString();
                    if (!json.equals("") && json != "") {


                        SussBean stateBean = JsonPluginsUtil.jsonToBean(
                                json, SussBean.class);
                        if (stateBean != null) {

                            // success is compared with the strings "false" and "true"; any other
                            // value shows no message. On "true", result code 1 is returned to the
                            // caller before the screen closes.
                            if (stateBean.getSuccess().equals("false")) {
                                Toast.makeText(OrdersDetail.this, "确认失败，请重新尝试", Toast.LENGTH_LONG)
                                        .show();
                            } else if (stateBean.getSuccess().equals("true")) {
                                Toast.makeText(OrdersDetail.this, "确认成功,请评价", Toast.LENGTH_SHORT)
                                        .show();
                                Intent intt = new Intent(OrdersDetail.this, OrdersActivity.class);
                                OrdersDetail.this.setResult(1, intt);
                                finish();
                            }

                        } else {
                            Toast.makeText(OrdersDetail.this, "订单有误，请重新尝试", Toast.LENGTH_LONG)
                                    .show();
                        }
                        dialogNew.dismiss();

                    }
                    break;
                case ALiPay.SDK_PAY_FLAG:// 支付宝支付结果
                    // msg.obj is read as the SDK's result string, and its status code is taken
                    // from PayResult.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrdersDetail.this, "支付成功,请等待发货", Toast.LENGTH_SHORT).show();
                        // Success returns result code 1, the same code as a confirmed receipt, and
                        // closes the screen. Pending or failed payments only show a message and
                        // keep it open.
                        Intent intt = new Intent(OrdersDetail.this, OrdersActivity.class);
                        OrdersDetail.this.setResult(1, intt);
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrdersDetail.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(OrdersDetail.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Code 99 and any unlisted code only close the progress dialog.
                case 99:

                    dialogNew.dismiss();
                    break;
                default:

                    dialogNew.dismiss();
                    break;
            }
        }
    };
    /**
     * Asks before confirming. On yes, the progress dialog is shown and the confirm request runs on
     * a new thread with this order's id, replying through handler. Cancel only closes the prompt.
     */
    private void dialogConfirmReceipt() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认收货?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialogNew.show();
                WebThreadConfirmOrder webThread = new WebThreadConfirmOrder(sysOrder.getId() + "", OrdersDetail.this, handler);
                Thread thread = new Thread(webThread);
                thread.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * On yes, opens AddAddressActivity with type "3" and this order's id under request code 1. The
     * saved address comes back through onActivityResult if that screen returns result code 1.
     */
    private void dialogAddAddress() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请先添加收货地址，再进行支付");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent=new Intent(OrdersDetail.this,AddAddressActivity.class);
                intent.putExtra("type","3");
                intent.putExtra("orderid",sysOrder.getId() + "");
                startActivityForResult(intent,1);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }
}
