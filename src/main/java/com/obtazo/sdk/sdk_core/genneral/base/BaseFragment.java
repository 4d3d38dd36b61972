/*
 * Abstract fragment that inflates the layout named by the subclass without attaching it to the
 * container, keeps that view, gets the presenter, and then hands the view to subclass setup, in
 * that order, before returning the view to the framework.
 */
package com.obtazo.sdk.sdk_core.genneral.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment {
    protected P presenter;
    protected View view;

    protected abstract P obtainPresenter();

    protected abstract String subOnViewStr();

    protected abstract void subOnCreate(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), subOnViewStr()), container, false);
        presenter = obtainPresenter();
        subOnCreate(view);
        return view;
    }
}
