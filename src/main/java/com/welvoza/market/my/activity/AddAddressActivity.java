/*
 * Screen for entering a new delivery address. The user fills in the name, phone and detail text,
 * picks province, city and district from a three-level picker built from an assets JSON file, and
 * chooses a street on a separate screen that returns three street values. Saving checks the
 * fields, then sends them on a worker thread through WebThreadAddAddress, and the replies come
 * back to the main-thread handler. A "type" extra selects the mode: "2" prefills the inputs from a
 * passed address, and "3" carries an order id, so a successful add goes on to update that order's
 * address before the screen closes. The picker lists are filled once by a background thread, which
 * the picker joins before reading them.
 */
package com.welvoza.market.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.talvevo.mobile_oa.Tools.JsonPluginsUtil;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.CheckPhoneNumber;
import com.talvevo.mobile_oa.Tools.cy.ToastTools;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.bean.JsonBean;
import com.welvoza.market.my.bean.SysAddress;
import com.welvoza.market.my.bean.SysArea;
import com.welvoza.market.my.webservice.WebThreadAddAddress;
import com.welvoza.market.order.webservice.WebThreadUpdateOrderAddress;
import com.welvoza.market.register.bean.SussBean;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的——新增地址
 *
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife in onCreate; tapping it hides the keyboard and opens the area picker.
     */
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    private ImageView img_back;
    private EditText tv_address_shouhuoren;
    private EditText tv_address_phonenum;
    private EditText tv_address_xiangxidizhi;
    private Button bt_addressadd;
    /**
     * Holds the dash-joined picker text, such as "广东省-广州市-天河区". It stays empty until a picker
     * choice is made, and the save check treats empty as no area chosen.
     */
    private String cityString = "";
    String shouHuoRenString;
    String phoneNumsString;
    String addresssString;
    String typeString = "";
    String orderid;
    /**
     * City name handed to the street screen. It is empty until the picker sets it, and the street
     * button will not open while it is empty.
     */
    String selectCity = "";
    @BindView(R.id.tv_jiedao)
    TextView mTvJieDao;
    //街道标识
    private static final int REQUEST_CODE_JIEDAO = 0;

    /**
     * Id of the chosen third-level area, sent with the new address.
     */
    String areaidString;
    private String citycodeString;
    private String userid;
    /**
     * Sent as 1 when the user has no saved addresses yet, so the first address becomes the
     * default, and when the list was never loaded (opened straight from an order).
     */
    private String isDefault = "0";
    SysAddress sysAddress;
    /**
     * Progress dialog shown while a request runs and dismissed by each handled reply.
     */
    ProgressDialogNew dialogNew;

    private Thread thread;

    private List<JsonBean> options1Items = new ArrayList<>();
    private List<List<JsonBean.CityBean>> options2Items = new ArrayList<>();
    private List<List<List<JsonBean.CityBean.AreaBean>>> options3Items = new ArrayList<>();

    /**
     * Street values returned by the street screen; all three must be non-empty before saving is
     * allowed.
     */
    private String baiduAdds;
    private String baiduLat;
    private String baiduLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ButterKnife.bind(this);
        // The launching intent must carry extras with a "type" string, since this line and the
        // mode checks below use them without a null check.
        typeString = this.getIntent().getExtras().getString("type");
        dialogNew = ProgressDialogNew.show(this, "加载中...");
        initView();
        initListener();

        // Reads the list kept in AddressActivity's static field, so the result depends on whether
        // that screen loaded addresses earlier in the process.
        if (AddressActivity.addressList == null || AddressActivity.addressList.size() == 0) {
            isDefault = "1";
        }

        // Mode "2" fills only the text inputs from the passed address. The area and street are
        // still empty, so the user must pick them again before saving passes.
        if (typeString.equals("2")) {
            sysAddress = (SysAddress) getIntent().getSerializableExtra("sysAddress");
            tv_address_shouhuoren.setText(sysAddress.getName());
            tv_address_phonenum.setText(sysAddress.getPhone());
            tv_address_xiangxidizhi.setText(sysAddress.getDetailedAdd());
        } else if (typeString.equals("3")) {
            // Kept for mode "3", where a successful add chains an update of this order's address.
            orderid = this.getIntent().getStringExtra("orderid");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the province, city and district lists from assets on a background thread, once:
        // a later resume keeps the lists already loaded.
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The save checks run in a fixed order: name, phone, area, street, detail, then phone
        // format. The first one that fails shows a toast and nothing is sent; a request starts
        // only when all of them pass.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_addressadd:
                shouHuoRenString = tv_address_shouhuoren.getText().toString();
                phoneNumsString = tv_address_phonenum.getText().toString();
                addresssString = tv_address_xiangxidizhi.getText().toString();
                if (shouHuoRenString.equals("")) {
                    ToastTools.showShort(AddAddressActivity.this,
                            "请输入收货人");
                } else if (phoneNumsString.equals("")) {
                    ToastTools.showShort(AddAddressActivity.this,
                            "请输入联系电话");
                } else if (cityString.equals("")) {
                    ToastTools.showShort(AddAddressActivity.this,
                            "请选择地区");
                } else if (TextUtils.isEmpty(baiduAdds) || TextUtils.isEmpty(baiduLat) || TextUtils.isEmpty(baiduLng)) {
                    ToastUtils.showShortToast(mContext, "请选择街道");
                } else if (addresssString.equals("")) {
                    ToastTools.showShort(AddAddressActivity.this,
                            "请输入详细地址");
                } else {
                    boolean isMobilNo = CheckPhoneNumber.isMobileNO(phoneNumsString);
                    if (!isMobilNo) {
                        ToastTools.showShort(AddAddressActivity.this,
                                "手机号格式不正确");
                    } else {
                        // The user id comes from the logged-in user held by MainActivity's static
                        // instance.
                        userid = MainActivity.getmain.getSysUser().getId().toString();
                        SysAddress sysAddress = new SysAddress();
                        SysArea sysArea = new SysArea();
                        sysArea.setId(citycodeString + "0000");
                        sysAddress.setArea(sysArea);
                        sysAddress.setAreaAdds(cityString);
                        sysAddress.setDetailedAdd(addresssString);
                        sysAddress.setUserId(userid);
                        sysAddress.setIsDefault("0");
                        sysAddress.setName(shouHuoRenString);
                        sysAddress.setPhone(phoneNumsString);
                        dialogNew.show();
                        // Sends isDefault, the area text and id, the detail and contact text, and
                        // the three street values; the handler below reads the reply.
                        WebThreadAddAddress webThread = new WebThreadAddAddress(
                                isDefault, cityString, addresssString, userid,
                                shouHuoRenString, phoneNumsString, areaidString,
                                "", AddAddressActivity.this, handler, baiduAdds, baiduLng, baiduLat);
                        // A new local thread for each save, separate from the field thread that
                        // loads the picker data.
                        Thread thread = new Thread(webThread);
                        thread.start();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Created during construction on the main thread, so replies from the worker threads are
     * handled there. Here what 0 is the add reply, 40 is the order-address update reply, and 99
     * shows the service-error toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String json2 = msg.getData().getString("json").toString();
                    // An empty reply is turned into a 99 message, so the user sees the
                    // service-error toast.
                    if (!json2.equals("") && json2 != "") {
                        SussBean stateBean = JsonPluginsUtil.jsonToBean(json2, SussBean.class);
                        // A status of "false" keeps the screen open for another try; a status
                        // other than "true" or "false" shows nothing.
                        if (stateBean.getStatus().equals("false")) {
                            Toast.makeText(AddAddressActivity.this, "新增失败，请重新尝试",
                                    Toast.LENGTH_LONG).show();
                        } else if (stateBean.getStatus().equals("true")) {
                            Toast.makeText(AddAddressActivity.this, "新增成功",
                                    Toast.LENGTH_LONG).show();
                            // Refreshes the default address held by MainActivity so other screens
                            // see the new one.
                            MainActivity.getmain.loadDefaultAdds();

                            // In mode "3" the screen stays open and starts an order-address update
                            // with the same detail and contact text; that reply comes back through
                            // this same handler.
                            if (typeString.equals("3")) {
                                dialogNew.show();
                                WebThreadUpdateOrderAddress webThread3 = new WebThreadUpdateOrderAddress(
                                        orderid, addresssString, shouHuoRenString,
                                        phoneNumsString, AddAddressActivity.this,
                                        handler);
                                Thread thread3 = new Thread(webThread3);
                                thread3.start();
                            } else {
                                // Result code 1 tells the caller that an address was added.
                                Intent intent = new Intent();
                                setResult(1, intent);
                                finish();
                            }

                        }
                    } else {
                        handler.sendEmptyMessage(99);
                    }
                    dialogNew.dismiss();
                    break;
                case 40:
                    String json4 = msg.getData().getString("json").toString();
                    SussBean stateBean = JsonPluginsUtil.jsonToBean(json4, SussBean.class);
                    // This reply is judged by its success field rather than status; on "true" the
                    // screen closes with result code 1.
                    if (stateBean.getSuccess().equals("false")) {
                        Toast.makeText(AddAddressActivity.this, "修改失败，请重新尝试",
                                Toast.LENGTH_SHORT).show();
                    } else if (stateBean.getSuccess().equals("true")) {
                        Intent intent = new Intent();
                        setResult(1, intent);
                        intent.putExtra("orderid", orderid);
                        intent.putExtra("ReceiveAdd", addresssString);
                        intent.putExtra("ReceiveUser", shouHuoRenString);
                        intent.putExtra("UserPhone", phoneNumsString);
                        finish();
                    }
                    dialogNew.dismiss();
                    break;
                case 99:
                    ToastTools.showShort(AddAddressActivity.this, "服务异常");
                    dialogNew.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    // 初始化组件
    private void initView() {
        tv_address_shouhuoren = (EditText) findViewById(R.id.tv_address_shouhuoren);
        tv_address_phonenum = (EditText) findViewById(R.id.tv_address_phonenum);
        tv_address_xiangxidizhi = (EditText) findViewById(R.id.tv_address_xiangxidizhi);
        bt_addressadd = (Button) findViewById(R.id.bt_addressadd);
        bt_addressadd.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
    }

    private void initListener() {
        img_back.setOnClickListener(this);
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收起键盘
                Utils.hideKeyboard(v);
                showPickerView();
            }
        });

        //选择街道
        mTvJieDao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The street screen needs a city name, which exists only after a picker choice.
                if (TextUtils.isEmpty(selectCity)) {
                    ToastUtils.showShortToast(mContext, "请先选择地区");
                    return;
                }

                Intent i = new Intent(mContext, SelecetJieDaoActivity.class);
                i.putExtra("city", selectCity);
                startActivityForResult(i, REQUEST_CODE_JIEDAO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_JIEDAO) {
            // On cancel the earlier street values stay as they were, so a previous choice still
            // counts when saving.
            if (resultCode == RESULT_OK) {
                baiduAdds = data.getStringExtra("baiduAdds");
                baiduLng = data.getStringExtra("baiduLng");
                baiduLat = data.getStringExtra("baiduLat");

                mTvJieDao.setText(baiduAdds);
            } else {
                ToastUtils.showShortToast(mContext, "没有选择街道!");
            }

        }
    }

    /**
     * Builds three parallel lists for the picker. options1Items holds the provinces,
     * options2Items[i] holds the cities of province i, and options3Items[i][c] holds the districts
     * of city c in province i, so the indices chosen in the picker line up across all three
     * levels.
     */
    private void initJsonData() {//解析数据

        /**
         * 注意：assets 目录下的Json文件仅供参考，实际使用可自行替换文件
         * 关键逻辑在于循环体
         *
         * */
        String JsonData = Utils.getJson(AddAddressActivity.this, "address.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        /**
         * 添加城市数据
         */
        List<List<JsonBean.CityBean>> CityList = new ArrayList<>();//创建城市数据集合

        /**
         * 添加地区数据
         */
        List<List<List<JsonBean.CityBean.AreaBean>>> Province_AreaList = new ArrayList<>();


        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份的数据，获取市的数据
            CityList.add(jsonBean.get(i).getCity());

            /**
             * 添加地区数据
             */
            List<List<JsonBean.CityBean.AreaBean>> City_AreaList = new ArrayList<List<JsonBean.CityBean.AreaBean>>();//该省的城市列表（第二级）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//获取市的数据，然后遍历市的数据，获取地区的数据
                List<JsonBean.CityBean.AreaBean> items = jsonBean.get(i).getCity().get(c).getArea();
                City_AreaList.add(items);
            }

            Province_AreaList.add(City_AreaList);
        }

        /**
         * 添加城市数据
         */
        options2Items.addAll(CityList);

        /**
         * 添加地区数据
         */
        options3Items.addAll(Province_AreaList);
    }


    /**
     * Parses each array element separately with Gson. Any exception, from bad JSON or from an
     * element that is not an object, is logged and stops the loop, and the items parsed so far are
     * returned. Bad input therefore gives a short or empty list, and the picker then has fewer
     * choices to show.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    private void showPickerView() {// 弹出选择器
        // The picker reads the lists only once the thread filling them is done.
        try {
            // Blocks the main thread until loading ends. If the wait is interrupted, the picker
            // opens with whatever has been loaded so far.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getName()
                        + "-" + options2Items.get(options1).get(options2).getName()
                        + "-" + options3Items.get(options1).get(options2).get(options3).getName();

                mTvAddress.setText(tx);
                cityString = tx;

                // A first level ending in "市" is a city-level region and is itself used as the
                // city, so "北京市-北京市-东城区" gives "北京市". Otherwise the second level is used, so
                // "广东省-广州市-天河区" gives "广州市".
                if (options1Items.get(options1).getName().endsWith("市")) {
                    selectCity = options1Items.get(options1).getName();
                } else {
                    selectCity = options2Items.get(options1).get(options2).getName();
                }

                areaidString = options3Items.get(options1).get(options2).get(options3).getId();

                Logger.d(cityString + areaidString);

            }
        })
                .setTitleText("请选择所在地区")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Returns the middle segment of a dash-joined text: "A-B-C" is cut to "A-B" and then gives
     * "B". With one dash, "A-B" gives "A". With no dash, substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    private String getCity(String cityString) {
        String city = cityString.substring(0, cityString.lastIndexOf("-"));
        return city.substring(city.lastIndexOf("-") + 1, city.length());
    }
}
