package com.fennetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fennetia.bean.GetClassBean;
import com.fennetia.fragment.ExchangeZonesFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换专区分类页: one ExchangeZonesFragment per category. Pages are removed when the adapter is
 * replaced, so a new adapter (a search) builds fresh pages that request with the keyword.
 */
public class TabLayoutsAdapter extends FragmentStatePagerAdapter {

    private List<GetClassBean> list;

    public TabLayoutsAdapter(FragmentManager fm, List<GetClassBean> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        ExchangeZonesFragment fragment = new ExchangeZonesFragment();
        Map<String, String> map = new HashMap<>();
        map.put("classid", list.get(position).id);
        fragment.transmitData(map);
        return fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).name;
    }
}
