/*
 * Abstract dialog that, on first creation, inflates a layout looked up by the name the subclass
 * returns, then asks the subclass for its presenter, and only then runs subclass setup, so
 * subOnCreate can use both the views and the presenter. It also offers helpers that find the title
 * views by resource name in that layout.
 */
package com.obtazo.sdk.sdk_core.genneral.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    protected Activity mActivity;
    protected IBasePresenter presenter;

    public BaseDialog(Activity activity) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        mActivity = activity;
        // The dialog is its own dismiss listener; onDismiss is empty here so that subclasses can
        // override it to react to dismissal.
        setOnDismissListener(this);
    }

    protected abstract IBasePresenter obtainPresenter();

    protected abstract String subOnViewStr();

    protected abstract void subOnCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before subOnCreate and the title helpers run, because
        // findViewById returns null until a layout is in place.
        setContentView(ResourceUtil.getLayoutId(mActivity, subOnViewStr()));
        presenter = obtainPresenter();
        subOnCreate();
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tv = findViewById(ResourceUtil.getId(mActivity, "w43_tv_title"));
        // The null check lets layouts without this title view ignore setTitle without failing.
        if (tv != null)
            tv.setText(title);
    }

    public void setVisibilityLeft(int visibility) {
        getLLTitleLeft().setVisibility(visibility);
    }

    public LinearLayout getLLTitleLeft() {
        return findViewById(ResourceUtil.getId(mActivity, "w43_ll_title_left"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
