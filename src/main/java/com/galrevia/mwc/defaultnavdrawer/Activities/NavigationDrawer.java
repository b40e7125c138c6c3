/*
 * Runs a drawer-based screen with the same kind of navigation as LandingActivity: each drawer item
 * opens a screen, shows the sort dialog or logs out, and the toolbar search writes SearchFilter
 * before opening GridActivity. onCreate sets up the navigation view, passes it to
 * ViewBuilders.populateCategoriesMenu and attaches the drawer toggle. onCreateOptionsMenu inflates
 * the main menu and sets up its SearchView. The sort dialog's button handlers dismiss
 * sortFragment, which is set only when the sort item is chosen.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory.OrderHistoryActivity;
import com.galrevia.mwc.defaultnavdrawer.dialog.SortDialogFragment;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;

public class NavigationDrawer extends AppCompatActivity
     implements NavigationView.OnNavigationItemSelectedListener {

     /**
      * Set in onCreate; the drawer and toolbar callbacks open and close the END-side drawer
      * through it.
      */
     DrawerLayout drawerLayout;
     ActionBarDrawerToggle drawerToggle;
     /**
      * Assigned when the sort item is chosen; both sort dialog buttons dismiss it.
      */
     SortDialogFragment sortFragment;


   /*
   *******************************************************
   *                     Callback function
   *******************************************************
   */


   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
     // Handle navigation view item clicks here.
     int id = item.getItemId();
     // Unlike LandingActivity, each branch starts its own activity, and the shared tail only
     // closes the drawer.
     Intent intent;
     if (id == R.id.nav_home) {
          intent = new Intent(this, LandingActivity.class);
          // CLEAR_TOP brings an existing LandingActivity forward and removes the screens above it;
          // finish then removes this screen as well.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          finish();
     } else if (id == R.id.nav_allproducts) {

          // Opens the grid with the AllProducts loading type; latest products and search use other
          // tags under the same key.
          intent = new Intent(this, GridActivity.class).putExtra(getString(R.string.GridActivityLoadingType), getString(R.string.AllProducts));
          startActivity(intent);

     } else if (id == R.id.nav_map) {

          intent = new Intent(getBaseContext(), StoresMapsActivity.class);
          intent.putExtra("itemID", "all");
          startActivity(intent);

     } else if (id == R.id.nav_info) {
          intent = new Intent(this, InfoActivity.class);
          startActivity(intent);
     } else if (id == R.id.nav_feedback) {
          intent = new Intent(this, FeedBackActivity.class);
          startActivity(intent);
     } else if (id == R.id.nav_landing) {
          intent = new Intent(this, StartActivity.class);
          startActivity(intent);
     } else if (id == R.id.latest_products) {
          intent = new Intent(this, GridActivity.class).putExtra(getString(R.string.GridActivityLoadingType), getString(R.string.LatestItemsTag));
          startActivity(intent);
     } else if (id == R.id.nav_code) {
          intent = new Intent(this, PromotionCodeActivity.class);
          startActivity(intent);
     } else if (id == R.id.use_terms) {
          intent = new Intent(this, UseTermsActivity.class);
          startActivity(intent);
     } else if (id == R.id.update_profile) {
          intent = new Intent(this, UpdateUserProfile.class);
          startActivity(intent);
     }
     else if (id == R.id.filter)
          startActivity(new Intent(this, FilterActivity.class));

     else if (id == R.id.sort){

          // Same sort dialog as LandingActivity. It returns early so the shared drawer close at
          // the bottom is not reached twice.
          Bundle args = new Bundle();
          args.putString("title", this.getString(R.string.action_sort));
          this.sortFragment = new SortDialogFragment();
          this.sortFragment.setArguments(args);
          sortFragment.show(getSupportFragmentManager(), "action_bar_frag");
          ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.END);
          return true;
     }
     else if (id == R.id.order_history)
          startActivity(new Intent(this, OrderHistoryActivity.class));
     else if (id == R.id.logout) {
          // Unlike LandingActivity, logout happens at once with no confirmation: the token is
          // cleared, login opens and this screen finishes.
          AppPreferences appPreferences = new AppPreferences(this);
          appPreferences.clearToken();
          Intent loginIntent = new Intent(this, LoginActivity.class);
          startActivity(loginIntent);
          finish();
          ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.END);
          return true;
     }
     else
     {
          // Any id not matched above reaches GridActivity as its decimal string, the same fallback
          // LandingActivity uses.
          intent = new Intent(this, GridActivity.class).putExtra(getString(R.string.GridActivityLoadingType), String.valueOf(id));
          startActivity(intent);
     }

     ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.END);
     return true;
   }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          // Prints trace lines to standard output.
          System.out.println("onCreate");
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_navigation_drawer);

          System.out.println("NavigationDrawer");

          NavigationView nav = findViewById(R.id.nav_view);
          nav.setNavigationItemSelectedListener(this);
          nav.setItemIconTintList(null);

          // Receives the navigation view after the item listener is attached, so any item in it
          // reaches onNavigationItemSelected.
          ViewBuilders.populateCategoriesMenu(nav);

          // the toolbar carries the options-menu search and opens the drawer (as in LandingActivity)
          Toolbar toolbar = findViewById(R.id.toolbar);
          setSupportActionBar(toolbar);
          drawerLayout = findViewById(R.id.drawer_layout);
          // The toggle is added as a drawer listener, and syncState sets the icon to match the
          // drawer's current state.
          drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
          drawerLayout.addDrawerListener(drawerToggle);
          drawerToggle.syncState();
          // The toolbar icon toggles the END-side drawer, which closeDrawer also uses in
          // onNavigationItemSelected.
          toolbar.setNavigationOnClickListener(v -> {
               if (drawerLayout.isDrawerOpen(Gravity.END)) drawerLayout.closeDrawer(Gravity.END);
               else drawerLayout.openDrawer(Gravity.END);
          });

     }


     /**
      * Inflates the main menu and sets up the SearchView attached to its searchBox item.
      */
     public boolean onCreateOptionsMenu(Menu menu) {
          getMenuInflater().inflate(R.menu.main , menu);
          // The cast expects the searchBox item's action view to be a SearchView.
          SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.searchBox));
          searchView.setQueryHint("أبحث");
          searchView.setTextDirection(View.TEXT_DIRECTION_RTL);

          // get keyword if available
          if(!(SearchFilter.keyword.equals("null")))
          {
               // The string "null" means no keyword. Otherwise the earlier keyword is shown
               // without submitting it.
               searchView.setQuery(SearchFilter.keyword, false);
          }

          // handle events
          searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
               @Override
               public boolean onQueryTextChange(String newText) {

                    // Emptying the box clears the stored keyword. Returning false keeps the
                    // default behaviour.
                    if(newText.equals(""))
                    {
                         SearchFilter.clearKeyword();
                    }

                    return false;
               }

               @Override
               public boolean onQueryTextSubmit(String query) {
                    searchView.clearFocus();
                    SearchFilter.resetPrices();
                    SearchFilter.keyword = query;
                    startActivity(new Intent(getApplicationContext() , GridActivity.class).putExtra(getString(R.string.GridActivityLoadingType), getString(R.string.sfsTag)));
                    return true;
               }
          });


          // Returns what the superclass reports, which decides whether the menu is shown.
          return super.onCreateOptionsMenu(menu);

     }

     /**
      * Maps each radio button to a sort code; radioButton5 maps to "0". Other ids return and keep
      * the previous order.
      */
     public void onRadioButtonChecked(View view)
     {
          String sortOrder;

          switch(view.getId()) {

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

     public void onSortDialogNoClick(View view) {
          sortFragment.dismiss();
     }

     public void onSortDialogYesClick(View view) {
          // Opens the grid with the same sfsTag loading type as a submitted search, then dismisses
          // the dialog.
          startActivity(new Intent(getBaseContext(), GridActivity.class).putExtra(getString(R.string.GridActivityLoadingType),getString(R.string.sfsTag)));
          sortFragment.dismiss();
     }


}
