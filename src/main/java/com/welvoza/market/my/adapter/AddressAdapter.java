/*
 * Fills a list with one row per SysAddress, showing name, phone, detailed address and a checkbox
 * that is ticked only when isDefault is "1". The row's checkbox and both buttons get the row
 * position as their tag and report clicks to this adapter's onClick. When flag is "1", the two
 * inner layouts do the same. onClick hands every clicked view to the Callback2 from the
 * constructor, which reads the tag to find the row. chageData swaps in a new list and redraws.
 */
package com.welvoza.market.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvoza.market.R;
import com.welvoza.market.my.bean.SysAddress;

import java.util.List;

/**
 * 地址适配器
 */
public class AddressAdapter extends BaseAdapter implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    LayoutInflater inflater;
    Context mContext;
    /**
     * Receives every click routed through onClick; it is called without a null check, so it must
     * be set before any row is clicked.
     */
    private Callback2 mClickCallback;
    private Callback1 mCheckedCallback;
    /**
     * null shows lin_flag; "1" hides it and makes lin_lin1 and lin_lin2 clickable; any other value
     * changes neither.
     */
    private String flag;
    /**
     * Must be non-null, since getCount, getItem and getView read it directly.
     */
    List<SysAddress> list;

    /**
     * The view passed in carries its row position as an Integer tag, set in getView.
     */
    public interface Callback2 {
        public void click2(View v);
    }

    public interface Callback3 {
        public void click2(View v);
    }

    public AddressAdapter(Context context, List<SysAddress> list,
                          Callback1 checkedCallback, Callback2 clickCallback, String flag
    ) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.flag = flag;
        mContext = context;
        this.mCheckedCallback = checkedCallback;
        this.mClickCallback = clickCallback;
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
    public void chageData(List<SysAddress> list) {
        // Keeps the caller's list reference, so later edits to that list appear on the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the checked state and listeners of its last position, which is why
        // the checkbox state and listeners are set again below on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_address_adapter,
                    null);
        }
        // The row itself is tagged with the whole SysAddress, while its child controls are tagged
        // with the position.
        convertView.setTag(list.get(position));
        // The holder is not stored on the row, so every call looks up all views again.
        ViewHolder viewHolder = new ViewHolder();
        TextView tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
        TextView tv_phone = ((TextView) convertView.findViewById(R.id.tv_phone));
        TextView tv_address = ((TextView) convertView.findViewById(R.id.tv_address));
        viewHolder.checkBox1 = ((CheckBox) convertView.findViewById(R.id.checkBox1));
        viewHolder.lin_flag = (LinearLayout) convertView.findViewById(R.id.lin_flag);
        viewHolder.lin_lin1 = (LinearLayout) convertView.findViewById(R.id.lin_lin1);
        viewHolder.lin_lin2 = (LinearLayout) convertView.findViewById(R.id.lin_lin2);
        viewHolder.button1 = ((Button) convertView.findViewById(R.id.button1));
        viewHolder.button2 = ((Button) convertView.findViewById(R.id.button2));

        // One listener serves all rows, so the tag is what tells rows apart; for example, button1
        // in the third row carries 2.
        viewHolder.checkBox1.setTag(position);
        viewHolder.button1.setTag(position);
        viewHolder.button2.setTag(position);
        viewHolder.lin_lin1.setTag(position);
        viewHolder.lin_lin2.setTag(position);
        viewHolder.checkBox1.setOnClickListener(AddressAdapter.this);
        viewHolder.button1.setOnClickListener(AddressAdapter.this);
        viewHolder.button2.setOnClickListener(AddressAdapter.this);
        if (flag == null) {
            viewHolder.lin_flag.setVisibility(View.VISIBLE);
        } else if (flag.equals("1")) {
            viewHolder.lin_lin1.setOnClickListener(AddressAdapter.this);
            viewHolder.lin_lin2.setOnClickListener(AddressAdapter.this);
            viewHolder.lin_flag.setVisibility(View.GONE);
        }
        tv_name.setText(list.get(position).getName());
        tv_phone.setText(list.get(position).getPhone());
        tv_address.setText(list.get(position).getDetailedAdd());
        // A null isDefault counts as not default, and an explicit unchecked state is set so a
        // recycled row that was ticked is cleared.
        if (list.get(position).getIsDefault()==null) {
            viewHolder.checkBox1.setChecked(false);
        }else {
            if (list.get(position).getIsDefault().equals("1")) {
                viewHolder.checkBox1.setChecked(true);
            } else {
                viewHolder.checkBox1.setChecked(false);
            }
        }

        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox1;
        Button button1;
        Button button2;
        LinearLayout lin_flag, lin_lin1, lin_lin2;

    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view unchanged, whether it is the checkbox, a button or a layout.
        mClickCallback.click2(v);
    }

    public interface Callback1 {
        /**
         * Receives the toggled button and its new checked state from onCheckedChanged.
         */
        public void click(View v, boolean ischecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mCheckedCallback.click(buttonView, isChecked);

    }
}
