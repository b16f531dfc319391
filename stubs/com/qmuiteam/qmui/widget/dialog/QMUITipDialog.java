/*
 * Shows only the tip word in a plain dialog, while QMUI would also draw the icon type that was
 * set.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for QMUI's tip dialog: a plain dialog that shows its tip word.
 */
public class QMUITipDialog extends Dialog {
    public static final int ICON_TYPE_LOADING = 1;

    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int iconType;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            TextView word = new TextView(context);
            word.setText(tipWord);
            dialog.setContentView(word);
            return dialog;
        }
    }
}
