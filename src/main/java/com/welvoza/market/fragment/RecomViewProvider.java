/*
 * Draws a SysGoods item as a recommended-goods card in a multitype RecyclerView adapter.
 * onCreateViewHolder inflates item_recom, and the holder constructor has Butter Knife bind its
 * views. onBindViewHolder then sizes the picture, queues its image download, and fills the name,
 * the struck-through original price and the discount price.
 */
package com.welvoza.market.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvoza.market.R;
import com.welvoza.market.bean.SysGoods;
import com.welvoza.market.utils.ViewSizeUtil;
import com.sysadex.adapter.ImageLoader;

import me.drakeet.multitype.ItemViewProvider;

/**
 * 推荐好货
 */

public class RecomViewProvider extends ItemViewProvider<SysGoods, RecomViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_recom, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SysGoods goods) {
        Context context = holder.layoutRecom.getContext();
        // The picture is sized through ViewSizeUtil with 0.47 for both factors on every bind, so
        // recycled holders always get the same size.
        ViewSizeUtil.setViewSize(context, holder.ivHaohuo, 0.47f, 0.47f);
        loadImageToIv(context, goods.getIcon(), holder.ivHaohuo);
        holder.tvRecomSubtitle.setText(goods.getName());
        holder.tvRecomPrice.setText("￥"+goods.getPrice());
        holder.tvRecomPrice.setTextColor(Color.GRAY);
        //原价格中间加一个横线
        holder.tvRecomPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        holder.tvRecomDisprice.setText("￥"+goods.getDiscountPrice());
    }

    private void loadImageToIv(Context context, String url, ImageView view) {
        ImageLoader.getInstance(context).addTask(url, view);
    }

    /**
     * Fields are package-private so the generated binding class can set and clear them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_haohuo01) ImageView ivHaohuo;
        @BindView(R.id.tv_recom_subtitle) TextView tvRecomSubtitle;
        @BindView(R.id.tv_recom_disprice) TextView tvRecomDisprice;
        @BindView(R.id.tv_recom_price) TextView tvRecomPrice;
        @BindView(R.id.layout_recom) LinearLayout layoutRecom;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
