/*
 * Builds a themed dialog from one inflated layout with an optional title, a message or custom
 * view, a close icon and up to two buttons. Builder setters only store values and return the
 * builder for chaining. create then inflates the layout and shows or hides each part according to
 * what was set. It binds button taps to the stored DialogInterface listeners, passing this dialog
 * and BUTTON_POSITIVE or BUTTON_NEGATIVE. Each create call makes a new CustomDialog and finds the
 * views again, overwriting the builder's ivCance and layout_max references.
 */
package com.dravelia.seller.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.seller.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /***
         * 是否显示了右上角x
         **/
        private boolean isShow = false;
        /**
         * When set, replaces the layout params of layout_ab in create; null keeps the layout's
         * own.
         */
        private LinearLayout.LayoutParams params;

        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private boolean outside = true; //dialog的默认设置点击外围是否退出
        /**
         * Assigned only in create, so it points at the close icon of the most recently created
         * dialog.
         */
        private ImageView ivCance;

        private int gravity = Gravity.CENTER_VERTICAL;//居中+默认
        /**
         * These sizes go to TextView.setTextSize(float), so they are in sp.
         */
        private float messageSize = 15;
        private float titleSize = 17;
        /**
         * Title and message default to black.
         */
        private int titleColor = Color.parseColor("#000000");
        private int messageColor = Color.parseColor("#000000");
        /*主题*/
        private int theme = R.style.Dialog;//默认对话框

        /**
         * Either listener may be null; create then shows the button with no click handler
         * attached.
         */
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;
        private LinearLayout layout_max;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, LinearLayout.LayoutParams params) {
            this.context = context;
            this.params = params;
        }

        /**
         * Only this constructor sets isShow; the other two leave the close icon hidden.
         */
        public Builder(Context context, LinearLayout.LayoutParams params, boolean isShow) {
            this.context = context;
            this.params = params;
            this.isShow = isShow;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Applied to the message TextView only, not to the title or a custom content view.
         */
        public Builder setMessageGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTitleSize(float size) {
            titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setMessageColor(int color) {
            messageColor = color;
            return this;
        }

        public Builder setMessageSize(float size) {
            messageSize = size;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setOnTouchOutside(boolean o) {
            this.outside = o;
            return this;
        }

        public Builder setCancelClick(View.OnClickListener clickListener) {
            // This has an effect only after create, since ivCance is null before then. A listener
            // set earlier in the chain is dropped without notice, and the icon also needs isShow
            // to be visible.
            if (ivCance != null && clickListener != null) {
                ivCance.setOnClickListener(clickListener);
            }
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the
         * contentView is not added to the Dialog...
         *
         * @param v
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 创建编辑输入框风格的dialog
         */
        public CustomDialog createEdit() {
            // The theme field stays changed, so later create calls on this builder also use the
            // CustomDialog style.
            theme = R.style.CustomDialog;
            return create();
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, theme);
            // With a null parent, the root view's own layout attributes are not turned into layout
            // params.
            View layout = inflater.inflate(R.layout.item_clear_cache_dialog,
                    null);              //在这里修改改editdialog的布局
            TextView tv_title = (TextView) layout.findViewById(R.id.title);
            TextView tv_message = (TextView) layout.findViewById(R.id.message);
            LinearLayout bottom_layout = (LinearLayout) layout.findViewById(R.id.dialog_bottom_layout);
            layout_max = (LinearLayout) layout.findViewById(R.id.layout_max);

            RelativeLayout layout_ab = (RelativeLayout) layout.findViewById(R.id.layout_ab);
            if (params != null) {
                layout_ab.setLayoutParams(params);
            }

            ivCance = (ImageView) layout.findViewById(R.id.dialog_cancel);
            // The close icon shows only when the three-argument constructor was used with isShow
            // true.
            if (isShow) {
                ivCance.setVisibility(View.VISIBLE);
            } else {
                ivCance.setVisibility(View.GONE);
            }
            LinearLayout content_layout = (LinearLayout) layout.findViewById(R.id.content_layout);

            TextView positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            TextView negativeButton = (TextView) layout
                    .findViewById(R.id.negativeButton);

			/* 设置主题标题文本 */
            if (title != null) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
                tv_title.setTextSize(titleSize);
                tv_title.setTextColor(titleColor);
            } else {
                tv_title.setVisibility(View.GONE);
            }

			/* 设置主题文本 */
            if (message != null) {
                content_layout.setVisibility(View.VISIBLE);
                tv_message.setText(message);
                tv_message.setGravity(gravity);
                tv_message.setTextSize(messageSize);
                tv_message.setTextColor(messageColor);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                content_layout.removeAllViews();
                // removeAllViews clears the content area's existing children first, so the custom
                // view becomes its only child.
                content_layout.addView(contentView);
            } else {
                content_layout.setVisibility(View.GONE);
            }

			/* 设置主题按钮 */
            if (negativeButtonText == null && positiveButtonText == null) {
                bottom_layout.setVisibility(View.GONE);
            } else {
                if (positiveButtonText != null) {
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setText(positiveButtonText);
                    if (positiveButtonClickListener != null) {
                        // The listener receives the dialog built here and BUTTON_POSITIVE. Nothing
                        // here dismisses the dialog, so closing it is left to the listener.
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                } else {
                    // if no confirm button just set the visibility to GONE
                    positiveButton.setVisibility(View.GONE);
                }

                if (negativeButtonText != null) {
                    negativeButton.setVisibility(View.VISIBLE);
                    negativeButton.setText(negativeButtonText);
                    if (negativeButtonClickListener != null) {
                        // Works like the positive button but passes BUTTON_NEGATIVE.
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }
                } else {
                    // if no cancel button just set the visibility to GONE
                    negativeButton.setVisibility(View.GONE);
                }
            }

            // Tapping outside cancels the dialog unless setOnTouchOutside(false) was called, since
            // outside defaults to true.
            dialog.setCanceledOnTouchOutside(outside);
            dialog.setContentView(layout);

            // The dialog is returned without being shown; the caller must call show on it.
            return dialog;
        }
    }
}
