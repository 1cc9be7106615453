/*
 * Inflates one catalogue row for a chapter tree node, showing the chapter name and an arrow when
 * the chapter has sub-chapters. Only rows for leaf chapters get a click handler. That handler
 * forwards the tapped view and an id string for the node to the listener held here. Because the
 * listener field is read when the tap happens, swapping it through the setter also affects rows
 * already created.
 */
package com.elbedor.app.zz.activity.pharma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Chapter;

import tellh.com.recyclertreeview_lib.TreeNode;

public class PharmaHolder {

    private Context context;

    private OnClickCatalogueListener onClickCatalogue;

    /**
     * The context is kept to inflate the rows.
     */
    public PharmaHolder(Context context, OnClickCatalogueListener onClickCatalogue) {
        this.context = context;
        this.onClickCatalogue = onClickCatalogue;
    }

    public OnClickCatalogueListener getOnClickCatalogue() {
        return onClickCatalogue;
    }

    public void setOnClickCatalogue(OnClickCatalogueListener onClickCatalogue) {
        this.onClickCatalogue = onClickCatalogue;
    }

    public interface OnClickCatalogueListener {
        void onClick(View view, String ids);
    }

    public View createNodeView(final TreeNode node, Chapter value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied until a container attaches the view.
        View view = inflater.inflate(R.layout.item_catalogue, null);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_filtrate_name);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_filtrate_arrow);

        tvValue.setText(value.getChaptername());
        // Chapters with children show the arrow and get no click handler, so only leaves report a
        // selection. Leaves use INVISIBLE rather than GONE, which keeps the arrow's space so text
        // lines up across rows.
        if (!ZZValidator.isEmpty(value.getChapterList())) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.INVISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickCatalogue != null) {
                        onClickCatalogue.onClick(view, getIds(node));
                    }
                }
            });
        }
        return view;
    }

    private String getIds(TreeNode node) {
        return null;
    }
}
