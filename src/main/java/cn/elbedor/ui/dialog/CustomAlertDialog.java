/*
 * Builder-style wrapper around AlertDialog. The setters store the title, message, button texts and
 * listeners, and return this for chaining. show builds a new AlertDialog from the current values,
 * after dismissing the previous one if it is still showing, so changed settings apply on the next
 * show. A button whose text is null is left out. ButtonClick adapts the platform button callback
 * to this class's OnClickListener.
 */
package cn.elbedor.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * <p>提示对话框：标题、内容、确定与取消按钮，点击按钮后对话框关闭。
 * <br>可重复使用，每次 show() 按当前的设置显示。
 */
public class CustomAlertDialog {

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private OnClickListener positiveListener;
    private String negativeText;
    private OnClickListener negativeListener;
    /**
     * The last dialog built by show, kept only so the next show can dismiss it.
     */
    private AlertDialog dialog;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public CustomAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * <p>确定按钮，listener为null时点击只关闭对话框。
     */
    public CustomAlertDialog setPositive(String text, OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * <p>取消按钮，listener为null时点击只关闭对话框。
     */
    public CustomAlertDialog setNegative(String text, OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public void show() {
        // Closes the older dialog so two copies do not stack on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title skips setTitle, so no title is set on the dialog.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (positiveText != null) {
            // Each button gets its own adapter holding that button's listener, which may be null.
            builder.setPositiveButton(positiveText, new ButtonClick(positiveListener));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new ButtonClick(negativeListener));
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * <p>按钮点击回调，view为被点击的按钮。
     */
    public interface OnClickListener {
        void onClick(View view);
    }

    /**
     * <p>把按钮点击转给 {@link OnClickListener}；之后AlertDialog自行关闭。
     */
    private static class ButtonClick implements DialogInterface.OnClickListener {

        private final OnClickListener listener;

        /**
         * A null listener is accepted; the click then only closes the dialog.
         */
        ButtonClick(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                // getButton(which) turns BUTTON_POSITIVE or BUTTON_NEGATIVE into the Button view,
                // so the listener receives the view that was pressed.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }
}
