/*
 * Shows an exit dialog whose heading is a toolbar from the exit_titlebar layout, titled from the
 * fragment's arguments and laid out right to left. The framework calls onCreateDialog before
 * onCreateView, so the window's own title is removed before this content view is attached.
 */
package com.galrevia.mwc.defaultnavdrawer.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.galrevia.mwc.defaultnavdrawer.R;

public class ExitDialogFragment  extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; if it has no "title" entry, the
        // toolbar gets a null title.
        String title = getArguments().getString("title");

        View view = inflater.inflate(R.layout.exit_titlebar, container, false);

        Toolbar toolbar= view.findViewById(R.id.my_toolbar);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });

        toolbar.setTitle(title);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog =super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
