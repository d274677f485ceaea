/*
 * Runs the employee portal: a bottom navigation bar whose taps swap fragments into the frame
 * container or open the profile screen. onCreate reads the recycler view type from the launching
 * intent, finds the bar, shows the Home fragment through setNavigation, and only then attaches
 * this activity as the bar's listener. Taps go to onNavigationItemSelected, which sets the checked
 * state and action bar title, then to replaceDummyFragment, which routes by the item's title.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import obbedex.data.sency.obbedex.Adapter.BottomNavigationType;
import obbedex.data.sency.obbedex.Adapter.RecyclerViewType;
import obbedex.data.sency.obbedex.Fragment.KaryawanFomulirFragment;
import obbedex.data.sency.obbedex.Fragment.KaryawanHomeFragment;
import obbedex.data.sency.obbedex.Fragment.KaryawanInfoFragment;
import obbedex.data.sency.obbedex.R;

public class PortalHRHome extends BaseApp implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Key used both to read the recycler view type from the incoming intent and to pass it on in
     * the home fragment's arguments.
     */
    protected final static String RECYCLER_VIEW_TYPE = "recycler_view_type";

    private BottomNavigationView defaultBottomNavigationView;
    private BottomNavigationType bottomNavigationType;
    private RecyclerViewType recyclerViewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_hrhome);

        // If the launching intent has no such extra this is null, and that null is what the home
        // fragment receives.
        recyclerViewType = (RecyclerViewType) getIntent().getSerializableExtra(RECYCLER_VIEW_TYPE);

        getSupportActionBar().setTitle("Portal Karyawan");

        bottomNavigationType = BottomNavigationType.DEFAULT;
        defaultBottomNavigationView = (BottomNavigationView)findViewById(R.id.default_bottom_navigation);

        // The first Home fragment is placed before the listener is attached, so this load skips
        // the title and checked-state changes a tap would make.
        setNavigation();
        setListeners();
    }
    private void setListeners() {
        defaultBottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    private void setNavigation() {
        defaultBottomNavigationView.setVisibility(View.VISIBLE);
        // The Home item is taken from the bar's own menu, so the first fragment is chosen by its
        // title along the same path a tap takes.
        replaceDummyFragment(defaultBottomNavigationView.getMenu().findItem(R.id.action_home));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();
        // The up arrow closes this screen; the call still goes on to the superclass below for
        // every item.
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Home, Info and Form are checked, titled and routed the same way; Profile only opens its
     * screen. Returning true makes the bar show the tapped item as selected, even for ids not listed.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Clearing first means a tapped item that was already checked is unchecked, then checked
        // again for the three fragment items.
        if(menuItem.isChecked())
            menuItem.setChecked(false);

        switch (menuItem.getItemId()) {
            case R.id.action_home:
                menuItem.setChecked(true);
                // MenuItem's string form is its title, so tapping Info sets the title to "Portal
                // Karyawan (Info)".
                getSupportActionBar().setTitle("Portal Karyawan ("+menuItem+")");
                replaceDummyFragment(menuItem);
                break;
            case R.id.action_info:
                menuItem.setChecked(true);
                getSupportActionBar().setTitle("Portal Karyawan ("+menuItem+")");
                replaceDummyFragment(menuItem);
                break;
            case R.id.action_form:
                menuItem.setChecked(true);
                getSupportActionBar().setTitle("Portal Karyawan ("+menuItem+")");
                replaceDummyFragment(menuItem);
                break;
            case R.id.action_profile:
                // Profile opens its own screen, so the bar and title keep the current fragment.
                replaceDummyFragment(menuItem);
                return false;
        }
        return true;
    }

    /**
     * Picks the fragment by the item's title text, not by its id, so renaming a menu title changes
     * the routing; "Profile" opens the profile screen. Each fragment gets its title under
     * "fragment_title", the home fragment also the recycler view type.
     */
    private void replaceDummyFragment(MenuItem menuItem) {

        // A title other than these four matches no branch, so such an item changes nothing here.
        if(menuItem.getTitle().equals("Home")){
            Bundle bundle = new Bundle();
            bundle.putString("fragment_title",menuItem.getTitle().toString());
            bundle.putSerializable(RECYCLER_VIEW_TYPE, recyclerViewType);
            KaryawanHomeFragment fragment = new KaryawanHomeFragment();
            fragment.setArguments(bundle);
            // replace drops whatever fragment is in frame_container; with no back stack entry,
            // Back does not return to the previous tab's fragment.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit();
        }else if(menuItem.getTitle().equals("Info")){
            Bundle bundle = new Bundle();
            bundle.putString("fragment_title",menuItem.getTitle().toString());
            KaryawanInfoFragment fragment = new KaryawanInfoFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit();
        }else if(menuItem.getTitle().equals("Form")){
            Bundle bundle = new Bundle();
            bundle.putString("fragment_title",menuItem.getTitle().toString());
            KaryawanFomulirFragment fragment = new KaryawanFomulirFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commit();
        }else if(menuItem.getTitle().equals("Profile")){
            // Profile starts as a separate activity on top of this one, and the current fragment
            // stays in place.
            startActivity(new Intent(this, Profile.class));
        }


    }
}
