/*
 * Two-button message dialog assembled by its builder. The setters store text, listeners and a
 * color, and create() inflates a named layout, fills the title, content and both buttons, and
 * returns the dialog without showing it. Each button calls its listener with the dialog and
 * BUTTON_NEGATIVE for the left button or BUTTON_POSITIVE for the right one. When no listener is
 * set, the button dismisses the dialog; a listener has to dismiss it itself.
 */
package com.obtazo.sdk.sdk_core.genneral.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;

public class CommonDialog extends Dialog {

    private CommonDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    public static class CommonBuilder {
        private Context context;
        private String title, content, leftContent, rightContent;
        private DialogInterface.OnClickListener leftListener, rightListener;
        /**
         * An Integer, so that null can mean no color was chosen and the layout's own background
         * stays.
         */
        private Integer rightColor;
        /**
         * Filled only by create(), so getTvContent returns null before the first call, and the
         * view of the latest dialog after repeated calls.
         */
        private TextView tvContent;

        public CommonBuilder(Context context) {
            this.context = context;
        }

        public CommonBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public CommonBuilder setLeftcontent(String leftContent) {
            this.leftContent = leftContent;
            return this;
        }

        public CommonBuilder setRightcontent(String rightContent) {
            this.rightContent = rightContent;
            return this;
        }

        public CommonBuilder setLeftListener(DialogInterface.OnClickListener listener) {
            this.leftListener = listener;
            return this;
        }

        public CommonBuilder setRightListener(DialogInterface.OnClickListener listener) {
            this.rightListener = listener;
            return this;
        }

        // background of the right button
        public CommonBuilder setRightColor(int color) {
            this.rightColor = color;
            return this;
        }

        public TextView getTvContent() {
            return tvContent;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            // The layout must contain views named w43_tv_title, w43_tv_content, w43_btn_left and
            // w43_btn_right; otherwise the lookup returns null and the next setText throws.
            dialog.setContentView(ResourceUtil.getLayoutId(context, "w43_dialog_common"));
            TextView tvTitle = dialog.findViewById(ResourceUtil.getId(context, "w43_tv_title"));
            tvTitle.setText(title);
            // The title view is hidden when the title is null or empty, so the dialog shows no
            // blank title row.
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            tvContent = dialog.findViewById(ResourceUtil.getId(context, "w43_tv_content"));
            tvContent.setText(content);
            button(dialog, "w43_btn_left", leftContent, leftListener, DialogInterface.BUTTON_NEGATIVE);
            TextView right = button(dialog, "w43_btn_right", rightContent, rightListener, DialogInterface.BUTTON_POSITIVE);
            if (rightColor != null)
                right.setBackgroundColor(rightColor);
            return dialog;
        }

        private TextView button(final CommonDialog dialog, String name, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView btn = dialog.findViewById(ResourceUtil.getId(context, name));
            btn.setText(text);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(dialog, which);
                    else
                        dialog.dismiss();
                }
            });
            return btn;
        }
    }
}
