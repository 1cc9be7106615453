/*
 * A checkbox list of Year entries, each labelled with its title, with the selection kept in
 * checkData as row position to Year. Loading a non-empty list checks the first row and reports it
 * to the listener. The touch handler adds or removes checks. In single mode (setMultiply(false)) a
 * new check replaces all others. setCheckIndex and clearCheck change the selection without the
 * touch path. Multi-select is the default.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Year;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FiltrateYearAdapter extends ZZListAdapter<Year> {

    private Map<Integer, Year> checkData = new HashMap<>();

    private boolean isMultiply = true;

    public FiltrateYearAdapter(Context context) {
        super(context);
    }

    /**
     * Flattens the map's values into a list in the map's iteration order, so row order depends on
     * the Map passed in. A null map leaves the adapter as it is.
     */
    public void setYearList(Map<String, Year> years) {
        if (years != null) {
            List<Year> yearList = new ArrayList<>();
            Set<Map.Entry<String, Year>> entrySet = years.entrySet();
            for (Map.Entry<String, Year> entry : entrySet)
                yearList.add(entry.getValue());
            setList(yearList);
        }
    }

    public void setMultiply(boolean multiply) {
        this.isMultiply = multiply;
    }

    public Map<Integer, Year> getCheckData() {
        return checkData;
    }

    /**
     * Replaces every check with the given row and redraws. Unlike a touch or setList, it doesn't
     * call the listener.
     */
    public void setCheckIndex(int index) {
        checkData.clear();
        checkData.put(index, getItem(index));
        notifyDataSetChanged();
    }

    public interface OnCheckedChangeListener {
        void onChange(boolean checked, int index);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * After a non-empty list loads, row 0 is the only check and the listener hears (true, 0). A
     * null or empty list leaves checkData as it was.
     */
    @Override
    public void setList(List<Year> list) {
        super.setList(list);
        if (list != null && list.size() > 0) {
            checkData.clear();
            checkData.put(0, getItem(0));
            if (onCheckedChangeListener != null)
                onCheckedChangeListener.onChange(true, 0);
            notifyDataSetChanged();
        }
    }

    public void clearCheck() {
        checkData.clear();
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_filtrate_year;
    }

    @Override
    protected ViewHolder getTag() {
        return new YearHolder();
    }

    private class YearHolder implements ViewHolder {
        CheckBox checkBox;

        @Override
        public void initView(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb_filtrate_name);
        }

        @Override
        public void setUpView(final int position) {
            Year year = getItem(position);
            checkBox.setText(year.getTitle());
            // Rows are reused, so each bind restores the checkbox from checkData.
            checkBox.setChecked(checkData.containsKey(position));
            checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger-up event changes state. A checked row loses its check; an
                    // unchecked row gains one, and in single mode all other checks are cleared
                    // first.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (checkData.containsKey(position)) {
                            checkData.remove(position);
                            // Redraws in single mode, because the consumed touch left the checkbox
                            // unchanged on screen.
                            if (!isMultiply)
                                notifyDataSetChanged();
                        } else {
                            if (!isMultiply)
                                checkData.clear();
                            checkData.put(position, getItem(position));
                            if (!isMultiply)
                                notifyDataSetChanged();
                        }
                        if (onCheckedChangeListener != null) {
                            // Sends the row's state after the change, e.g. (false, 2) when row 2
                            // was unchecked.
                            onCheckedChangeListener.onChange(checkData.containsKey(position), position);
                        }
                    }
                    // Consuming the touch only in single mode stops the checkbox toggling itself
                    // there, while multi mode relies on the checkbox's own toggle.
                    return !isMultiply;
                }
            });
        }
    }
}
