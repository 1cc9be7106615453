/*
 * Lists the rows of an advanced search form and lets the screen edit them. Each row is a Condition
 * with a connector logic, a field type and a typed key value. Taps on a row's text views go to one
 * OnTextClick callback with the row position. The screen then writes the chosen value, type or
 * logic back through the update methods, which change the Condition in place and redraw the list.
 * getConditions passes on only rows that have a value.
 */
package com.elbedor.app.zz.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;
import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Condition;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchAdapter extends ZZListAdapter<Condition> {

    /**
     * Read when setUpView runs, so rows get click listeners only if a callback is set at that
     * moment.
     */
    private OnTextClick onTextClick;

    public HomeSearchAdapter(Context context) {
        super(context);
    }

    public void setOnTextClick(OnTextClick onTextClick) {
        this.onTextClick = onTextClick;
    }

    /**
     * Changes the Condition object itself, so a list earlier returned by getConditions sees the
     * new value too. The position must index the adapter's list.
     */
    public void updateItemValue(int position, String value) {
        Condition condition = list.get(position);
        condition.setValue(value);
        notifyDataSetChanged();
    }

    public void updateItemType(int position, String type) {
        Condition condition = list.get(position);
        condition.setType(type);
        notifyDataSetChanged();
    }

    public void updateItemLogic(int position, int logic) {
        Condition condition = list.get(position);
        condition.setLogic(logic);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list that holds the same Condition objects. For rows with values "a", "" and
     * "b" it returns the first and third, so positions in the result can differ from adapter
     * positions.
     */
    public List<Condition> getConditions() {
        List<Condition> result = new ArrayList<>();
        for (Condition con : list) {
            if (!ZZValidator.isEmpty(con.getValue())) {
                result.add(con);
            }
        }
        return result;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_search_condition;
    }

    @Override
    protected ViewHolder getTag() {
        return new HomeSearchHolder();
    }

    private class HomeSearchHolder implements ZZListAdapter.ViewHolder {

        TextView logic, type, key;
        View divider;

        @Override
        public void initView(View view) {
            logic = (TextView) view.findViewById(R.id.tv_search_condition);
            type = (TextView) view.findViewById(R.id.tv_search_type);
            key = (TextView) view.findViewById(R.id.tv_search_key);
            divider = view.findViewById(R.id.view_search_divider);
        }

        @Override
        public void setUpView(final int position) {
            // The first row has nothing before it to join, so its connector and divider are
            // hidden; every other row shows both.
            if (position == 0) {
                logic.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                logic.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            Condition search = getItem(position);

            // An empty value leaves the key field blank.
            if (ZZValidator.isEmpty(search.getValue()))
                key.setText("");
            else
                key.setText(search.getValue());
            type.setText(Condition.getTypeText(search.getType()));
            logic.setText(Condition.getLogicText(search.getLogic()));
            // All three views report the same position; the callback tells them apart by the view
            // it receives.
            if (onTextClick != null) {
                logic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTextClick.click(v, position);
                    }
                });
                type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTextClick.click(v, position);
                    }
                });
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTextClick.click(v, position);
                    }
                });
            }
        }
    }

    public interface OnTextClick {
        void click(View v, int position);
    }
}
