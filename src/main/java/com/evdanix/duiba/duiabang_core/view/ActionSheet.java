/*
 * Builds a dialog pinned to the bottom of the screen that lists tappable text rows above a cancel
 * button. Calls must come in order: construct, build() (which creates the dialog that
 * setCancelable and setCanceledOnTouchOutside use), addItem any number of times, then show(),
 * which turns the queued items into rows. Tapping a row passes a 1-based position to that row's
 * listener and dismisses the dialog without notifying the DismissListener. The cancel button and a
 * dialog cancel both notify it.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet {
    private Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView cancelButton;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * Chooses the background set in populateItems. When false, rows get top, middle and bottom
     * shapes; when true, every row uses a middle or bottom shape.
     */
    private boolean               bottomStyle = false;
    private DismissListener listener;
    private Display  display;
    private List<SheetItem> items;

    /**
     * The display is cached so build can size the sheet to the screen width and populateItems can
     * cap the list at half the screen height.
     */
    public ActionSheet(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ActionSheet build() {
        View view = LayoutInflater.from(context).inflate(R.layout.duiabang_toast_view_actionsheet, null);
        // Setting the minimum width to the full display width makes the sheet span the screen.
        view.setMinimumWidth(display.getWidth());

        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelButton = (TextView) view.findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the OnCancelListener, so the listener is called exactly
                // once, here.
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        dialog = new Dialog(context, R.style.KjbLibAlertDialogStyle);
        dialog.setContentView(view);
        // Covers back presses and outside touches, which cancel the dialog instead of going
        // through the cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        // Left|bottom gravity with x and y set to 0 pins the window to the bottom-left corner.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);

        return this;
    }

    public ActionSheet setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheet addItem(String text, SheetColor color,
                               ItemClickListener listener) {
        // The list is created on the first add. The color may be null, and populateItems then
        // falls back to Blue.
        if (items == null) {
            items = new ArrayList<SheetItem>();
        }
        items.add(new SheetItem(text, color, listener));
        return this;
    }

    private void populateItems() {
        if (items == null || items.size() <= 0) {
            return;
        }

        int itemNum = items.size();
        // With seven or more items, the scroll area is capped at half the display height so the
        // list scrolls. Fewer items keep the layout's own height.
        if (itemNum >= 7) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView
                    .getLayoutParams();
            lp.height = display.getHeight() / 2;

            scrollView.setLayoutParams(lp);
        }

        // i runs from 1 to itemNum and reads items.get(i - 1). The same i is passed to the
        // listener, so the first row reports 1.
        for (int i = 1; i <= itemNum; i++) {

            SheetItem sheetItem = items.get(i - 1);

            String strItem = sheetItem.text;
            SheetColor color = sheetItem.color;

            final ItemClickListener listener = sheetItem.listener;

            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            // 背景图片
            if (itemNum == 1) {
                // A lone item gets the single shape, or the bottom shape when bottomStyle is set.
                // With three items and bottomStyle false, rows 1 to 3 get top, middle and bottom.
                // With bottomStyle true they get middle, middle and bottom.
                if (bottomStyle) {
                    textView.setBackgroundResource(R.drawable.duiabang_actionsheet_bottom_selector);
                } else {
                    textView.setBackgroundResource(R.drawable.duiabang_actionsheet_single_selector);
                }
            } else {
                if (bottomStyle) {
                    if (i >= 1 && i < itemNum) {
                        textView.setBackgroundResource(R.drawable.duiabang_actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.duiabang_actionsheet_bottom_selector);
                    }
                } else {
                    if (i == 1) {
                        textView.setBackgroundResource(R.drawable.duiabang_actionsheet_top_selector);
                    } else if (i < itemNum) {
                        textView.setBackgroundResource(R.drawable.duiabang_actionsheet_middle_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.duiabang_actionsheet_bottom_selector);
                    }
                }

            }

            // 字体颜色
            if (color == null) {
                // The enum's hex string is parsed by Color.parseColor.
                textView.setTextColor(Color.parseColor(SheetColor.Blue.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }

            // 高度
            float scale = context.getResources().getDisplayMetrics().density;
            // Converts 45dp to pixels, rounding by adding 0.5 before truncation. Density 2.0 gives
            // 90.5, so 90; density 1.5 gives 68.
            int height = (int) (45 * scale + 0.5f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            textView.setLayoutParams(layoutParams);
            // A final copy of i so the anonymous listener can capture it.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击后回调
                    listener.onItemClick(index);
                    // 隐藏dialog
                    dialog.dismiss();
                }
            });

            contentLayout.addView(textView);
        }

    }

    /**
     * populateItems appends rows to contentLayout without clearing it first.
     */
    public void show() {
        populateItems();
        dialog.show();
    }

    /**
     * Holds one queued row until show() turns it into a TextView.
     */
    public class SheetItem {
        String text;
        SheetColor color;
        ItemClickListener listener;

        public SheetItem(String text, SheetColor color, ItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    public enum SheetColor {
        /**
         * Each value is a hex string handed to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), BLACK("#000000");

        private String name;

        private SheetColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single instances, so this changes the color for that constant in
         * every sheet.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * position is 1-based.
     */
    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        public void onDismiss();
    }
}
