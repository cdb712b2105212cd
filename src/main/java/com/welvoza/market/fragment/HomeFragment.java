package com.welvoza.market.fragment;

import com.welvoza.market.base.BaseFragment;

public class HomeFragment extends BaseFragment {
}
