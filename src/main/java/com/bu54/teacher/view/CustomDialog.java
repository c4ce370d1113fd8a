/*
 * Builds and styles a rounded dialog. Callers set texts, listeners and flags on
 * CustomDialog.Builder, then call create(). create() inflates dialog_normal_layout and shows or
 * hides the title bar, close mark, buttons, divider and button row to match what was set. It then
 * rounds the corners of whichever parts end up at the top and bottom edges, and fixes the window
 * width. The dialog reports optional Umeng analytics events when it is shown and dismissed.
 * setButtonBg only has an effect on a dialog that create() has already built.
 */
package com.bu54.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.umeng.analytics.MobclickAgent;

public class CustomDialog extends Dialog {
    /**
     * Sets the window width to half the default display width, e.g. a 1080 px display gives
     * (int)(1080 * 5 / 10) = 540 px; Builder.create() later overwrites this width.
     */
    public CustomDialog(Context context) {
        super(context);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 取得窗口属性
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // 窗口的宽度
        float screenWidth = windowManager.getDefaultDisplay().getWidth();
        int width = (int) (screenWidth * 5 /10);
        // 对话框内容窗口大小
        params.width = width;

        // 设置窗口属性
        getWindow().setAttributes(params);
    }

    /**
     * Sizes the window the same way as the one-argument constructor but applies the given theme;
     * Builder.create() passes R.style.Dialog here when no style was set.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 取得窗口属性
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // 窗口的宽度
        float screenWidth = windowManager.getDefaultDisplay().getWidth();
        int width = (int) (screenWidth * 5 /10);
        // 对话框内容窗口大小
        params.width = width;

        // 设置窗口属性
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the dialog window gets FLAG_FULLSCREEN, so the status bar is hidden
        // while the dialog is up; on older versions the window flags stay as the theme gives them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            return;
        }
    }

    /**
     * Holds every option until create() turns them into one dialog; the setters that return
     * Builder can be chained, while the void ones cannot.
     */
    public static class Builder {
        private Context context;
        /**
         * Drawable resource id used as the content background; 0 keeps the rounded white
         * background set by create().
         */
        private int bgColor;
        private String title;
        private String positiveText;
        private String negativeText;
        private String message;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * When true, the positive text turns black and the negative text green.
         */
        private boolean leftGreen;
        /**
         * Controls both back-key cancelling and, when true, cancelling on a touch outside the
         * window.
         */
        private boolean cancelable = true;
        /**
         * Color resource id for the title text, not an ARGB value; 0 keeps the layout's color.
         */
        private int color = 0;
        /**
         * Dialog theme resource id; 0 selects R.style.Dialog.
         */
        private int style;
        /**
         * Umeng event names; null or empty means no event is sent.
         */
        private String umengShowEvent;
        private String umengDismissEvent;
        /**
         * Shows the tv_close mark independently of whether a title is set.
         */
        private boolean showXX = false;
        /**
         * Gravity for the message text; -1 keeps the layout's gravity.
         */
        private int gravity = -1;
        private boolean rightIsBold;
        /**
         * Defaults to true; setting it false makes the positive text black.
         */
        private boolean rightGreen = true;
        /**
         * When true, the title text is centered horizontally in its bar.
         */
        private boolean titleCentered = false;
        // 对话框
        private View dialogView;

        public int getBgColor() {
            return bgColor;
        }
        public int getColor() {
            return color;
        }

        public int getGravity() {
            return gravity;
        }
        public int getStyle() {
            return style;
        }
        public boolean isLeftGreen() {
            return leftGreen;
        }
        public boolean isRightGreen() {
            return rightGreen;
        }

        public boolean isShowXX() {
            return showXX;
        }
        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }
        /**
         * Restyles only the negative button of the most recently created dialog; before create()
         * dialogView is null and the call does nothing.
         */
        public  void setButtonBg(int buttonBg, int textAppearance){
            if(dialogView != null){
                Button btn = (Button) dialogView.findViewById(R.id.negativeButton);
                btn.setBackgroundResource(buttonBg);
                btn.setTextAppearance(context, textAppearance);
            }
        }
        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }
        public void setColor(int color) {
            this.color = color;
        }
        public Builder(Context context) {
            this.context = context;
        }
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Builds a new dialog from the current fields, in order: title, close mark, buttons,
         * button backgrounds, content corners, button row, content background, body, listeners,
         * width. Later steps depend on visibilities set by earlier ones, so they must keep this
         * order.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A style of 0 means unset, so R.style.Dialog is used instead.
            final CustomDialog dialog = new CustomDialog(context, this.style == 0 ? R.style.Dialog :this.style);

            // 加载出布局
            dialogView = inflater.inflate(R.layout.dialog_normal_layout, null);

            // Width FILL_PARENT lets the layout span the window, whose width is fixed at the end
            // of create().
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 这里设置的是否按返回键dialog是否消失,是否点击dialog以外区域是否dismiss
            dialog.setCancelable(cancelable);
            // Touching outside only cancels when back-key cancelling is also allowed; a
            // non-cancelable dialog ignores both.
            if(cancelable){
                dialog.setCanceledOnTouchOutside(true);
            }
            // 设置对话框的标题
            if (title != null  && !"".equals(title.trim())) {
                // A title counts only if it is non-blank after trim(), so "  " is treated like
                // null; with a title, the title bar takes the top rounded corners.
                applyCornerBackground(dialogView.findViewById(R.id.title),1);
                dialogView.findViewById(R.id.content_line1).setVisibility(View.VISIBLE);
                ((TextView) dialogView.findViewById(R.id.tv_title))
                        .setText(title);
                // The new params replace the title's layout params entirely, leaving wrap-content
                // size and only the CENTER_HORIZONTAL rule.
                if(titleCentered){
                    RelativeLayout.LayoutParams titleViewLayoutParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    titleViewLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ((TextView) dialogView.findViewById(R.id.tv_title)).setLayoutParams(titleViewLayoutParam);
                }
                // getColor resolves this.color as a resource id, so a raw ARGB int here fails to
                // resolve.
                if (color != 0) {
                    ((TextView) dialogView.findViewById(R.id.tv_title))
                            .setTextColor(this.context.getResources().getColor(this.color));
                }
                dialogView.findViewById(R.id.title).setVisibility(View.VISIBLE);
                // The close mark gets its click handler only when a title is shown; its visibility
                // is set separately from showXX.
                dialogView.findViewById(R.id.tv_close).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });
            }else{
                // Without a title, the content area becomes the top edge and takes the top rounded
                // corners instead of the hidden title bar.
                applyCornerBackground(dialogView.findViewById(R.id.content),1);
                dialogView.findViewById(R.id.content_line1).setVisibility(View.GONE);
                ((TextView) dialogView.findViewById(R.id.tv_title))
                        .setText("");
                dialogView.findViewById(R.id.title).setVisibility(View.GONE);
            }
            dialogView.findViewById(R.id.tv_close).setVisibility(showXX ? View.VISIBLE : View.GONE);
            // 设置正面按钮
            if (positiveText != null) {
                // Either leftGreen or a false rightGreen turns the positive text black; otherwise
                // it keeps the layout's color.
                if (leftGreen) {
                    ((Button) dialogView.findViewById(R.id.positiveButton))
                            .setTextColor(this.context.getResources()
                                    .getColor(R.color.text_color_black));
                }
                if(!rightGreen){
                    ((Button) dialogView.findViewById(R.id.positiveButton))
                            .setTextColor(this.context.getResources()
                                    .getColor(R.color.text_color_black));
                }
                if(this.rightIsBold){
                    ((Button) dialogView.findViewById(R.id.positiveButton)).getPaint().setFakeBoldText(true);
                }
                ((Button) dialogView.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // A supplied listener receives the dialog and BUTTON_POSITIVE, but the click does
                // not close the dialog, so the listener must dismiss it if needed.
                if (positiveListener != null) {
                    ((Button) dialogView.findViewById(R.id.positiveButton))
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                } else {
                    ((Button) dialogView.findViewById(R.id.positiveButton))
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no listener, a click simply closes the dialog, which
                                    // also fires the dismiss event.
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            });
                }
            } else {
                dialogView.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // 设置反面按钮
            if (negativeText != null) {
                // leftGreen turns the negative text green, the reverse of the positive button's
                // black.
                if (leftGreen) {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setTextColor(this.context.getResources()
                                    .getColor(R.color.text_green));
                }
                ((Button) dialogView.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // As with the positive button, the dialog stays open unless
                                    // this listener closes it.
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    ((Button) dialogView.findViewById(R.id.negativeButton))
                            .setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            });
                }
            } else {
                dialogView.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // With one button or none, both get bottom-rounded backgrounds and the divider line1
            // is hidden. With two, the negative gets the bottom-left corner and the positive the
            // bottom-right, with line1 between them.
            if (negativeText == null || positiveText == null) {
                applyButtonBackground(dialogView.findViewById(R.id.negativeButton),0);
                applyButtonBackground(dialogView.findViewById(R.id.positiveButton),0);
                dialogView.findViewById(R.id.line1).setVisibility(View.GONE);
            } else if (negativeText != null && positiveText != null) {
                applyButtonBackground(dialogView.findViewById(R.id.negativeButton),1);
                applyButtonBackground(dialogView.findViewById(R.id.positiveButton),2);
                dialogView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
            }

            // Rounds the content to match its neighbours. With no title but a button, the top is
            // rounded. With a title and no buttons, the bottom is rounded. With neither, all four
            // corners are rounded. With both, content keeps the layout's background.
            if ((title == null || "".equals(title.trim())) && (negativeText != null || positiveText != null)) {
                applyCornerBackground(dialogView.findViewById(R.id.content),1);
            }else if((title != null  && !"".equals(title.trim())) && (negativeText == null && positiveText == null)){
                applyCornerBackground(dialogView.findViewById(R.id.content),2);
                dialogView.findViewById(R.id.content_line).setVisibility(View.GONE);
            }else if ((title == null || "".equals(title.trim())) && (negativeText == null && positiveText == null)) {
                applyCornerBackground(dialogView.findViewById(R.id.content),0);
                dialogView.findViewById(R.id.content_line).setVisibility(View.GONE);
            }

            // The row holding the buttons is hidden only when both buttons were set to GONE above.
            if (dialogView.findViewById(R.id.negativeButton).getVisibility() == View.GONE
                    && dialogView.findViewById(R.id.positiveButton).getVisibility() == View.GONE) {
                dialogView.findViewById(R.id.ll).setVisibility(
                        View.GONE);
            } else {
                dialogView.findViewById(R.id.ll).setVisibility(
                        View.VISIBLE);
            }

            // Must come after the corner backgrounds above, since it replaces the content
            // background and its rounded corners.
            if (bgColor != 0) {
                ((LinearLayout) dialogView.findViewById(R.id.content)).setBackgroundResource(bgColor);
            }
            // 设置消息体
            if (message != null) {
                // A gravity of -1 means unset and keeps the layout's gravity. A message takes
                // priority over contentView. Only its first character goes through ToSBC, e.g. "Ok"
                // is shown as "Ｏk"; an empty message is shown as it is.
                if (gravity != -1) {
                    ((TextView) dialogView.findViewById(R.id.message))
                            .setGravity(gravity);
                }
                ((TextView) dialogView.findViewById(R.id.message)).setText(message.length() == 0 ? message : ToSBC(message.substring(0, 1)) + message.substring(1, message.length()));
            } else if (contentView != null) {
                // 如果设置的有内容区域视图加入到对话框中
                ((LinearLayout) dialogView.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) dialogView.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // Sets dialogView as the content view, so the dialog shows exactly the view configured
            // above.
            dialog.setContentView(dialogView);
            // The show event is read when the dialog is shown, so setUmengShow after create()
            // still takes effect for a later show.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (TextUtils.isEmpty(umengShowEvent))
                        return;
                    MobclickAgent.onEvent(context, umengShowEvent);
                }
            });
            // Fires for every dismissal path, including button clicks, the close mark, back key
            // and outside touch.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (TextUtils.isEmpty(umengDismissEvent))
                        return;
                    MobclickAgent.onEvent(context, umengDismissEvent);
                }
            });
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            // Overrides the half-width set by the constructor with 39% of the cached screen width,
            // e.g. 1080 px gives (int)(421.2) = 421 px.
            p.width = (int) (GlobalCache.getInstance().getScreenWidth() * 0.39);
            window.setAttributes(p);
            return dialog;
        }
        /**
         * Builds a white button background whose rounded corners depend on type: 0 rounds both
         * bottom corners, 2 rounds only the bottom-right, and any other value rounds only the
         * bottom-left. The radius is 10 scaled by the UI height multiple, e.g. 1.5 gives 15 px.
         */
        private void applyButtonBackground(View view,int type) {

            int radius = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
            int color1 = Color.parseColor("#FFFFFF");
            int color2 = Color.parseColor("#FFFFFF");

            /*
             * 角的半径数组（从左上角开始算起），8个数：
             * 前2位代表左上角、第3、4位代表右上角、第5、6位代表右下角、第7、8位代表左下角
             * */
            float[] normalArr;
            float[] pressedArr;

            GradientDrawable normal = new GradientDrawable();
            GradientDrawable pressed = new GradientDrawable();
            normal.setColor(color1);
            pressed.setColor(color2);

            // 四个倒角的半径
            if(type == 0){
                // Each pair is the x and y radius of one corner, starting at top-left and going
                // clockwise, so indexes 4 to 7 are bottom-right and bottom-left.
                normalArr = new float[8];
                normalArr[0] = 0;
                normalArr[1] = 0;
                normalArr[2] = 0;
                normalArr[3] = 0;
                normalArr[4] = radius;
                normalArr[5] = radius;
                normalArr[6] = radius;
                normalArr[7] = radius;
                normal.setCornerRadii(normalArr);
                pressedArr = new float[] { 0,0,0,0, radius, radius, radius, radius, };
            }else if(type == 2){
                // Only indexes 4 and 5 are set, rounding the bottom-right corner alone.
                normalArr = new float[8];
                normalArr[0] = 0;
                normalArr[1] = 0;
                normalArr[2] = 0;
                normalArr[3] = 0;
                normalArr[4] = radius;
                normalArr[5] = radius;
                normalArr[6] = 0;
                normalArr[7] = 0;
                normal.setCornerRadii(normalArr);
                pressedArr = new float[] { 0,0,0,0, radius, radius, 0, 0, };
            }else{
                // Only indexes 6 and 7 are set, rounding the bottom-left corner alone.
                normalArr = new float[8];
                normalArr[0] = 0;
                normalArr[1] = 0;
                normalArr[2] = 0;
                normalArr[3] = 0;
                normalArr[4] = 0;
                normalArr[5] = 0;
                normalArr[6] = radius;
                normalArr[7] = radius;
                normal.setCornerRadii(normalArr);
                pressedArr = new float[] { 0,0,0,0,0,0, radius, radius, };
            }
            pressed.setCornerRadii(pressedArr);

            // A StateListDrawable uses the first state set that matches, so the empty set that
            // matches every state must be added last.
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled},pressed);
            bg.addState(new int[]{android.R.attr.state_pressed},pressed);
            bg.addState(new int[]{},normal);
            view.setBackgroundDrawable(bg);
        }

        /**
         * Gives a view a white background with the same scaled radius as the buttons: type 0
         * rounds all four corners, 1 rounds the top two, and any other value rounds the bottom
         * two.
         */
        private void applyCornerBackground(View view,int type) {
            int radius = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
            int color1 = Color.parseColor("#FFFFFF");

            GradientDrawable normal = new GradientDrawable();
            normal.setColor(color1);

            // 四个倒角的半径
            if(type == 0){
                normal.setCornerRadius(radius);
            }else if(type == 1){
                // Indexes 0 to 3 cover top-left and top-right.
                float[] normalArr;
                normalArr = new float[8];
                normalArr[0] = radius;
                normalArr[1] = radius;
                normalArr[2] = radius;
                normalArr[3] = radius;
                normalArr[4] = 0;
                normalArr[5] = 0;
                normalArr[6] = 0;
                normalArr[7] = 0;
                normal.setCornerRadii(normalArr);
            }else{
                // Indexes 4 to 7 cover bottom-right and bottom-left.
                float[] normalArr;
                normalArr = new float[8];
                normalArr[0] = 0;
                normalArr[1] = 0;
                normalArr[2] = 0;
                normalArr[3] = 0;
                normalArr[4] = radius;
                normalArr[5] = radius;
                normalArr[6] = radius;
                normalArr[7] = radius;
                normal.setCornerRadii(normalArr);
            }

            view.setBackgroundDrawable(normal);
        }
        public void setLeftGreen(boolean leftGreen) {
            this.leftGreen = leftGreen;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setRightGreen(boolean rightGreen) {
            this.rightGreen = rightGreen;
        }

        /**
         * Resolves the string resource at call time through the builder's context.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Bolds the positive button text using the paint's fake-bold flag.
         */
        public Builder setRightisBold(boolean rightisBold) {
            this.rightIsBold = rightisBold;
            return this;
        }

        public void setShowXX(boolean showXX) {
            this.showXX = showXX;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Sets the title and whether create() centers it; the plain setTitle overloads leave
         * titleCentered as it was.
         */
        public Builder setTitle(String title,boolean isTitleCentered) {
            this.title = title;
            this.titleCentered = isTitleCentered;
            return this;
        }

        /**
         * Both Umeng setters only store names; create() reads them lazily inside its listeners.
         */
        public void setUmengDismiss(String umengDismiss) {
            this.umengDismissEvent = umengDismiss;
        }

        public void setUmengShow(String umengShow) {
            this.umengShowEvent = umengShow;
        }

        /**
         * Converts half-width characters to full-width. The space becomes U+3000, and every other
         * char below 127 is shifted by 65248, e.g. 'A' (65) becomes 65313, the full-width 'Ａ'.
         * Chars at 127 and above are left unchanged.
         */
        public static String ToSBC(String input) {
            // 半角转全角：
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == 32) {
                    c[i] = (char) 12288;
                    continue;
                }
                if (c[i] < 127)
                    c[i] = (char) (c[i] + 65248);
            }
            return new String(c);
        }
    }

}
