/*
 * Builds the rows of the account center list from login state and config, and acts on a row click.
 * setAccountData rebuilds the shared list in place and notifies the adapter. The listener picks
 * its action by the row's id, starts it on the activity held by AppInfo, and then finishes the
 * host account center activity. The do-not-disturb dialog toggles isAccept when its text is
 * tapped, redraws the icon through showImageDrawable, and stores the flag only on confirm.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.obtazo.sdk.sdk_core.genneral.base.BaseFragment;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.DisplayUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.CommonDialog;
import com.obtazo.sdk.sdk_core.module.W43SDK;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.adapter.W43AccountAdapter;
import com.obtazo.sdk.sdk_core.module.ui.user.view.activity.W43AccountCenterActivity;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43ChangePwdDialog;

import java.util.ArrayList;
import java.util.List;

public class W43AccountFragment extends BaseFragment {

   /**
    * This static field holds the fragment until it is destroyed. Its list and flags carry over
    * between uses.
    */
   private static W43AccountFragment instance;

    private ListView lv;
    /**
     * The adapter gets this same list object, and the listener reads it by position, so rows and
     * positions stay in step.
     */
    private List<CommonItemBean> list=new ArrayList<>();
    private W43AccountAdapter adapter;

    /**
     * isSubscribe decides whether the do-not-disturb row is added; isAccept is the toggle state
     * saved under "accept_infor".
     */
    private boolean isSubscribe=false;
    private boolean isAccept=false;

    /**
     * Only the first call creates the fragment. Later calls return that same object until it is
     * destroyed.
     */
    public static W43AccountFragment newInstance(){
        if(instance==null){
            instance=new W43AccountFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets go of the fragment, its views and its activity.
        instance = null;
    }

    @Override
    protected IBasePresenter obtainPresenter() {
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_layout_listview";
    }

    @Override
    protected void subOnCreate(View view) {
        // Only a subscribe value of exactly 1 turns the do-not-disturb row on.
        isSubscribe= ConfigInfo.getInstance().getSubscribe() == 1 ;
        //判断是否接收消息的
        isAccept = SpHelperUtil.getBoolean("accept_infor", false);
        lv=view.findViewById(ResourceUtil.getId(getActivity(),"w43_lv")) ;
        // The adapter must exist before setAccountData runs, because that method ends with
        // adapter.notifyDataSetChanged().
        adapter = new W43AccountAdapter(getActivity(),list,lv, listener);
        lv.setAdapter(adapter);
        setAccountData();
    }
    /**
     * Can be called again to refresh the rows, but only after subOnCreate has created the adapter;
     * before that adapter is null.
     */
    public void setAccountData(){
        String account=LoginControlInfo.getInstance().getUsername() ;

        String bindTip,bindSwitch,identifyTip,identifySwitch ;
        // Bound or verified states get a green bold HTML tip and an empty action label; otherwise
        // the tip is grey and the action label names the step to take.
        if(LoginControlInfo.getInstance().isBind_phone()){
            bindTip="<b><font color=\"#00ba03\">已绑定</font><b>";
            bindSwitch ="";
        }else{
            bindTip="<font color=\"#999999\">未绑定手机</font>";
            bindSwitch = "手机绑定";
        }
        if(LoginControlInfo.getInstance().isIdentity()){
            identifyTip="<b><font color=\"#00ba03\">已实名</font><b>";
            identifySwitch = "";
        }else{
            identifyTip="<font color=\"#999999\">未实名认证</font>";
            identifySwitch = "实名认证";
        }

        // Clearing first keeps repeated calls from duplicating rows: there are always four rows,
        // and a fifth when isSubscribe is true.
        list.clear();
        list.add( new CommonItemBean(W43Constant.ACCOUNT_ACCOUNT,account, ResourceUtil.getDrawableId(getActivity(),"w43_ico_user_center_account"),"切换账号"));
        list.add( new CommonItemBean(W43Constant.ACCOUNT_PWD,"******",ResourceUtil.getDrawableId(getActivity(),"w43_ico_change_pwd"),"修改密码"));
        list.add( new CommonItemBean(W43Constant.ACCOUNT_PHONE_BINDING,bindTip,ResourceUtil.getDrawableId(getActivity(),"w43_ico_forget_step2_phone"),bindSwitch));
        list.add( new CommonItemBean(W43Constant.ACCOUNT_REAL_NAME,identifyTip,ResourceUtil.getDrawableId(getActivity(),"w43_ico_realname"),identifySwitch) );
        if(isSubscribe){
            list.add( new CommonItemBean(W43Constant.ACCOUNT_DISTURB,"免打扰设置",ResourceUtil.getDrawableId(getActivity(),"w43_ico_accept_set"),"打扰设置") );
        }

        adapter.notifyDataSetChanged();
    }
    /**
     * Actions are chosen by the row id, not by position. Each branch casts getActivity() to
     * W43AccountCenterActivity to finish it, so another host activity would throw
     * ClassCastException.
     */
    W43AccountAdapter.IAccountListener listener  = new W43AccountAdapter.IAccountListener() {
        @Override
        public void click(int position) {
            int id = list.get(position).getId();

            if (id == W43Constant.ACCOUNT_ACCOUNT ) {
                // With no switch-login callback set, the SDK logs out and starts a fresh login;
                // with one set, it logs out and reports result code 200 through
                // sdkOnSwitchLoginResult.
                if(W43SDK.getInstance().switchLoginCallback == null){
                    //切换账号
                    ServerApi.getInstance().doLogout(AppInfo.getInstance().getActivity());
                    ServerApi.getInstance().doLogin(AppInfo.getInstance().getActivity());
                }else{
                    //切换账号
                    ServerApi.getInstance().doLogout(AppInfo.getInstance().getActivity());
                    ServerApi.getInstance().sdkOnSwitchLoginResult(200,"切换成功");
                }

                ((W43AccountCenterActivity)getActivity()).finishActivity();
            }

            // The password dialog is shown on the activity held by AppInfo, not on this fragment's
            // host, which is finished right after.
            if (id == W43Constant.ACCOUNT_PWD) {
                //修改密码
                new W43ChangePwdDialog(AppInfo.getInstance().getActivity()).show();
                ((W43AccountCenterActivity)getActivity()).finishActivity();
            }

            // Phone binding and real-name auth start on the AppInfo activity with their
            // W43Constant tags, and then the account center closes.
            if (id == W43Constant.ACCOUNT_PHONE_BINDING) {
                ServerApi.getInstance().doBindPhone(AppInfo.getInstance().getActivity(), W43Constant.BINDINGPHONE_ACCOUNT);
                ((W43AccountCenterActivity)getActivity()).finishActivity();
            }

            if (id == W43Constant.ACCOUNT_REAL_NAME) {
                ServerApi.getInstance().doRealNameAuth(AppInfo.getInstance().getActivity(),W43Constant.REALNAME_ACCOUNT);
                ((W43AccountCenterActivity)getActivity()).finishActivity();

            }
            // Cancel only dismisses, so the stored value stays as it was, though the toggled field
            // keeps its value until subOnCreate reads the preference again. Confirm dismisses and
            // writes the current isAccept.
            if(id == W43Constant.ACCOUNT_DISTURB){
                CommonDialog.CommonBuilder builder = new CommonDialog.CommonBuilder
                        (AppInfo.getInstance().getActivity());
                builder.setTitle("免打扰设置");
                builder.setContent("不接受任何电话和短信");
                builder.setLeftcontent("取消").setRightcontent("确定");
                builder.setLeftListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                }).setRightListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        //记录是否接收消息的状态
                        SpHelperUtil.putBoolean("accept_infor", isAccept);

                    }
                });

                builder.setRightColor(Color.TRANSPARENT);
                builder.create().show();

                // Runs after create().show() and replaces the plain content text with the icon
                // version that matches isAccept.
                showImageDrawable(builder);
                builder.getTvContent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips isAccept, the same as isAccept = !isAccept, then redraws the icon.
                        if(isAccept){
                            isAccept = false;
                        }else{
                            isAccept = true;
                        }
                        showImageDrawable(builder);
                    }
                });

                ((W43AccountCenterActivity)getActivity()).finishActivity();
            }

        }
    };

    /**
     * The img src carries the drawable resource id as a decimal string. For id 123 the HTML is
     * <img src="123"/> followed by the text, and imgGetterFromProject parses 123 back.
     */
    private void showImageDrawable(CommonDialog.CommonBuilder builder) {
        int idSource = 0 ;
        if (isAccept){
            idSource  = ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(), "w43_ico_select");
        }else{
            idSource = ResourceUtil.getDrawableId(AppInfo.getInstance().getActivity(), "w43_ico_unselect");
        }



        String html = "<img src=\"" + idSource + "\"/> 不接受任何电话和短信";
        CharSequence charSequence = Html.fromHtml(html, imgGetterFromProject, null);
        builder.getTvContent().setText(charSequence);
    }

    /**
     * Html.ImageGetter
     */
    Html.ImageGetter imgGetterFromProject = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // source is only the decimal id written by showImageDrawable; a non-numeric src would
            // throw NumberFormatException. Html draws the image at its bounds, so setBounds fixes
            // it to a 15dp square.
            int rId = Integer.parseInt(source);

            Drawable drawable = AppInfo.getInstance().getActivity().getResources().getDrawable(rId);
            drawable.setBounds(0, 0,
                    DisplayUtil.dp2px(AppInfo.getInstance().getActivity(), 15f),
                    DisplayUtil.dp2px(AppInfo.getInstance().getActivity(), 15f));
            return drawable;
        }
    };

}
