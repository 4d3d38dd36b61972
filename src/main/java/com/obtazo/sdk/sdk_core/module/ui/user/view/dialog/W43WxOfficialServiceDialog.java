/*
 * Shows an image loaded with Glide from the address given to the constructor, under a title bar
 * whose right text saves what is shown to the gallery and whose left area closes the dialog. init
 * runs from subOnCreate and looks views up by resource name, so it needs the layout named by
 * subOnViewStr to be in place. Saving first asks for the storage permission group, and only the
 * granted callback takes a bitmap of the llIco container and writes it. The back key reuses the
 * left title click, so both close the dialog the same way.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtazo.sdk.sdk_core.genneral.base.BaseDialog;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.SaveImageToGalleryUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.IFullCallback;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.IThemeCallback;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.PermissionUtils;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;

import java.util.List;

public class W43WxOfficialServiceDialog extends BaseDialog
        implements View.OnClickListener{

    private LinearLayout llIco ;
    private ImageView ivIco;
    private TextView tvPrompt;
    /**
     * Image address handed to Glide in init; it is not read anywhere else.
     */
    private String gmWXUrl;

    @Override
    protected IBasePresenter obtainPresenter() {
        // No presenter; all work is done in this dialog.
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_dialog_wx_official_service";
    }

    @Override
    protected void subOnCreate() {
        init();
    }

    @Override    public void show() {
        super.show() ;
    }

    // 设置微信公众号信息
    public W43WxOfficialServiceDialog(Activity activity, String gmWXUrl) {
        super(activity) ;
        this.gmWXUrl = gmWXUrl;
    }

    private void init(){

        // 保存
        TextView tvTitleRight=findViewById(ResourceUtil.getId(mActivity,"w43_tv_title_right"));
        // The right title text becomes the save button; onClick recognises it by comparing ids.
        tvTitleRight.setText("保存");
        tvTitleRight.setOnClickListener(this);

        setTitle("微信公众号");
        setVisibilityLeft(View.VISIBLE);
        // The left title area closes the dialog through onClick.
        getLLTitleLeft().setOnClickListener(this);

        llIco=findViewById(ResourceUtil.getId(mActivity,"w43_ll_ico"));
        ivIco=findViewById(ResourceUtil.getId(mActivity,"w43_iv_ico"));
        tvPrompt=findViewById(ResourceUtil.getId(mActivity,"w43_tv_prompt"));

        // Glide loads asynchronously, so ivIco may still be empty when the save button is pressed
        // early, and the snapshot then shows whatever is drawn at that moment.
        Glide.with(mActivity)
                .load(gmWXUrl)
                .centerCrop()
                .into(ivIco);

        tvPrompt.setText("微信扫描二维码");

    }



    @Override
    public void onBackPressed(){
        // Back goes through the same click path as the left title, so it ends in dismiss().
        getLLTitleLeft().callOnClick();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id.
        int id=v.getId();
        if(id== ResourceUtil.getId(mActivity,"w43_ll_title_left")){
            dismiss();
        }
        if (id==ResourceUtil.getId(mActivity,"w43_tv_title_right")) {
            // Asks for the storage permission group; the save runs only in onGranted.
            PermissionUtils.permission(mActivity,"android.permission-group.STORAGE")
                    .callback(new IFullCallback() {
                        @SuppressLint("StaticFieldLeak")
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            // 获得存储权限后保存二维码图片
                            Bitmap cacheBmp = SaveImageToGalleryUtil.loadBitmapFromView(llIco);
                            // The bitmap is taken from llIco, the container around the image, not
                            // from the image URL. A false result and any exception both show the
                            // failure toast.
                            try {
                                boolean saveStatus = SaveImageToGalleryUtil.saveImageToGallery(mActivity, cacheBmp);
                                if (saveStatus) {
                                    ToastUtil.showShortToast("保存成功！");
                                } else {
                                    ToastUtil.showShortToast("保存失败！");
                                }
                            } catch (Exception e) {
                                ToastUtil.showShortToast("保存失败！");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                            // On denial nothing is saved; the denied list is logged and a toast
                            // prefixed with the app name asks for the permission.
                            L.i("权限拒绝！:"+permissionsDenied.toString());
                            ToastUtil.showShortToast(AppInfo.getInstance().getAppName()+"-需要存储权限，请先授权");
                        }

                        @Override
                        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        }
                    }).theme(new IThemeCallback() {
                @Override
                public void onActivityCreate(Activity activity) {
                    // The activity that the permission request opens gets the fullscreen and
                    // no-limits window flags before request() starts it.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }).request();
        }

    }
}
