/*
 * Builds the dialog's views in code: three equal-width WheelViews and an OK button. The wheels are
 * fed from a JSON area tree read from a raw resource on each show. The province wheel lists the
 * top level. Its changing listener rebuilds the city wheel, and the city wheel's listener rebuilds
 * the district wheel. Each rebuild resets to the first entry, so the three wheels always describe
 * one path through the tree. OK dismisses the dialog and reports selectedArea. Back or outside
 * taps report onCancel.
 */
package com.evdanix.cet.area.select.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Province, city and district wheels over the area list in res/raw/area_extras.json; confirming
 * hands the chosen names, space-separated, to the listener.
 */
public class AreaSelectDialog {

    /**
     * Only one of the two callbacks fires per dialog, because a plain dismiss does not trigger the
     * cancel listener.
     */
    public interface AreaSelectListener {
        void onAreaSelected(String areaName);

        void onCancel();
    }

    /**
     * The parsed tree, kept so the wheel indexes can be turned back into child arrays. It is
     * replaced on every show.
     */
    private JSONArray provinces;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * The wheel fields are overwritten on each call, so selectedArea reads only the most recently
     * shown dialog.
     */
    public Dialog show(Activity activity, final AreaSelectListener listener) {
        provinces = readAreas(activity);
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(activity);
        provinceWheel = addWheel(wheels);
        cityWheel = addWheel(wheels);
        districtWheel = addWheel(wheels);
        Button confirm = new Button(activity);
        confirm.setText(android.R.string.ok);
        root.addView(wheels);
        root.addView(confirm);
        dialog.setContentView(root);

        provinceWheel.setViewAdapter(new NamesAdapter(names(provinces)));
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> updateCities());
        cityWheel.addChangingListener((wheel, oldValue, newValue) -> updateDistricts());
        // Fills the city and district wheels once for province 0, because the listeners fire only
        // on later changes.
        updateCities();
        confirm.setOnClickListener(v -> {
            // Dismissed before the callback, so the listener may show something else without this
            // dialog still on top.
            dialog.dismiss();
            if (listener != null) {
                listener.onAreaSelected(selectedArea());
            }
        });
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.show();
        return dialog;
    }

    /** The chosen province, city and district names, space-separated; a missing level is left out. */
    public String selectedArea() {
        StringBuilder builder = new StringBuilder();
        for (WheelView wheel : new WheelView[]{provinceWheel, cityWheel, districtWheel}) {
            NamesAdapter adapter = (NamesAdapter) wheel.getViewAdapter();
            // Empty levels are skipped. With province "A", city "B" and no districts, the result
            // is "A B".
            if (adapter != null && adapter.getItemsCount() > 0) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(adapter.names.get(wheel.getCurrentItem()));
            }
        }
        return builder.toString();
    }

    private WheelView addWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(parent.getContext());
        // Each wheel shows five rows. A weight of 1 with a width of 0 splits the row into equal
        // thirds.
        wheel.setVisibleItems(5);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void updateCities() {
        JSONArray cities = children(provinces, provinceWheel.getCurrentItem());
        cityWheel.setViewAdapter(new NamesAdapter(names(cities)));
        // Reset to the first city, because the old index may be past the end of the new province's
        // list.
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    private void updateDistricts() {
        // The city array is looked up again from the province index instead of being cached.
        JSONArray cities = children(provinces, provinceWheel.getCurrentItem());
        districtWheel.setViewAdapter(new NamesAdapter(names(children(cities, cityWheel.getCurrentItem()))));
        districtWheel.setCurrentItem(0);
    }

    private static JSONArray children(JSONArray areas, int index) {
        JSONObject area = areas == null ? null : areas.optJSONObject(index);
        // An index with no object gives an empty array. An object without a "children" key gives
        // null, which names turns into an empty list.
        return area == null ? new JSONArray() : area.optJSONArray("children");
    }

    private static List<String> names(JSONArray areas) {
        List<String> names = new ArrayList<>();
        for (int i = 0; areas != null && i < areas.length(); i++) {
            JSONObject area = areas.optJSONObject(i);
            // An entry may be an object with a "name" field or a bare string, so leaf levels can
            // be plain string arrays.
            names.add(area != null ? area.optString("name") : areas.optString(i));
        }
        return names;
    }

    private static JSONArray readAreas(Activity activity) {
        try (InputStream in = activity.getResources().openRawResource(R.raw.area_extras);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONArray(scanner.hasNext() ? scanner.next() : "[]");
        } catch (Exception e) {
            // Any read or parse error yields an empty tree, which leaves all three wheels empty
            // rather than throwing.
            return new JSONArray();
        }
    }

    /**
     * Holds a fixed list. When the data changes, the wheel gets a new adapter instead.
     */
    private static class NamesAdapter implements WheelViewAdapter {
        private final List<String> names;

        NamesAdapter(List<String> names) {
            this.names = names;
        }

        @Override
        public int getItemsCount() {
            return names.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // A recycled TextView is reused. Any other view is replaced with a fresh one.
            TextView view = convertView instanceof TextView ? (TextView) convertView : newText(parent);
            view.setText(names.get(index));
            return view;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : newText(parent);
            view.setText("");
            return view;
        }

        private TextView newText(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            // The padding is 12 pixels, not dp, so rows look shorter on denser screens.
            view.setPadding(0, 12, 0, 12);
            return view;
        }

        /**
         * No observers are kept, since this adapter's data never changes after it is built.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
    }
}
