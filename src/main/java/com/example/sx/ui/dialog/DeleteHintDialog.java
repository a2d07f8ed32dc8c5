/*
 * Shows a confirm-before-delete alert on the given context. It calls the listener's onSure only
 * from the positive button; cancel and dismissal just close the alert.
 */
package com.example.sx.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.example.sx.R;

/**
 * 删除前的确认框：点"删除"才回调 onSure，点"取消"什么也不做
 */
public class DeleteHintDialog {

    private final Context mContext;

    private DeleteHintDialog(Context context) {
        mContext = context;
    }

    /**
     * Each call wraps the context in a new helper. The context must be able to host an
     * AlertDialog, such as an activity.
     */
    public static DeleteHintDialog create(Context context) {
        return new DeleteHintDialog(context);
    }

    public void showDialog(final IOnDialogDeleteListener listener) {
        new AlertDialog.Builder(mContext)
                .setMessage("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSure();
                    }
                })
                .show();
    }

    public interface IOnDialogDeleteListener {
        void onSure();
    }
}
