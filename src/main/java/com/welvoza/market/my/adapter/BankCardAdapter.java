/*
 * Fills a list with one row per SysBankCard, showing the holder name, the card number and a
 * checkbox ticked when the card's default value reads "1". A 19-character card number is masked
 * down to its first and last four characters. The checkbox and two buttons are tagged with the row
 * position and report clicks to onClick, which hands the view to the ClickCallback from the
 * constructor. chageData replaces the list and redraws.
 */
package com.welvoza.market.my.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvoza.market.R;
import com.welvoza.market.my.bean.SysBankCard;

import java.util.List;

/**
 * 银行卡列表适配器
 */
public class BankCardAdapter extends BaseAdapter implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    LayoutInflater inflater;
    Context mContext;
    /**
     * Called from onClick with no null check, so it must be non-null once rows can be clicked.
     */
    private ClickCallback mClickCallback;
    private CheckedCallback mCheckedCallback;
    private String flag;
    /**
     * Read directly by getCount, getItem and getView, so it must not be null.
     */
    List<SysBankCard> list;

    public interface ClickCallback {
        public void click2(View v);
    }

    public interface Callback6 {
        public void click2(View v);
    }

    public BankCardAdapter(Context context, List<SysBankCard> list,
                           CheckedCallback checkedCallback, ClickCallback clickCallback, String flag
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
    public void chageData(List<SysBankCard> list) {
        // Stores the caller's list reference rather than a copy of it.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the previous card's checked state, which is why setChecked runs on
        // both branches below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_bankcard_adapter,
                    null);
        }
        convertView.setTag(list.get(position));
        // The row's own tag holds the SysBankCard, so the holder is rebuilt and every view is
        // found again on each call.
        ViewHolder viewHolder = new ViewHolder();
        TextView tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
        TextView tv_bankcard = ((TextView) convertView.findViewById(R.id.tv_bankcard));
        viewHolder.checkBox1 = ((CheckBox) convertView.findViewById(R.id.checkBox1));

        viewHolder.button1 = ((Button) convertView.findViewById(R.id.button1));
        viewHolder.button2 = ((Button) convertView.findViewById(R.id.button2));

        // Position tags let the shared onClick listener and the callback know which card was
        // touched.
        viewHolder.checkBox1.setTag(position);
        viewHolder.button1.setTag(position);
        viewHolder.button2.setTag(position);

        viewHolder.checkBox1.setOnClickListener(BankCardAdapter.this);
        viewHolder.button1.setOnClickListener(BankCardAdapter.this);
        viewHolder.button2.setOnClickListener(BankCardAdapter.this);

        // Concatenating with "" turns any value into text, so a null default becomes "null" and
        // leaves the box unticked.
        String ischecked=list.get(position).getIsdefault()+"";
        tv_name.setText(list.get(position).getName());
        // Must be non-null, because its length is read before any check.
        String cardno=list.get(position).getCardNo();
        // 19位卡号只显示前四位和后四位
        if(cardno.length()==19){
            // Numbers of any other length are shown as they are.
            String firstFour= cardno.substring(0,4);
            String lastFour=cardno.substring(cardno.length()-4,cardno.length());
            // For a 19-character number, this joins 4 + 12 asterisks + 4, giving a 20-character
            // masked string.
            cardno=firstFour+"************"+lastFour;
        }
        tv_bankcard.setText(cardno);
        // Logs each row's default value at error level whenever the row is drawn.
        Log.e("默认","默认"+list.get(position).getIsdefault());
        if (ischecked.equals("1")) {
            viewHolder.checkBox1.setChecked(true);
        }else{
            viewHolder.checkBox1.setChecked(false);
        }


        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox1;
        Button button1;
        Button button2;

    }

    @Override
    public void onClick(View v) {
        // Passes along the clicked view; the receiver reads its Integer tag to find the row.
        mClickCallback.click2(v);
    }

    public interface CheckedCallback {
        public void click(View v, boolean ischecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mCheckedCallback.click(buttonView, isChecked);

    }
}
