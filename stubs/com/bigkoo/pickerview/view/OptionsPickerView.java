package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served): three linked columns (a
 * second column per first item, a third per second); show() lays them over the decor view, and
 * the submit button hands the chosen positions to the listener and closes.
 */
public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final ViewGroup decorView;
    private final LinearLayout root;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2 = Collections.emptyList();
    private List<List<List<T>>> options3 = Collections.emptyList();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText, String titleText,
                             ViewGroup decorView) {
        this.listener = listener;
        this.decorView = decorView;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(titleText);
        root.addView(title);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new NumberPicker(context);
            final int column = i;
            columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refill(column + 1);
                }
            });
            row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                OptionsPickerView.this.listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(),
                        columns[2].getValue(), v);
            }
        });
        root.addView(submit);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        refill(0);
    }

    /**
     * Every change resets each later column to its first item, while the library by default keeps
     * the later wheel's index and cuts it to the new list's last position.
     */
    private void refill(int from) {
        for (int column = from; column < columns.length; column++) {
            List<T> items = column == 0 ? options1
                    : column == 1 ? at(options2, columns[0].getValue())
                    : at(at(options3, columns[0].getValue()), columns[1].getValue());
            List<String> texts = new ArrayList<>();
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
            columns[column].setDisplayedValues(null);
            columns[column].setMinValue(0);
            columns[column].setMaxValue(Math.max(0, texts.size() - 1));
            if (!texts.isEmpty()) {
                columns[column].setDisplayedValues(texts.toArray(new String[0]));
            }
            columns[column].setValue(0);
        }
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return index < lists.size() ? lists.get(index) : Collections.<E>emptyList();
    }

    public void show() {
        if (root.getParent() == null && decorView != null) {
            decorView.addView(root);
        }
    }

    public void dismiss() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
