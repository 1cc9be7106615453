/*
 * Binds Pharma items into home-page cards in a RecyclerView, showing each item's name and loading
 * its cover from a fixed server path plus the item's cover field. The base RecycleAdapter supplies
 * getItem and calls updateView on each bind. Divider views are toggled by position modulo 3,
 * matching the three-column spacing applied in PharmaHomeDecoration.
 */
package com.elbedor.app.zz.activity.pharma.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.adapter.recycle.RecycleAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Pharma;

public class PharmaHomeAdapter extends RecycleAdapter<Pharma, PharmaHomeAdapter.PharmaHolder> {

    private Context context;
    /**
     * Created once per adapter and reused for every cover load.
     */
    ZZWebImage webImage;

    public PharmaHomeAdapter(Context context) {
        this.context = context;
        webImage = new ZZWebImage(context);
    }

    @Override
    public PharmaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PharmaHolder(
                LayoutInflater.from(context).inflate(R.layout.item_home_pharma, parent, false)
        );
    }

    @Override
    public void updateView(PharmaHolder holder, int position) {
        // Positions 0, 3, 6… show only the right divider, and positions 2, 5, 8… show only the
        // left one. Positions 1, 4, 7… show neither. Every branch sets both views because recycled
        // holders keep the visibility from their previous bind.
        if (position % 3 == 0) {
            holder.right.setVisibility(View.VISIBLE);
            holder.left.setVisibility(View.GONE);
        } else if (position % 3 == 2) {
            holder.left.setVisibility(View.VISIBLE);
            holder.right.setVisibility(View.GONE);
        } else {
            holder.left.setVisibility(View.GONE);
            holder.right.setVisibility(View.GONE);
        }

        Pharma pharma = getItem(position);
        webImage.display("https://app.example:8880/APP/"+pharma.getCover(), holder.logo);
        holder.name.setText(pharma.getPharmname());
    }

    class PharmaHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        TextView name;
        View left;
        View right;

        public PharmaHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_pharma_logo);
            name = (TextView) itemView.findViewById(R.id.tv_pharma_name);
            left = itemView.findViewById(R.id.v_left_divider);
            right = itemView.findViewById(R.id.v_right_divider);
        }
    }
}
