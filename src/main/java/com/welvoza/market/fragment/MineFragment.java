/*
 * Builds the account tab of the main screen. It inflates one layout, keeps it across view
 * rebuilds, and switches between a logged-out panel and a logged-in panel filled from the user and
 * base-info objects held by MainActivity. Every tappable row goes to one switch in onClick. When
 * logged out, that switch sends the user to LoginActivity with request code 20000; when logged in,
 * it opens order, wallet, points, favourites and other screens. onActivityResult reruns initLogin
 * for code 20000 and passes good scan results to MainActivity. The update row asks a server for
 * the newest build and offers a download when it is newer, and logout clears the stored login flag
 * and shared state.
 */
package com.welvoza.market.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvevo.mobile_oa.Tools.DownLoadAndInstallTools;
import com.talvevo.mobile_oa.Tools.ProgressDialogNew;
import com.talvevo.mobile_oa.Tools.cy.ToastTools;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.activity.AboutActivity;
import com.welvoza.market.activity.FavorActivity;
import com.welvoza.market.activity.JifenActivity;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.activity.MoreActivity;
import com.welvoza.market.activity.OrdersActivity;
import com.welvoza.market.activity.QianbaoActivity;
import com.welvoza.market.base.BaseFragment;
import com.welvoza.market.login.activity.LoginActivity;
import com.welvoza.market.login.dao.UserDaoImpl;
import com.welvoza.market.my.activity.AddressActivity;
import com.welvoza.market.my.activity.PersonInfoActivity;
import com.welvoza.market.my.activity.WoShiShangJiaActivity;
import com.welvoza.market.register.activity.UpdatePasswordActivity;
import com.welvoza.market.utils.ToastUtils;
import com.welvoza.market.utils.Utils;
import com.sysadex.adapter.ImageLoader;
import com.zxing.activity.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the click listener for every row, so one switch in onClick routes all taps.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvUid;
    private ImageView mImgUserIcon;

    /**
     * Root view, inflated only once: onCreateView returns it when already set, and onDestroyView
     * detaches it so it can be attached again.
     */
    private View layout;
    private TextView tv_tel;
    private TextView tv_recommendCodetext;
    private Button bt_exit;
    private ImageView myerweima;

    /**
     * uid holds the user's name shown in mTvUid, and icon holds the head picture address passed to
     * ImageLoader.
     */
    private String uid;
    private String icon;

    /**
     * Only one of these two panels is visible at a time; initLogin and the logout dialog switch
     * them together with bt_exit.
     */
    private View mViewNotLogined;
    private View mViewLogined;
    /**
     * Host activity, read again on every onCreateView; initLogin and the logout dialog need it to
     * be a MainActivity.
     */
    MainActivity activity;
    LinearLayout ll_all_orders;
    /**
     * Progress dialog opened when the layout is first inflated; handler message 99 dismisses it.
     */
    ProgressDialogNew dialogNew;
    private TextView tv_jifen;
    private TextView tv_shouyi;

    /**
     * The host is cast before the early return, so activity is current even when the cached layout
     * is reused. Only the first call inflates and shows the progress dialog. initView must run
     * before setOnListener and initLogin, because both use the views it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        // A call after onDestroyView returns the same view tree, with its listeners and text kept.
        if (null != layout) {
            return layout;
        }
        layout = inflater.inflate(R.layout.fragment_mine, container, false);
        dialogNew = ProgressDialogNew.show(getActivity(), "加载中...");
        initView();
        setOnListener();
        initLogin();
        return layout;
    }

    /**
     * Redraws the panels each time the tab comes back, so changes made on the login or profile
     * screens show without a result code.
     */
    @Override
    public void onResume() {
        initLogin();
        super.onResume();
    }

    /**
     * Reads the login flag from MainActivity and either fills the logged-in panel or shows the
     * logged-out one. It is called from onCreateView, onResume and onActivityResult.
     */
    public void initLogin() {
        boolean isLogined = activity.getLogined();
        if (isLogined) {
            SharedPreferences sp = activity.getSharedPreferences("login_type", Context.MODE_PRIVATE);
            int loginType = sp.getInt("login_type", 0);
            // The user's name becomes uid, and the head picture address is queued on ImageLoader
            // for mImgUserIcon.
            uid = activity.getSysUser().getName().toString();
            icon = activity.getSysUser().getHeadPic();
            mViewNotLogined.setVisibility(View.GONE);
            mViewLogined.setVisibility(View.VISIBLE);
            bt_exit.setVisibility(View.VISIBLE);
            mTvUid.setText(uid);
            tv_recommendCodetext.setText(activity.getSysUser().getRecommendCode());
            ImageLoader imageloader = ImageLoader.getInstance(getActivity());
            imageloader.addTask(icon, mImgUserIcon);
            // If base info is null, all three counters fall back to 0. If only the team count is
            // null, the team label alone shows 0; a count of 12 shows 团队：12.
            if(activity.getSysBaseInfo()!=null){
                if (activity.getSysBaseInfo().getTeamCount() == null ) {
                    tv_tel.setText("团队：0");
                }else{
                    tv_tel.setText("团队：" + activity.getSysBaseInfo().getTeamCount().toString());
                }
                tv_jifen.setText("积分：" + activity.getSysBaseInfo().getTotal_num());
                tv_shouyi.setText("收益：" + activity.getSysBaseInfo().getTotalprofit());
            }else {
                tv_tel.setText("团队：0");
                tv_jifen.setText("积分：0");
                tv_shouyi.setText("收益：0");
            }
        } else {
            // Logged out: only the login prompt shows and the exit button is hidden.
            mViewNotLogined.setVisibility(View.VISIBLE);
            mViewLogined.setVisibility(View.GONE);
            bt_exit.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initView has set layout. The logged-in panel is wired in initView instead.
     */
    private void setOnListener() {
        layout.findViewById(R.id.layout_mine_wallet).setOnClickListener(this);
        layout.findViewById(R.id.layout_mine_collects).setOnClickListener(this);
        layout.findViewById(R.id.personal_login_button).setOnClickListener(this);
        layout.findViewById(R.id.layout_mine_shangjia).setOnClickListener(this);
        layout.findViewById(R.id.layout_mine_account_center).setOnClickListener(this);
        layout.findViewById(R.id.tv_more).setOnClickListener(this);
        layout.findViewById(R.id.bt_exit).setOnClickListener(this);
        layout.findViewById(R.id.layout_mine_qianbao).setOnClickListener(this);
        layout.findViewById(R.id.layout_mine_jifen).setOnClickListener(this);
        layout.findViewById(R.id.ll_all_orders).setOnClickListener(this);
        layout.findViewById(R.id.layout_mine_saoma).setOnClickListener(this);
        layout.findViewById(R.id.layout_mine_update_center).setOnClickListener(this);
        layout.findViewById(R.id.ll_daifukuan).setOnClickListener(this);
        layout.findViewById(R.id.ll_daishouhuo).setOnClickListener(this);
        layout.findViewById(R.id.ll_daipingjia).setOnClickListener(this);
        layout.findViewById(R.id.ll_daifahuo).setOnClickListener(this);
        layout.findViewById(R.id.myerweima).setOnClickListener(this);

    }

    /**
     * Finds the views that initLogin and the logout dialog update; it must run after inflation,
     * because every lookup goes through layout.
     */
    private void initView() {
        mViewNotLogined = layout.findViewById(R.id.layout_not_logined);
        mViewLogined = layout.findViewById(R.id.layout_logined);
        mTvUid = (TextView) layout.findViewById(R.id.tv_uid);
        mImgUserIcon = (ImageView) layout.findViewById(R.id.user_icon);
        myerweima = (ImageView) layout.findViewById(R.id.myerweima);
        tv_tel = (TextView) layout.findViewById(R.id.tv_tel);
        tv_recommendCodetext = (TextView) layout.findViewById(R.id.tv_recommendCodetext);
        bt_exit = (Button) layout.findViewById(R.id.bt_exit);
        // Tapping the logged-in panel opens PersonInfoActivity through onClick.
        mViewLogined.setOnClickListener(this);
        tv_jifen = (TextView) layout.findViewById(R.id.tv_jifen);
        tv_shouyi = (TextView) layout.findViewById(R.id.tv_shouyi);
    }

    /**
     * Removes the cached layout from its old container, so the next onCreateView can return the
     * same view and it can be attached again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup) layout.getParent();
        parent.removeView(layout);
    }

    /**
     * Code 20000 comes from login(). initLogin runs whatever the result code is, so a cancelled
     * login just redraws the logged-out panel. Code 0 comes from the scan row, and only an OK
     * result is forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录成功后的回调
        if (requestCode == 20000) {
            initLogin();
        }
        // 扫码: a friend's referral code opens sign-up with it
        if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK) {
            activity.signUpWithScanned(data);
        }
    }

    /**
     * Reads the host and its login flag again on every tap, so the check sees a logout done after
     * the view was built. Most cases follow one rule: open the target screen when logged in,
     * otherwise call login().
     */
    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) getActivity();
        boolean isLogined = activity.getLogined();
        switch (v.getId())
        {
            // The More, scan and update rows don't check login; More is started for a result with
            // code 60000.
            case R.id.tv_more:
                Intent moreIntent = new Intent(getActivity(), MoreActivity.class);
                startActivityForResult(moreIntent, 60000);
                break;
            case R.id.personal_login_button:
                login();
                break;
            // This view is only visible, and so only clickable, while logged in, so no login check
            // is needed here.
            case R.id.layout_logined:
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent);

                break;
            // Opens the user's referral QR screen: AboutActivity gets the picture under QRCode and
            // the text code under QRCodeString.
            case R.id.myerweima:
                if (isLogined) {
                    Intent qrCodeIntent = new Intent(getActivity(), AboutActivity.class);
                    qrCodeIntent.putExtra("QRCode", activity.getSysUser().getRecommendCodePic());
                    qrCodeIntent.putExtra("QRCodeString", activity.getSysUser().getRecommendCode());
                    startActivity(qrCodeIntent);
                } else {
                    login();
                }
                break;
            // The four order shortcuts and the all-orders row all open OrdersActivity and differ
            // only in the orderType extra; the all-orders row passes an empty string.
            case R.id.ll_daifukuan:// 待付款
                if (isLogined) {
                    Intent intentdaifukuan = new Intent(getActivity(), OrdersActivity.class);
                    intentdaifukuan.putExtra("orderType", "waitpay");
                    startActivity(intentdaifukuan);
                } else {
                    login();
                }
                break;
            case R.id.ll_daifahuo:// 待发货
                if (isLogined) {
                    Intent intentdaifahuo = new Intent(getActivity(), OrdersActivity.class);
                    intentdaifahuo.putExtra("orderType", "waitsend");
                    startActivity(intentdaifahuo);
                } else {
                    login();
                }
                break;
            case R.id.ll_daishouhuo:// 待收货
                if (isLogined) {
                    Intent intentdaishouhuo = new Intent(getActivity(), OrdersActivity.class);
                    intentdaishouhuo.putExtra("orderType", "waitreceive");
                    startActivity(intentdaishouhuo);
                } else {
                    login();
                }
                break;
            case R.id.ll_daipingjia:// 待评价
                if (isLogined) {
                    Intent intentdaipingjia = new Intent(getActivity(), OrdersActivity.class);
                    intentdaipingjia.putExtra("orderType", "waitComment");
                    startActivity(intentdaipingjia);
                } else {
                    login();
                }
                break;
            case R.id.ll_all_orders:
                if (isLogined) {
                    Intent intentall_orders = new Intent(getActivity(), OrdersActivity.class);
                    intentall_orders.putExtra("orderType", "");
                    startActivity(intentall_orders);
                } else {
                    login();
                }

                break;
            // StartActivity is this class's helper that opens a screen with no extras.
            case R.id.layout_mine_qianbao:
                if (isLogined) {
                    StartActivity(QianbaoActivity.class);
                } else {
                    login();
                }
                break;
            case R.id.layout_mine_jifen:

                if (isLogined) {
                    StartActivity(JifenActivity.class);
                } else {
                    login();
                }
                break;
            case R.id.layout_mine_collects:

                if (isLogined) {
                    startActivity(new Intent(getActivity(), FavorActivity.class));
                } else {
                    login();
                }
                break;
            // The row with the wallet id opens AddressActivity, while the qianbao row opens
            // QianbaoActivity.
            case R.id.layout_mine_wallet:

                if (isLogined) {
                    startActivity(new Intent(getActivity(), AddressActivity.class));
                } else {
                    login();
                }
                break;
            case R.id.layout_mine_shangjia:

                if (isLogined) {
                    startActivity(new Intent(getActivity(), WoShiShangJiaActivity.class));
                } else {
                    login();
                }
                break;
            // Request code 0 is what onActivityResult checks to pick up the scan result.
            case R.id.layout_mine_saoma:
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
                break;
            case R.id.layout_mine_account_center:
                if (isLogined) {
                    Intent passwordIntent = new Intent(getActivity(), UpdatePasswordActivity.class);
                    passwordIntent.putExtra("direction", 12);// 账号中心
                    startActivity(passwordIntent);
                } else {
                    login();
                }
                break;

            case R.id.layout_mine_update_center:
                // Asks for the newest Android build. tag(this) links the request to this fragment,
                // so OkGo can cancel it by that tag.
                OkGo.<String> get("https://shop.example/app/update/getLastVerson").params("type", "android",
                        new boolean[0]).tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Logger.json(json);
                        String versionName = "";
                        String apk_path = "";
                        String update_content = "";
                        int versionCode = 0;
                        // optString and optInt don't throw on missing keys, so a reply without
                        // version_code leaves versionCode at 0. Only a body that is not a JSON
                        // object reaches the catch, which toasts and then still compares against
                        // 0.
                        try {
                            JSONObject object = new JSONObject(json);
                            versionName = object.optString("version_name"); // 用于对比版本号，弹框提示
                            versionCode = object.optInt("version_code"); // 用于对比版本号，弹框提示
                            apk_path = object.optString("apk_path"); // 下载路径
                            update_content = object.optString("update_content");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast(mContext, "网络异常");
                        }
                        // For example, installed version code 5 and a server code of 6 shows the
                        // update dialog, while a server code of 5 or 0 shows the already-latest
                        // toast.
                        if (Utils.getVerCode(mContext) >= versionCode) {
                            ToastUtils.showShortToast(mContext, "当前已是最新版");
                        } else {
                            creatAlertDialogWithEdit(update_content, apk_path, versionName);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtils.showShortToast(mContext, "网络异常");
                    }
                });

                break;
            // 登出按钮
            case R.id.bt_exit:
                dialogExit();
                break;
            default:
                break;
        }
    }

    /**
     * Every login prompt goes through here with code 20000, which onActivityResult uses to redraw
     * the panels.
     */
    private void login() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 20000);  //跳转到登录界面
    }

    /**
     * Asks before logging out; the cancel button does nothing.
     */
    private void dialogExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否退出？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清除数据
                UserDaoImpl userImpl = new UserDaoImpl(getActivity());
                // The update has no WHERE clause, so it sets the login flag to 0 on every stored
                // user row.
                userImpl.execSql("update M_UserBean set  loginflag='0'", null);
                // Clears MainActivity's login state through its static instance. It then sets the
                // static cart count to 0, calls initInCartNum with 0 and nulls the static base
                // info, so a later initLogin shows zeros.
                MainActivity.getmain.setIsLogined(false, null);
                mViewNotLogined.setVisibility(View.VISIBLE);
                mViewLogined.setVisibility(View.GONE);
                MainActivity.cartNum = 0;
                activity.initInCartNum(0);
                bt_exit.setVisibility(View.GONE);
                MainActivity.sysBaseInfo = null;
                tv_jifen.setText("");
                tv_shouyi.setText("");
                tv_tel.setText("");
                // Restores the default background and avatar, so the previous user's picture does
                // not stay in mImgUserIcon.
                Resources resources = getActivity().getResources();
                Drawable btnDrawable = resources.getDrawable(R.drawable.login_user_icon_bg_new);
                mImgUserIcon.setBackgroundDrawable(btnDrawable);
                Drawable btnDrawable1 = resources.getDrawable(R.drawable.morentouxiang);
                mImgUserIcon.setImageDrawable(btnDrawable1);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * Handles messages by their what value: 4 carries a JSON version reply under the key json, and
     * 99 reports a network failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    String downLoadjson = msg.getData().getString("json").toString();
                    String version_number = "";
                    String apk_path = "";
                    String update_content = "";
                    try {
                        JSONTokener jsonParser = new JSONTokener(downLoadjson);
                        JSONObject object = (JSONObject) jsonParser.nextValue();
                        // A reply that has a success key ends handling here, with no toast or
                        // dialog.
                        boolean success = object.has("success");
                        if (success) {
                            return;
                        }
                        version_number = object.getString("version_number");   //用于对比版本号，弹框提示
                        apk_path = object.getString("apk_path");  //下载路径
                        String update_type = object.getString("update_type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Version names are compared as exact strings, so 1.2 against 1.2.0 counts as
                    // different and offers the update.
                    String version = getVersion();
                    if (version.equals(version_number)) {
                        ToastTools.showShort(getActivity(), "当前已是最新版");
                    } else {
                        creatAlertDialogWithEdit(update_content, apk_path, version_number);
                    }
                    break;
                case 99:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    dialogNew.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens a screen with no extras and no request code; the qianbao and points rows use it.
     */
    private void StartActivity(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    private String getVersion() {
        String version = "";
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Holds the current update dialog so its button listeners can dismiss it; each call to
     * creatAlertDialogWithEdit replaces it.
     */
    private AlertDialog myDialog = null;

    /**
     * Shows the update notes in a custom dialog. The buttons are looked up through the window only
     * after show(), because the custom view is installed when the dialog is first shown.
     */
    private void creatAlertDialogWithEdit(String msg, final String url, final String verson) {
        View alertDialogView = getActivity().getLayoutInflater().inflate(
                R.layout.alert_dialog_withedittext_layout, null);
        TextView msg_tv = (TextView) alertDialogView
                .findViewById(R.id.msg_tv);
        msg_tv.setText(msg);
        myDialog = new AlertDialog.Builder(getActivity()).create();
        myDialog.setView(alertDialogView);
        myDialog.show();
        // With cancelable set to false, back presses and outside taps don't close the dialog, so
        // only its two buttons end it.
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.alert_btn_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
        myDialog.getWindow().findViewById(R.id.alert_btn_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm passes a fixed first argument, the APK address and the server's
                        // version name to DownLoadAndInstallTools, then closes the dialog.
                        DownLoadAndInstallTools dlt = new DownLoadAndInstallTools(getActivity());
                        dlt.startDownload("ysys", url, verson);
                        myDialog.dismiss();
                    }
                });
    }

}
