/*
 * Reports the adapter position of a tapped order row.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory;

public interface OnOrderClickListener {
    void onOrderClick(int position);
}
