/*
 * A checkbox list of issues, each labelled with its volume and issue number, e.g. "3卷12期".
 * checkData maps a row position to the Stage checked at that position. The touch handler keeps
 * checkData up to date and tells an optional listener. Multi-select is the default; with
 * setMultiply(false), checking a row clears every other check first.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Stage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltrateStageAdapter extends ZZListAdapter<Stage> {

    /**
     * Keyed by row position, not by Stage, so the keys are only valid for the current list.
     */
    private Map<Integer, Stage> checkData = new HashMap<>();

    private boolean isMultiply = true;

    public FiltrateStageAdapter(Context context) {
        super(context);
    }

    public void setMultiply(boolean multiply) {
        this.isMultiply = multiply;
    }

    public Map<Integer, Stage> getCheckData() {
        return checkData;
    }

    public interface OnCheckedChangeListener {
        void onChange(boolean checked, int index);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void setList(List<Stage> stageList) {
        // Clears the checks before swapping lists, because old positions would point at different
        // stages.
        checkData.clear();
        super.setList(stageList);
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
        return new StageHolder();
    }

    private class StageHolder implements ViewHolder {
        CheckBox checkBox;

        @Override
        public void initView(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.cb_filtrate_name);
        }

        @Override
        public void setUpView(final int position) {
            Stage stage = getItem(position);
            checkBox.setText(stage.getVolume() + "卷" + stage.getIssue() + "期");
            // Rows are reused, so every bind resets the checkbox from checkData and doesn't rely
            // on its old state.
            checkBox.setChecked(checkData.containsKey(position));
            checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Only the finger-up event changes state: it removes the check if the row
                        // had one, and adds it otherwise.
                        if (checkData.containsKey(position)) {
                            checkData.remove(position);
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
                            // Reports the row's state after the change. Example: tapping an
                            // unchecked row reports (true, position).
                            onCheckedChangeListener.onChange(checkData.containsKey(position), position);
                        }
                    }
                    // In single mode the touch is consumed, so the checkbox doesn't toggle itself,
                    // and the redraw from notifyDataSetChanged shows checkData instead. In multi
                    // mode the checkbox toggles itself, which matches the map without a redraw.
                    return !isMultiply;
                }
            });
        }
    }
}
