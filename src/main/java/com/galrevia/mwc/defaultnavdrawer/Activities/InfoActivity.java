/*
 * Shows the info screen and opens its contact links. A fixed website view opens a web page
 * directly. onClick, for any view that uses this activity as its listener, reads the text beside
 * the tapped view and opens it through an app chooser, either as a phone number or as an address.
 * onFabClick hands a fixed number to NetworkUtils.call.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.NetworkUtils;

public class InfoActivity extends AppCompatActivity implements android.view.View.OnClickListener {
    TextView websiteLink;

    @Override
    public void onClick(View v) {
        // The tapped view must sit in a LinearLayout whose child at index 2 is a TextView holding
        // the number or address.
        LinearLayout linearLayout = (LinearLayout) v.getParent();

        TextView phoneLink = (TextView) linearLayout.getChildAt(2);
        String link = phoneLink.getText().toString();
        System.out.println("ONCLICK" + link);

        // Digits-only text such as "5551234" becomes "tel:5551234". Any other text, including
        // "+5551234", is parsed as a URI as written.
        Intent callingIntent = TextUtils.isDigitsOnly(link) ? new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + link)) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        // The chooser asks the user to pick an app for each tap instead of using a saved default.
        startActivity(Intent.createChooser(callingIntent, "Open with.."));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_info);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        websiteLink = findViewById(R.id.website_link);
        // This listener starts the browser intent directly, with no chooser, unlike onClick.
        websiteLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://company-site.example/index.php/ar/"));
                startActivity(intent);
            }
        });
    }

    /**
     * The public void method taking a single View has the signature Android needs for a layout's
     * android:onClick attribute.
     */
    public void onFabClick(View view) {
        NetworkUtils.call(this, "5555");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
