/*
 * Shows a list dialog of fixed text options. Each show builds a new AlertDialog using setItems,
 * which closes the dialog when an item is tapped and then reports that item's index and text to
 * OnComplete.
 */
package cn.elbedor.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * <p>文字选择框：列出选项，点击一项后关闭并回调。
 */
public class TextPicker {

    private final Activity activity;
    private final String[] options;
    /**
     * May stay null; a tap then only closes the dialog.
     */
    private OnComplete onComplete;

    public TextPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public void setOnComplete(OnComplete onComplete) {
        this.onComplete = onComplete;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onComplete != null) {
                            // which is the tapped item's index in options, so options[which] is
                            // its text.
                            onComplete.onComplete(which, options[which]);
                        }
                    }
                })
                .show();
    }

    /**
     * <p>选中回调：position为选项下标，option为选项文字。
     */
    public interface OnComplete {
        void onComplete(int position, String option);
    }
}
