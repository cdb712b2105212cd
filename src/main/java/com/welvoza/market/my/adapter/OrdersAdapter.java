/*
 * Builds one row per SysOrder, showing the shop name, a status text chosen from the pay and
 * delivery codes, the amount paid and the goods pictures. Each call inflates a fresh row, so
 * images added to ll_dianji and any visibility turned on here never carry over between rows.
 * Clickable parts are tagged with the row position and report to onClick, which passes the view to
 * the Callback2 from the constructor. chageData swaps the list and redraws.
 */
package com.welvoza.market.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevo.mobile_oa.Tools.cy.DensityUtils;
import com.welvoza.market.R;
import com.welvoza.market.order.bean.SysOrder;
import com.sysadex.adapter.ImageLoader;

import java.util.List;

public class OrdersAdapter extends BaseAdapter implements View.OnClickListener {
	LayoutInflater inflater;
	Context mContext;
	private Callback2 mClickCallback;
	List<SysOrder> list;
    private ImageLoader imageloader;

	public interface Callback2 {
		public void click2(View v);
	}


	public OrdersAdapter(Context context, List<SysOrder> list,
			Callback2 clickCallback) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		mContext = context;
		this.mClickCallback = clickCallback;
        // Obtained once per adapter and used by getView to load each goods icon into its image
        // view.
        imageloader=ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	// 修改数据,通知刷新列表
	public void chageData(List<SysOrder> list) {
		// Keeps the passed list reference, not a copy.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, which keeps per-row changes, such as added image views,
        // from leaking into other rows.
        View view =inflater.inflate(R.layout.activity_orders_adapter, null);
		view.setTag(list.get(position));
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.iv_shangpintubiao = (ImageView) view
				.findViewById(R.id.iv_shangpintubiao);
		TextView tv_dingdanhao = (TextView) view
				.findViewById(R.id.tv_dingdanhao);
		TextView tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		viewHolder.shifukuan = (TextView) view.findViewById(R.id.shifukuan);
		viewHolder.iv_shanchu = (ImageView) view.findViewById(R.id.iv_shanchu);
		viewHolder.button2 = (Button) view.findViewById(R.id.button2);
		viewHolder.bt_quxiao = (TextView) view.findViewById(R.id.bt_quxiao);
		viewHolder.bt_zhifu = (Button) view.findViewById(R.id.bt_zhifu);
        viewHolder.ll_dianji=(LinearLayout) view.findViewById(R.id.ll_dianji);
        viewHolder.iv_shanchu.setTag(position);
		viewHolder.button2.setTag(position);
        viewHolder.ll_dianji.setTag(position);
        viewHolder.hs_dianji.setTag(position);
		viewHolder.bt_quxiao.setTag(position);
		viewHolder.bt_zhifu.setTag(position);
        viewHolder.iv_shanchu.setOnClickListener(OrdersAdapter.this);
		viewHolder.button2.setOnClickListener(OrdersAdapter.this);
        viewHolder.hs_dianji.setOnClickListener(OrdersAdapter.this);
        viewHolder.ll_dianji.setOnClickListener(OrdersAdapter.this);
		viewHolder.bt_quxiao.setOnClickListener(OrdersAdapter.this);
		viewHolder.bt_zhifu.setOnClickListener(OrdersAdapter.this);
		// getShop() must be non-null; a null or empty shop name falls back to a fixed text.
		String shopname = list.get(position).getShop().getName();
		if (shopname != null&&!shopname.equals("")) {
			tv_dingdanhao.setText(shopname);
		} else {
			tv_dingdanhao.setText("用啥");
		}
		//判断支付状态
        int zhifu_stuts = list.get(position).getPayStatus().shortValue();
        switch (zhifu_stuts) {
            case 0:
				tv_zhuangtai.setText("待付款");
				viewHolder.bt_quxiao.setVisibility(View.VISIBLE);
				viewHolder.bt_zhifu.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_zhuangtai.setText("支付失败");
                break;
            case 3:
                tv_zhuangtai.setText("取消支付");
                break;
			case 1: //判断发货状态
				// Delivery code 3 (received) is the only case that shows the delete icon and
				// button2.
				int deliveryStatus = list.get(position).getDeliveryStatus().shortValue();
				switch (deliveryStatus) {
					case 0:
						tv_zhuangtai.setText("待发货");
						break;
					case 1:
						tv_zhuangtai.setText("发货中");
						break;
					case 2:
						tv_zhuangtai.setText("已发货");
						break;
					case 3:
						tv_zhuangtai.setText("已收货");
						viewHolder.iv_shanchu.setVisibility(View.VISIBLE);
						viewHolder.button2.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}
				break;
			default:
				break;
        }
		tv_name.setText(list.get(position).getOrderDesc());
		// The paid amount is shown, or the order's money when payMoney is null.
		if (list.get(position).getPayMoney()==null){
			viewHolder.shifukuan.setText(String.valueOf(list.get(position).getMoney()));
		} else {
			viewHolder.shifukuan.setText(String.valueOf(list.get(position).getPayMoney()));
		}
		// Order type 4 replaces the description with a fixed text and hides the goods icon, and no
		// images are loaded for it.
		if (list.get(position).getOrderType().shortValue()==4){
			tv_name.setText("当面付");
			viewHolder.iv_shangpintubiao.setVisibility(View.GONE);
		} else {
			// Exactly one detail loads its goods icon into the single image view. Two or more
			// details hide that view and the description, and one image view is added to ll_dianji
			// for each detail that has goods.
			if (list.get(position).getOrderDetails()!=null&&list.get(position).getOrderDetails().size()>0) {
				if (list.get(position).getOrderDetails().size()==1){
					if (list.get(position).getOrderDetails().get(0).getGoods()!=null) {
						String url= list.get(position).getOrderDetails().get(0).getGoods().getIcon();
						imageloader.addTask(url, viewHolder.iv_shangpintubiao);
					}
				}else{
					tv_name.setVisibility(View.GONE);
					viewHolder.iv_shangpintubiao.setVisibility(View.GONE);
					for (int j=0;j<list.get(position).getOrderDetails().size();j++) {
						if (list.get(position).getOrderDetails().get(j).getGoods()!=null) {
							String url = list.get(position).getOrderDetails().get(j).getGoods().getIcon();
							ImageView imageView = new ImageView(mContext);
							// Each added image is a square 90 passed through DensityUtils.dp2px,
							// with a right margin of 15 (setMargins takes pixels), so the images
							// line up in a row inside ll_dianji.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext,90.0F), DensityUtils.dp2px(mContext,90.0F));
							lp.setMargins(0,0,15,0);
							imageView.setLayoutParams(lp);
							imageView.setBackgroundResource(R.drawable.biankuan);
							viewHolder.ll_dianji.addView(imageView);

							// The URL and its target view go to the shared loader; the picture
							// arrives later through ImageLoader.addTask.
							imageloader.addTask(url, imageView);
						}
					}
				}
			}
		}

		return view;
	}

	class ViewHolder {
		ImageView iv_shangpintubiao;
		TextView shifukuan;
		ImageView iv_shanchu;
		Button button2;
		TextView bt_quxiao;
		Button bt_zhifu;
        HorizontalScrollView  hs_dianji;
        LinearLayout ll_dianji;
	}

	@Override
	public void onClick(View v) {
		// Every tagged control lands here, so the callback must use the view's id and its Integer
		// position tag to tell clicks apart.
		mClickCallback.click2(v);
	}
}
