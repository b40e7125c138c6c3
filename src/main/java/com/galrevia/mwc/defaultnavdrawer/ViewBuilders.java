package com.galrevia.mwc.defaultnavdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.navigation.NavigationView;
import com.galrevia.mwc.defaultnavdrawer.Activities.GridActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.ItemDetailsActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.StartActivity;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.model.Category;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.model.Order;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ViewBuilders {
    private static final ArrayList<Order> offersOrders = new ArrayList<>();
    /**
     * With a single thread, add and remove requests run one at a time, in tap order, off the main
     * thread.
     */
    private static final ExecutorService cartExecutor = Executors.newSingleThreadExecutor(); // card taps, in order


    /**
     * This only queues the change; the buttons switch later through the cart observer set in
     * setupCartButtons.
     */
    private static void addItemToCartAsync(Item item) {
        cartExecutor.execute(() -> CartManager.getOrCreateInstance().addItem(item));
    }

    private static void removeItemFromCartAsync(Item item) {
        cartExecutor.execute(() -> CartManager.getOrCreateInstance().removeItem(item));
    }

    /**
     * A category with no items adds nothing, not even its title.
     */
    public static void addCategorySection(StartActivity activity, String sectionName, Category category, LinearLayout layout, Context applicationContext) {
        if (category.getItems().isEmpty()) {
            return;
        }
        HorizontalScrollView scroller = new HorizontalScrollView(applicationContext);
        TextView textView = new TextView(applicationContext);
        textView.setClickable(true);
        textView.setFocusable(true);
        // Both the title and the show-all button open GridActivity, passing the category id under
        // the same extra key.
        textView.setOnClickListener(view -> {
            Intent intent = new Intent(activity, GridActivity.class);
            // Needed because the activity is started from the application context, which has no
            // task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(
                    applicationContext.getString(R.string.GridActivityLoadingType),
                    String.valueOf(category.getId()));
            applicationContext.startActivity(intent);
        });
        styleTitleView(textView, sectionName);
        layout.addView(textView);
        layout.addView(scroller);
        fillCategoryItems(activity, scroller, category, applicationContext);
    }


    public static void fillCategoryItems(StartActivity activity, HorizontalScrollView scroller, Category category, Context applicationContext) {
        scroller.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        LinearLayout itemsLayout = new LinearLayout(applicationContext);
        itemsLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        //items are sited horizontally
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(itemsLayout);

        //load all category items
        for (int i = 0; i < category.getItems().size(); i++) {
            addItemCard(activity, itemsLayout, category.getItems().get(i), applicationContext);
        }
        //insert show all button at last
        Button showAllButton = new Button(applicationContext);
        setupShowAllButton(showAllButton, category, applicationContext);
        itemsLayout.addView(showAllButton);

    }


    public static void styleTitleView(TextView textView, String sectionName) {
        textView.setTypeface(StartActivity.arabicTypeface);
        textView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
        );

        // Text sizes are in sp. An empty name drops to 2 sp, so an empty title takes almost no
        // height.
        textView.setText(sectionName);
        textView.setTextColor(Color.BLACK);
        //If the section is empty then reduce the title text size
        textView.setTextSize(
                textView.getText().equals("") ? 2 : 20);
    }

    private static void setupShowAllButton(Button button,
                                           Category category,
                                           Context applicationContext) {
        /*The scaling density factor of a logical density of this
         * display relative to the effective density considered
         * to be the "base" pixel density.*/
        float scale = applicationContext.getResources().getDisplayMetrics().density;

        /**Buttons layout parameters*/
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        // Margins are 4 dp left and right and 2 dp top and bottom; at a density of 2.0 that is 8
        // and 4 pixels.
        buttonParams.setMargins((int) (4 * scale), (int) (2 * scale), (int) (4 * scale), (int) (2 * scale));
        button.setLayoutParams(buttonParams);

        button.setBackgroundResource(R.drawable.button_rounded_corners);
        // The cast requires the drawable resource to be a shape; any other drawable type throws
        // ClassCastException.
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setColor(ContextCompat.getColor(applicationContext, R.color.white));
        button.setTypeface(StartActivity.arabicTypeface);
        button.setText(R.string.ShowAll);
        button.setTextColor(Color.BLACK);
        button.setTextSize(18);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                Intent intent = new Intent(applicationContext, GridActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(
                        applicationContext.getString(R.string.GridActivityLoadingType),
                        category.getId());
                applicationContext.startActivity(intent);
            }
        });
    }


    /**
     * Builds a grid card but does not attach it; the caller adds the returned view. The grid is
     * passed to inflate only so the card gets grid layout params.
     */
    public static View createGridItemCard(GridActivity gridActivity,
                                          GridLayout gridLayout,
                                          Item item,
                                          Context applicationContext) {

        /*The scaling density factor of a logical density of this
         * display relative to the effective density considered
         * to be the "base" pixel density.*/
        float scale = applicationContext.getResources().getDisplayMetrics().density;

        String itemId = item.getId();
        String itemName = item.getNameAr();
        String itemDescription = item.getDescAr();
        String itemPrice = formatPrice(item.getPrice());
        String itemMonthlyPrice = formatPrice(item.getMonthlyPrice());
        boolean isInstallments = item.isInstallments();
        int Counter = item.getCounter();
        boolean isHidePrice = item.isHidePrice();

        //get view from item_cardview xml file
        View cardView = LayoutInflater.from(applicationContext).inflate(R.layout.item_cardview, gridLayout, false);

        // Called before the price rules below so that their visibility changes win over the cart
        // state set here.
        setupCartButtons(gridActivity, item, cardView);
        ImageView imageView = cardView.findViewById(R.id.item_image);
        TextView itemNameView = cardView.findViewById(R.id.item_name);
        TextView itemDescriptionView = cardView.findViewById(R.id.item_description);
        TextView installmentsView = cardView.findViewById(R.id.installments);
        TextView counterView = cardView.findViewById(R.id.product_counter);
        TextView itemPriceView = cardView.findViewById(R.id.item_price);
        TextView addToCartButton = cardView.findViewById(R.id.add);
        TextView removeFromCartButton = cardView.findViewById(R.id.remove);

        itemNameView.setText(itemName);
        itemDescriptionView.setText(itemDescription);


        // set item price
        if (isHidePrice == false) {
            // formatPrice yields "null" for a missing price and "0" for anything under 0.05; both
            // hide the cart buttons and show the updating text.
            if (itemPrice.equals("0") || itemPrice.equals("null")) {
                addToCartButton.setVisibility(View.INVISIBLE);
                removeFromCartButton.setVisibility(View.INVISIBLE);
                itemPriceView.setText(R.string.price_updating);
            } else {
                itemPriceView.setText(itemPrice + "جنيه");
            }
        }else{
            // A hidden price hides only the add button. The remove button keeps the state
            // setupCartButtons gave it, so an item already in the cart can still be removed.
            addToCartButton.setVisibility(View.INVISIBLE);
            itemPriceView.setText(R.string.price_updating);
        }

        // Installment text needs both a monthly price and the installments flag.
        if (!itemMonthlyPrice.equals("null") && isInstallments == true) {
            installmentsView.setVisibility(View.VISIBLE);
            installmentsView.setText(itemMonthlyPrice + " شهريا");
        }


        // set item Counter
        if (Counter > 0 && Counter <= 20) {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText((Counter + " متبقي"));
        } else {
            // A count of 0 marks the item out of stock, with its own background. Any other count
            // outside 1 to 20, including negatives, hides the counter.
            if (Counter == 0) {
                counterView.setVisibility(View.VISIBLE);
                counterView.setBackground(applicationContext.getResources().getDrawable(R.drawable.instalment_backgrouns));
                counterView.setText(("نفذ المخزون"));
            } else {
                counterView.setVisibility(View.INVISIBLE);
            }
        }

        // The image view's id is the item id as a number; a non-numeric id throws
        // NumberFormatException here.
        imageView.setId(Integer.valueOf(itemId));
        String imageUrl = ServerAddress.url("https://shop.example:8084/shopapp/api/Item/getItemThumbnailImage/") + itemId;
        loadImage(imageUrl, imageView, applicationContext, item.getItemModeDate());

        //set tag and click listener to the card
        cardView.setTag(itemId);
        ItemCache.putItem(item); // ItemDetailsActivity finds the card's item by this tag

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newIntent =
                        new Intent(applicationContext, ItemDetailsActivity.class);
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("tag", view.getTag().toString());
                applicationContext.startActivity(newIntent);
            }
        });

        return cardView;
    }

    /**
     * Builds the same card as createGridItemCard, but adds it straight away to the horizontal row
     * of a start-screen section.
     */
    public static void addItemCard(StartActivity activity,
                                   LinearLayout parentLayout,
                                   Item item,
                                   Context applicationContext) {
        //The scaling density factor of a logical density of this
        // display relative to the effective density considered
        // to be the "base" pixel density.


        float scale = applicationContext.getResources().getDisplayMetrics().density;

        String itemId = item.getId();
        String itemName = item.getNameAr();
        String itemDescription = item.getDescAr();
        String itemPrice = formatPrice(item.getPrice());
        String itemMonthlyPrice = formatPrice(item.getMonthlyPrice());
        boolean isInstallments = item.isInstallments();
        boolean isHidePrice = item.isHidePrice();
        int Counter = item.getCounter();
        String imageUrl = ServerAddress.url("https://shop.example:8084/shopapp/api/Item/getItemThumbnailImage/") + itemId;

        // inflate card view
        View cardView = LayoutInflater.from(applicationContext).inflate(R.layout.item_cardview, parentLayout, false);
        // Called before the price rules below so that their visibility changes win over the cart
        // state set here.
        setupCartButtons(activity, item, cardView);
        ImageView imageView = cardView.findViewById(R.id.item_image);
        TextView itemNameView = cardView.findViewById(R.id.item_name);
        TextView itemDescriptionView = cardView.findViewById(R.id.item_description);
        TextView installmentsView = cardView.findViewById(R.id.installments);
        TextView counterView = cardView.findViewById(R.id.product_counter);
        TextView itemPriceView = cardView.findViewById(R.id.item_price);
        TextView addToCartButton = cardView.findViewById(R.id.add);
        TextView removeFromCartButton = cardView.findViewById(R.id.remove);


        itemNameView.setText(itemName);
        itemDescriptionView.setText(itemDescription);
        Log.d("Builders", "GRIDTT buildMainActivityCardView: item name: " + itemName + " item price: " + itemPrice);
        // set price filed
        if (isHidePrice == false) {
            if (itemPrice.equals("0") || itemPrice.equals("null")) {
                addToCartButton.setVisibility(View.INVISIBLE);
                removeFromCartButton.setVisibility(View.INVISIBLE);
                itemPriceView.setText(R.string.price_updating);
                Log.d("Builders", "GRIDTT buildMainActivityCardView: zero or null " + itemPrice);
            } else {
                Log.d("Builders", "GRIDTT buildMainActivityCardView: not zero" + itemPrice);
                itemPriceView.setText(itemPrice + " جنيه");
            }
        }else{
            // A hidden price hides only the add button. The remove button keeps the state
            // setupCartButtons gave it, so an item already in the cart can still be removed.
            addToCartButton.setVisibility(View.INVISIBLE);
            itemPriceView.setText(R.string.price_updating);
        }

        if (!itemMonthlyPrice.equals("null") && isInstallments == true) {
            installmentsView.setVisibility(View.VISIBLE);
            installmentsView.setText(itemMonthlyPrice + "شهريا");
        }


        // set item Counter
        if (Counter > 0 && Counter <= 20) {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText((Counter + " متبقي"));
        } else {
            // A count of 0 marks the item out of stock. Any other count outside 1 to 20, including
            // negatives, hides the counter.
            if (Counter == 0) {
                counterView.setVisibility(View.VISIBLE);
                counterView.setBackground(applicationContext.getResources().getDrawable(R.drawable.instalment_backgrouns));
                counterView.setText(("نفذ المخزون"));
            } else {
                counterView.setVisibility(View.INVISIBLE);
            }
        }
        // The image view's id is the item id as a number; a non-numeric id throws
        // NumberFormatException here.
        imageView.setId(Integer.valueOf(itemId));
        loadImage(imageUrl, imageView, applicationContext, item.getItemModeDate());
        // add card view to the parent layout
        parentLayout.addView(cardView);

        //set tag and click listener to the card
        cardView.setTag(itemId);
        ItemCache.putItem(item); // ItemDetailsActivity finds the card's item by this tag

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newIntent =
                        new Intent(applicationContext, ItemDetailsActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("tag", view.getTag().toString());
                applicationContext.startActivity(newIntent);
            }
        });
    }

    public static void populateCategoriesMenu(NavigationView categoriesMenu) {
        NavigationView navView = categoriesMenu;
        Menu menu = navView.getMenu();
        MenuItem categories = menu.findItem(R.id.categories);
        SubMenu smCategories = categories.getSubMenu();
        // Cleared first so that repeated calls replace the categories instead of adding
        // duplicates.
        smCategories.clear();
        for (Category category :
                ItemCache.getItemsByType()) {
            // The category id must be numeric; it serves as both the menu item id and its sort
            // order.
            int id = Integer.valueOf(category.getId());
            MenuItem menuItem = smCategories.add(R.id.mainGroup, id, id, category.getNameAr());
            loadMenuIcon(menuItem, id, navView);
        }
    }

    static void loadMenuIcon(MenuItem menuItem, int categoryId, NavigationView navView) {
        if (isContextAlive(navView.getContext())) {
            RequestBuilder<Bitmap> glideRequest = Glide.with(navView.getContext()).asBitmap();
            String imageUrl =
                    ServerAddress.url("https://shop.example:8084/shopapp/api/ItemCategory/getCategoryIcon/") + categoryId;
            glideRequest.load(new GlideUrl(imageUrl, ItemCache.headers));
            // A fresh time signature on every call means the icon never comes from Glide's cache
            // and is fetched again each time the menu is filled.
            glideRequest.signature(
                    new ObjectKey(System.currentTimeMillis()));

            glideRequest.placeholder(R.drawable.image_placeholder)
                    .error(android.R.drawable.ic_dialog_alert);
            SimpleTarget<Bitmap> targetManager =
                    new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    Transition<? super Bitmap> transition) {
                            menuItem.setIcon(new BitmapDrawable(navView.getResources(), bitmap));
                        }
                    };
            glideRequest.into(targetManager);
        }
    }



    /**
     * Returns the shared static list itself, so a change made by any caller is seen by all.
     */
    public static ArrayList<Order> getOffersOrders() {
        return offersOrders;
    }

    public static void fillOfferDetails(CardView cardView,
                                        Order currentOrder,
                                        Context applicationContext) {
        //The scaling density factor of a logical density of this
        // display relative to the effective density considered
        // to be the "base" pixel density.


        float scale = applicationContext.getResources().getDisplayMetrics().density;
        LinearLayout orderDetails = new LinearLayout(applicationContext);
        orderDetails.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        orderDetails.setOrientation(LinearLayout.VERTICAL);
        // The card must already sit in a LinearLayout with layout params set, or this cast or the
        // margin call fails.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.setMargins(0, (int) (10 * scale), 0, (int) (10 * scale));
        cardView.setLayoutParams(layoutParams);
        cardView.addView(orderDetails);


        LinearLayout nameLayout = new LinearLayout(applicationContext);
        addLabeledRow(nameLayout, "الإسم", currentOrder.getCode(), applicationContext);
        orderDetails.addView(nameLayout);

        LinearLayout descLayout = new LinearLayout(applicationContext);
        addLabeledRow(descLayout, "الوصف", currentOrder.getStatus(), applicationContext);
        orderDetails.addView(descLayout);

        LinearLayout startDateLayout = new LinearLayout(applicationContext);
        // Start and end dates come from the order's creation and update times, both shown as
        // month-day-year.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        Date date = new Date(currentOrder.getCreatedAt().getTime());
        addLabeledRow(startDateLayout, "البداية", sdf.format(date), applicationContext);
        orderDetails.addView(startDateLayout);

        LinearLayout endDateLayout = new LinearLayout(applicationContext);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
        Date date2 = new Date(currentOrder.getUpdatedAt().getTime());
        addLabeledRow(endDateLayout, "النهاية", sdf2.format(date2), applicationContext);
        orderDetails.addView(endDateLayout);

        LinearLayout couponLayout = new LinearLayout(applicationContext);
        addLabeledRow(couponLayout, "الكود", currentOrder.getNote(), applicationContext);
        orderDetails.addView(couponLayout);
    }


    public static void addLabeledRow(LinearLayout labeledLayout,
                                     String label,
                                     String value,
                                     Context applicationContext) {
        //The scaling density factor of a logical display relative to the effective density considered to be the "base" pixel density.

        float scale = applicationContext.getResources().getDisplayMetrics().density;
        labeledLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        // A weight sum of 2 with weight 1 on each child splits the row into equal halves for the
        // label and the value.
        labeledLayout.setWeightSum(2);
        labeledLayout.setOrientation(LinearLayout.HORIZONTAL);


        TextView fixedLabel = new TextView(applicationContext);
        fixedLabel.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1)
        );
        // Padding is 5 dp on each side, which is 10 pixels at a density of 2.0.
        fixedLabel.setPadding((int) (5 * scale),
                (int) (5 * scale),
                (int) (5 * scale),
                (int) (5 * scale));

        fixedLabel.setText(label);
        fixedLabel.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        fixedLabel.setTextSize(25);
        fixedLabel.setTextColor(Color.BLACK);
        labeledLayout.addView(fixedLabel);


        TextView dynamicValue = new TextView(applicationContext);
        dynamicValue.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1)
        );
        dynamicValue.setPadding((int) (5 * scale),
                (int) (5 * scale),
                (int) (5 * scale),
                (int) (5 * scale));

        dynamicValue.setText(value);
        dynamicValue.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        dynamicValue.setTextSize(25);
        dynamicValue.setTextColor(Color.BLACK);
        labeledLayout.addView(dynamicValue);
    }


    /**
     * Returns the literal string "null" unchanged, because every caller tests for "null" to spot a
     * missing price. Any other text must parse as a BigDecimal, or this throws
     * NumberFormatException. The value is rounded to one decimal place with digit grouping, and a
     * trailing ".0" is then cut off. For example, "1500" becomes "1,500" and "12.35" becomes
     * "12.4". Anything below 0.05 comes out as "0", which callers treat as having no price.
     * Separators follow the default locale.
     */
    public static String formatPrice(String price) {
        //format price string
        if (price.equals("null"))
            return price;
        else {
            BigDecimal tag_price_asBigDecimal =
                    new BigDecimal(price);
            // The match must reach the end of the string, so only a final dot and its zeros go:
            // "100.0" becomes "100", not "1", and "0.0" becomes "0".
            return String.format("%,.1f", tag_price_asBigDecimal)
                    .replaceAll("\\.?0*$", "");
        }
    }


    /**
     * Null counts as dead. Only an Activity is checked for finishing or destroyed; any other
     * context, such as the application context, counts as alive.
     */
    public static boolean isContextAlive(Context ctx) {
        if (ctx == null) {
            return false;
        } else if (ctx instanceof Activity) {
            Activity contextActivity = (Activity) ctx;
            return !(contextActivity.isDestroyed() || contextActivity.isFinishing());
        }
        return true;
    }

    public static void loadImage(String imageUrl,
                                 ImageView imageView,
                                 Context context,
                                 String modeDate) {
        // Glide.with rejects a destroyed activity, so nothing is requested for one that is
        // finishing or destroyed.
        if (isContextAlive(context)) {
            GlideUrl glideUrl = new GlideUrl(imageUrl, ItemCache.headers);
            // The item's mode date is the cache signature, so a cached image is reused until that
            // date changes.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(glideUrl)
                    .signature(new ObjectKey(modeDate));
            requestBuilder.thumbnail(0.1f);
            requestBuilder
                    .placeholder(R.drawable.image_placeholder)
                    .error(android.R.drawable.ic_dialog_alert)
                    .into(imageView);

        }
    }

    public static void showToast(String msg, View v) {
        // Posted to the main looper so this can be called from any thread, including the cart
        // executor.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(v.getContext(), msg, Toast.LENGTH_LONG).show();

            }
        });

    }


    /**
     * The card builders call this before their own price rules, and those rules then overwrite the
     * visibility set here. An out-of-stock item returns early with both buttons hidden, so it gets
     * no click listeners and no cart observer.
     */
    private static void setupCartButtons(LifecycleOwner LifeCycleOwner, Item item, View cardView) {

        TextView addToCartButton = cardView.findViewById(R.id.add);
        TextView removeFromCartButton = cardView.findViewById(R.id.remove);
        String itemPrice = formatPrice(item.getPrice());
        if (itemPrice.equals("0") || itemPrice.equals("null")) {
            addToCartButton.setVisibility(View.INVISIBLE);
            removeFromCartButton.setVisibility(View.INVISIBLE);
            Log.d("Builders", "setCartClickListeners: " + item.getPrice());
        }
        //don't add card event if counter equal zero
        if(item.getCounter() ==0){
            removeFromCartButton.setVisibility(View.INVISIBLE);
            addToCartButton.setVisibility(View.INVISIBLE);
            return ;
        }

        // Initial button state comes from the cart as it is now; membership uses Item's equality.
        if (CartManager.getOrCreateInstance().getItems().contains(item)) {
            removeFromCartButton.setVisibility(View.VISIBLE);
            addToCartButton.setVisibility(View.INVISIBLE);
        } else {
            addToCartButton.setVisibility(View.VISIBLE);
            removeFromCartButton.setVisibility(View.INVISIBLE);
        }

        if (!itemPrice.equals("0") && !itemPrice.equals("null")) {
            addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    Log.d("Builders", "setCartClickListeners: " + item.getPrice());
                    addItemToCartAsync(item);
                }
            });
        } else {
            addToCartButton.setVisibility(View.INVISIBLE);
            addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View buttonView) {
                    addToCartButton.setText("لا يوجد سعر حالياً");
                    Log.d("Builders", "setCartClickListeners: with no add to cart " + item.getPrice());
                }
            });
        }

        removeFromCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                removeItemFromCartAsync(item);
            }
        });

        // Each card registers its own observer, and it stays attached until the lifecycle owner is
        // destroyed. On every cart change it shows remove while the item is in the cart. It shows
        // add again only when the price is neither hidden, "0" nor "null".
        CartManager.getOrCreateInstance().getCartItems().observe(LifeCycleOwner, new Observer<List<Item>>() {
            @Override
            public void onChanged(List<Item> items) {
                if (items != null) {
                    if (items.contains(item)) {
                        removeFromCartButton.setVisibility(View.VISIBLE);
                        addToCartButton.setVisibility(View.INVISIBLE);
                    } else {
                        removeFromCartButton.setVisibility(View.INVISIBLE);
                        if (!item.isHidePrice() && !itemPrice.equals("0") && !itemPrice.equals("null"))
                            addToCartButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
