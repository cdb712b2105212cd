/*
 * Lets the user pick a street-level address from Baidu Map suggestions, limited to the city passed
 * in the "city" extra. Each change to non-empty text sends a suggestion request. The asynchronous
 * reply replaces the list with the suggestions that have coordinates. Tapping a row returns its
 * district plus key, longitude and latitude as string extras with RESULT_OK; the back button
 * returns RESULT_CANCELED.
 */
package com.welvoza.market.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.orhanobut.logger.Logger;
import com.welvoza.market.R;
import com.welvoza.market.activity.MainActivity;
import com.welvoza.market.base.BaseActivity;
import com.welvoza.market.my.bean.SysAddress;
import com.welvoza.market.utils.RecyclerUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class SelecetJieDaoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_jiedao_name)
    EditText mEtJiedaoName;
    @BindView(R.id.rv_sug_result)
    SuperRecyclerView mRvSugResult;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    /**
     * Created in init; its result listener is the only place the list is refilled.
     */
    SuggestionSearch mSuggestionSearch;
    private MultiTypeAdapter mAdapter;
    private Items mItems;
    /**
     * Read from the launching intent; with citylimit(true), suggestions are confined to this city.
     */
    String mSelectCity ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecet_jie_dao);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // 收货地址信息
        SysAddress address = MainActivity.getmain.getDefaultAdds();
        // The default address is only logged; nothing else here uses it.
        Logger.d(address);
        mSelectCity = getIntent().getStringExtra("city");

        //创建搜索建议对象
        mSuggestionSearch = SuggestionSearch.newInstance();
        //对象注册事件监听器
        mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                //获取在线建议检索结果
                List<SuggestionResult.SuggestionInfo> suggestionInfoList =res.getAllSuggestions();
                // Clearing before each result means the list always shows just the latest reply; a
                // null suggestion list leaves it empty.
                mItems.clear();
                if (suggestionInfoList !=null){
                    for (SuggestionResult.SuggestionInfo info:suggestionInfoList
                            ) {
                        // 只取百度地址经纬度不为空的
                        if (info.pt != null) {
                            mItems.add(info);
                        }
                    }
                }
                // A full refresh is used because the whole list may have changed.
                mAdapter.notifyDataSetChanged();
            }
        });
        mEtJiedaoName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d(s.toString());
               // Empty text sends no request, so clearing the field keeps the previous suggestions
               // on screen.
               if (s.toString().length()>0){
                   mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                           .citylimit(true)
                           .keyword(s.toString())
                           .city(mSelectCity)
                   );
               }
            }
        });
        // The list and adapter are built here, after the listeners that use them. Those listeners
        // run only on later typing or a search reply.
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        // Only SuggestionInfo items are registered, matching what the result listener adds.
        mAdapter.register(SuggestionResult.SuggestionInfo.class,new BaiduSugViewProvider());
        mAdapter.setItems(mItems);
        mRvSugResult.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSugResult.setAdapter(mAdapter);
        mRvSugResult.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(mContext, new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every item was added only when its pt was non-null, so the cast and the pt reads
                // below hold for any tapped row.
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) mItems.get(position);
                String str = "";
                if (info.pt !=null){
                    str = " 经度:" + info.pt.longitude + " 纬度:" + info.pt.latitude;
                }
                Logger.d(info.district + info.key + str);
                Intent i = new Intent();
                // The address is district followed by key with no separator; for example, district
                // "A" and key "B" give "AB". The coordinates are sent as strings.
                i.putExtra("baiduAdds", info.district +info.key);
                i.putExtra("baiduLng", info.pt.longitude +"");
                i.putExtra("baiduLat", info.pt.latitude +"");
                setResult(RESULT_OK, i);
                finish();
            }
        }));
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // The caller gets RESULT_CANCELED with no data, so it should check the result code before
        // reading the extras.
        setResult(RESULT_CANCELED);
        finish();
    }
}
