package com.bralevo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Base of the com.bralevo-style fragments: inflates getResouceLayoutId(), then runs initView()
 * and initData() once the view exists. Values handed in through transmitData/dataTransmission
 * before the fragment is shown are kept by the subclass; the base never hands in values itself.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getResouceLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /** The view with this id in the fragment's layout, or null before the view exists. */
    @SuppressWarnings("unchecked")
    protected <T> T findView(int id) {
        View view = getView();
        return view == null ? null : (T) view.findViewById(id);
    }

    /** Parameters handed in by the host before the fragment is shown. */
    public void transmitData(Map map) {
    }

    /** A value handed in by the host before the fragment is shown. */
    public void dataTransmission(Object data) {
    }

    public abstract void initView();

    public abstract void initData();

    public abstract int getResouceLayoutId();

    /** A result the host activity passes on to this fragment, by key. */
    public abstract void onActivityFragmentResult(String key);
}
