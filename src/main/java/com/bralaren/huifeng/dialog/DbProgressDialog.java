/*
 * Builds, shows and returns a progress dialog with the Custom_Progress style and the
 * progress_custom layout, putting the message into its message TextView. An empty or null message
 * hides that view instead of showing it blank. The cancelable flag and cancel listener are handed
 * straight to the dialog.
 */
package com.bralaren.huifeng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralaren.huifeng.R;

/**
 * 加载中对话框 (布局 progress_custom, 文字在 R.id.message)
 */
public class DbProgressDialog extends Dialog {

    public DbProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static DbProgressDialog show(Context context, String message, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        DbProgressDialog dialog = new DbProgressDialog(context, R.style.Custom_Progress);
        dialog.setTitle("");
        // setContentView must come before findViewById, since the message view only exists once
        // the layout is inflated.
        dialog.setContentView(R.layout.progress_custom);
        TextView txt = (TextView) dialog.findViewById(R.id.message);
        if (TextUtils.isEmpty(message)) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
