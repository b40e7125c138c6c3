/*
 * Runs the app's landing screen: a right-side navigation drawer, a toolbar search box, a cart
 * badge and category shortcuts, each of which opens another activity or a dialog fragment. Search
 * state is written to the static SearchFilter fields and the category choice to ItemCache, which
 * are shared with the screens launched from here. The cart badge follows a CartViewModel's
 * LiveData while the activity is active. The sort and exit button handlers dismiss the fragment
 * stored in sortFragment or exitFragment, so the matching dialog must have been shown first.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.NetworkUtils;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart.CartActivity;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory.OrderHistoryActivity;
import com.galrevia.mwc.defaultnavdrawer.dialog.ExitDialogFragment;
import com.galrevia.mwc.defaultnavdrawer.dialog.SortDialogFragment;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;
import com.galrevia.mwc.defaultnavdrawer.viewmodel.CartViewModel;

/**
 * Serves as its own drawer listener; onCreate registers it on the navigation view.
 */
public class LandingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener  {

    /*
     ****************************************************************
     *                      Fields
     ****************************************************************
     */

    ActionBarDrawerToggle drawerToggle;
    /**
     * Built in onCreate through a custom factory; its cart count LiveData drives cartCountText.
     */
    CartViewModel cartViewModel;
    TextView cartCountText;
    ImageView cartImage;
    SearchView searchView;
    DrawerLayout drawerLayout;
    /**
     * Replaced each time onBackPressed shows the exit dialog; onExitDialogNoClick dismisses the
     * latest one.
     */
    ExitDialogFragment exitFragment;
    /**
     * Set when the sort drawer item is chosen; onSortDialogNoClick and onSortDialogYesClick
     * dismiss it, so they need that item to have been chosen first.
     */
    SortDialogFragment sortFragment;
    private NavigationView navigationView;


    /*
     ****************************************************************
     *                      Callback Methods
     ****************************************************************
     */


    public void contactUs(View view)
     {
          // Goes to the same InfoActivity as the drawer's info item.
          startActivity(new Intent(this, InfoActivity.class));
     }


     /**
      * Builds one Intent per menu id, then the shared tail launches it and closes the drawer. Sort
      * and logout show a dialog instead and return early, so they skip that tail. Returning true
      * marks the item as handled.
      */
     @Override
     public boolean onNavigationItemSelected(MenuItem item)
     {
          // Handle navigation view item clicks here.

          int id = item.getItemId();

          Intent intent;

          if (id == R.id.landing_update_profile) {
              intent = new Intent(this, UpdateUserProfile.class);
          }
          else if (id == R.id.landing_nav_map)
          {
              intent = new Intent(getBaseContext(), StoresMapsActivity.class);
              // Passes "all" under "itemID", the same extra that NavigationDrawer's map item
              // sends.
              intent.putExtra("itemID", "all");
          }

          else if (id == R.id.landing_nav_info)
          {
              intent = new Intent(this, InfoActivity.class);
          }
          else if (id == R.id.landing_nav_feedback) {
             intent = new Intent(this, FeedBackActivity.class);
          }
          else if (id == R.id.landing_nav_code)
          {
              intent = new Intent(this, PromotionCodeActivity.class);
          }
          else if (id == R.id.landing_use_terms)
          {
              intent = new Intent(this, UseTermsActivity.class);
          }
          else if (id == R.id.landing_filter) {

              intent = new Intent(this, FilterActivity.class);
          }
          else if(id == R.id.landing_sort)
          {
              Bundle args = new Bundle();
              args.putString("title", getString(R.string.action_sort));
              sortFragment = new SortDialogFragment();
              sortFragment.setArguments(args);
              // Uses the tag "action_bar_frag", which the exit dialog also uses.
              sortFragment.show(getSupportFragmentManager(), "action_bar_frag");
              this.drawerLayout.closeDrawer(Gravity.END);
              return true;


          }

          else if (id == R.id.landing_order_history)
              intent = new Intent(this, OrderHistoryActivity.class);
          else if (id == R.id.landing_logout){
              // Logout asks for confirmation first. Only the positive button clears the stored
              // token, logs the cart items, opens LoginActivity and finishes this activity; the
              // negative button only shows a toast and dismisses.
              AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
              alert.setTitle("تسجيل الخروج");
              alert.setMessage("هل أنت متأكد من تسجيل الخروج؟");
              alert.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                      AppPreferences appPreferences = new AppPreferences(LandingActivity.this);
                      appPreferences.clearToken();
                      AppLogger.log("LandingActivity","cart content: " +  CartManager.getOrCreateInstance().getItems());
                      Intent intent = new Intent(LandingActivity.this, LoginActivity.class);
                      LandingActivity.this.startActivity(intent);
                      Toast.makeText(LandingActivity.this, "تم تسجيل الخروج بنجاح", Toast.LENGTH_SHORT).show();
                      // Finishing removes the landing screen, so back from the login screen does
                      // not return here.
                      LandingActivity.this.finish();
                  }
              });
              alert.setNegativeButton("لا", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      Toast.makeText(LandingActivity.this, "تم إلغاء تسجيل الخروج", Toast.LENGTH_SHORT).show();
                      dialog.dismiss();
                  }
              });
              alert.show();
              // The drawer closes right after the dialog is shown; the dialog stays on top.
              this.drawerLayout.closeDrawer(Gravity.END);
              return true;
          }
          else
          {
              // Any id not matched above is sent to GridActivity as its decimal string under the
              // GridActivityLoadingType key. For example, an id of 2131230900 becomes
              // "2131230900".
              intent = new Intent(this, GridActivity.class).putExtra(getString(R.string.GridActivityLoadingType), String.valueOf(id));
          }

          startActivity(intent);

          this.drawerLayout.closeDrawer(Gravity.END);

          return true;
     }


     /**
      * Does not call super, so back never closes the screen directly. Each press builds a new exit
      * dialog and overwrites exitFragment.
      */
     @Override
     public void onBackPressed() {
         Bundle args = new Bundle();
         args.putString("title", "خروج");
         exitFragment = new ExitDialogFragment();
         exitFragment.setArguments(args);
         exitFragment.show(getSupportFragmentManager(), "action_bar_frag");
     }


     /**
      * Maps the tapped shortcut view to a destination. Each category has both a text view and an
      * icon that lead to the same choice.
      */
     public void onClk(View sender) {
          int id = sender.getId();
          Intent intent;
          // The contact and replace views go to ExchangeActivity and leave ItemCache and
          // SearchFilter untouched.
          if (id == R.id.category_contact || id == R.id.replace_tv) {
               intent = new Intent(this, ExchangeActivity.class);
          } else {
               int selectedType;
               switch (id) {
                    case R.id.category_newTextView:
                    case R.id.category_new:
                         selectedType = 1;
                         break; //New
                    case R.id.used_tv:
                    case R.id.category_used:
                         selectedType = 2;
                         break; //Used
                    case R.id.category_stockBTextView:
                    case R.id.category_stockB:
                         selectedType = 3;//StockB
                         break;
                    default:
                         selectedType = -1;
                         break;
               }
               // other views open the start screen without changing the selection
               if (selectedType != -1) {
                    // For example, tapping used_tv stores 2, clears the filters and opens
                    // StartActivity. A view matching no case opens StartActivity with the previous
                    // type kept.
                    ItemCache.setSelectedType(selectedType);
                    SearchFilter.resetFilters();
               }
               intent = new Intent(this, StartActivity.class);
          }

          startActivity(intent);
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window flag is set before super.onCreate and setContentView, so the content is laid
        // out under it from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_refactoring);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hands the shared CartManager this activity as its context.
        CartManager.getOrCreateInstance().setAppContext(this);
        searchView = findViewById(R.id.search_view);
        searchView.setQueryHint("إبحث");
        searchView.setTextDirection(View.TEXT_DIRECTION_RTL);
        // Starts with an empty, unfocused query and then expands the box so it shows open. Any
        // saved keyword is written back further down.
        searchView.setQuery("", false);
        searchView.clearFocus();
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        navigationView = findViewById(R.id.nav_view_start);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.drawerLayout = findViewById(R.id.drawer_layout_start);
        // The toggle links the toolbar's navigation icon to the drawer; syncState sets the icon to
        // match the drawer's current state.
        this.drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        this.drawerLayout.setDrawerListener(drawerToggle);
        this.drawerToggle.syncState();
        // Replaces the toggle's default click so the icon opens or closes the right-hand drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LandingActivity.this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    LandingActivity.this.drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    LandingActivity.this.drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // The factory knows only CartViewModel and returns null for any other class.
        // ViewModelProvider reuses an existing instance for this activity, so the factory runs
        // only when none exists yet.
        this.cartViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == CartViewModel.class) {
                    return (T) new CartViewModel(LandingActivity.this.getApplication());
                }
                return null;
            }
        }).get(CartViewModel.class);

        cartCountText = findViewById(R.id.items_in_cart);
        cartImage = findViewById(R.id.cart_image);
        cartImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(LandingActivity.this, CartActivity.class));
            }
        });

        // Observing with this activity as owner stops updates once it is destroyed. The count is
        // turned into text by concatenation, so 3 shows as "3".
        cartViewModel.getCartCount().observe(this, new Observer<Integer>() {
            public void onChanged(Integer integer) {
                LandingActivity.this.cartCountText.setText("" + integer);
            }
        });

        // get keyword if available
        if (!SearchFilter.keyword.equals("null")) {
            // The literal string "null" means no keyword. Any other value, such as an earlier
            // submitted query, is put back into the box without submitting it.
            searchView.setQuery(SearchFilter.keyword, false);
        }

        // handle events
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Emptying the box drops the stored keyword. Returning false leaves the SearchView's
            // default handling in place.
            public boolean onQueryTextChange(String newText) {
                if (newText.equals("")) {
                    SearchFilter.clearKeyword();
                }
                return false;
            }

            // Submitting clears the price filters, stores the query as the keyword and opens
            // GridActivity with the sfsTag loading type. Returning true stops the SearchView's
            // default submit action.
            public boolean onQueryTextSubmit(String query) {
                LandingActivity.this.searchView.clearFocus();
                SearchFilter.resetPrices();
                SearchFilter.keyword = query;
                LandingActivity.this.startActivity(new Intent(LandingActivity.this, GridActivity.class).putExtra(LandingActivity.this.getString(R.string.GridActivityLoadingType), LandingActivity.this.getString(R.string.sfsTag)));
                return true;
            }
        });
        searchView.clearFocus();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the box after super.onDestroy, using the view reference that onCreate stored.
        searchView.setQuery("", false);
        searchView.clearFocus();
    }

    public void onExitDialogNoClick(View view) {
        exitFragment.dismiss();
    }

    /**
     * Ends the whole process rather than only this activity, so every open screen and all static
     * state, such as SearchFilter and ItemCache, is lost.
     */
    public void onExitDialogYesClick(View view) {
        moveTaskToBack(true);
        Process.killProcess(Process.myPid());
        System.exit(0);
    }


     public void onFabClick(View view) {
          // Passes this context and a fixed number string to NetworkUtils.call.
          NetworkUtils.call(this, "1902");
     }

     /**
      * Each known radio button writes its code to SearchFilter.sortOrder, with radioButton5
      * mapping to "0". An unknown id returns and leaves the current order unchanged. The order is
      * only applied when onSortDialogYesClick opens the grid.
      */
     public void onRadioButtonChecked(View view) {

           String sortOrder;

           switch (view.getId()) {

                case R.id.radioButton:
                     sortOrder = "1";
                     break;
                case R.id.radioButton2:
                     sortOrder = "2";
                     break;
                case R.id.radioButton3:
                     sortOrder = "3";
                     break;
                case R.id.radioButton4:
                     sortOrder = "4";
                     break;
                case R.id.radioButton5:
                     sortOrder = "0";
                     break;
                default:
                     return;

          }
          SearchFilter.sortOrder = sortOrder;

    }

    @Override
    protected void onResume() {
        // Clears the search box on every return to this screen, then clears it again 100 ms later
        // on the main thread. This also wipes any text put back into the box in that short window
        // after resuming.
        this.searchView.setQuery("", false);
        this.searchView.clearFocus();

        // Each resume sets the selected type to 4, replacing whatever onClk last stored.
        ItemCache.setSelectedType(4);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                LandingActivity.this.searchView.setQuery("", false);
                LandingActivity.this.searchView.clearFocus();
            }
        }, 100);



        super.onResume();
    }

    public void onSortDialogNoClick(View view) {
          sortFragment.dismiss();
    }

    public void onSortDialogYesClick(View view) {
          // Uses the same sfsTag loading type as a submitted search, then dismisses the dialog
          // that the sort item opened.
          startActivity(new Intent(this, GridActivity.class).putExtra(getString(R.string.GridActivityLoadingType), getString(R.string.sfsTag)));
          sortFragment.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen also empties the box, so a query typed but not submitted is dropped.
        this.searchView.setQuery("", false);
        this.searchView.clearFocus();
    }
}
