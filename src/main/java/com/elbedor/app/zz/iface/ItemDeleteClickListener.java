/*
 * Callback that receives the clicked view and the list position of the item to delete.
 */
package com.elbedor.app.zz.iface;

import android.view.View;

public interface ItemDeleteClickListener {
    void deleteItem(View v, int position);
}
