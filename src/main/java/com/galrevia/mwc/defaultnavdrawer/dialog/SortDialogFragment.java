/*
 * Shows the sort-order dialog: a right-to-left toolbar from the sort_titlebar layout, titled from
 * the "title" argument, above radio buttons. One button is pre-checked from the shared static
 * SearchFilter.sortOrder. The field is read only when the view is created, so a later change to it
 * does not move the selection while the dialog is open.
 */
package com.galrevia.mwc.defaultnavdrawer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;

public class SortDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String title = getArguments().getString("title");

        View view = inflater.inflate(R.layout.sort_titlebar, container, false);

        Toolbar toolbar= view.findViewById(R.id.my_toolbar);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });

        toolbar.setTitle(title);
        // Forces right-to-left order of title and menu whatever the device locale.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // check the radio button matching the current sort order
        int radioButtonID ;
        // Maps the stored code to a button. For example, "3" checks radioButton3, and the literal
        // text "null" checks radioButton5. Any other value returns the view with nothing checked
        // and skips the lookup below.
        switch (SearchFilter.sortOrder) {
            case "1":
                radioButtonID =  R.id.radioButton;
                break;
            case "2":
                radioButtonID =  R.id.radioButton2;
                break;
            case "3":
                radioButtonID =  R.id.radioButton3;
                break;
            case "4":
                radioButtonID =  R.id.radioButton4;
                break;
            case "null":
                radioButtonID =  R.id.radioButton5;
                break;
            default:
                return view;
        }
        RadioButton radioButton = view.findViewById(radioButtonID);
        radioButton.setChecked(true);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog =super.onCreateDialog(savedInstanceState);
        // Drops the window title so the toolbar is the dialog's only heading.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
