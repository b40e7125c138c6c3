/*
 * Rebuilds the offers screen whenever the repository's offers change, first mirroring them into
 * the shared ViewBuilders offers list and then adding one CardView per entry.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.galrevia.mwc.defaultnavdrawer.ContentRepository;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.model.Order;

public class PromotionCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_code);
        LinearLayout offersLayout = findViewById(R.id.offers_linearLayout);
        // the app's offers list filled from the server's answer, one card per offer
        ContentRepository.getInstance(this).getOffers().observe(this, offers -> {
            // The shared list is replaced, not appended to, so it holds only the latest list.
            ViewBuilders.getOffersOrders().clear();
            ViewBuilders.getOffersOrders().addAll(offers);
            // Removing the old cards first keeps a repeated emission from stacking duplicate
            // cards.
            offersLayout.removeAllViews();
            for (Order offer : ViewBuilders.getOffersOrders()) {
                CardView cardView = new CardView(this);
                offersLayout.addView(cardView);
                ViewBuilders.fillOfferDetails(cardView, offer, this);
            }
        });
    }
}
