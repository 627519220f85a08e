/*
 * Hosts the app's main screen: a toolbar, a navigation drawer whose rows come from an in-code menu
 * list, and a content area whose fragment is swapped by displayView. Row taps come back from
 * MenuAdapter through ItemPosition, which either shows a fragment, starts an add or tracking
 * activity, or logs out. displayView clears the back stack before each screen, so the shown screen
 * is the only entry. onBackPressed depends on that: with one entry it asks to exit on the
 * dashboard and returns to the dashboard from any other screen.
 */
package com.quadanex.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quadanex.R;
import com.quadanex.adpters.MenuAdapter;
import com.quadanex.fragemnts.CalendarFragment;
import com.quadanex.fragemnts.ContactListFragment;
import com.quadanex.fragemnts.DashboardFragment;
import com.quadanex.fragemnts.ExpenseListFragment;
import com.quadanex.fragemnts.MattersFragment;
import com.quadanex.fragemnts.NoteListFragment;
import com.quadanex.fragemnts.SettingsFragment;
import com.quadanex.fragemnts.TaskListFragment;
import com.quadanex.fragemnts.TimeListFragment;
import com.quadanex.intefaces.MenuItemPosition;
import com.quadanex.model.NaviagationMenuItem;
import com.quadanex.utilities.SessionManager;
import com.quadanex.utilities.StaticData;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives drawer row taps through the MenuItemPosition callback that is passed to MenuAdapter in
 * set().
 */
public class MainActivity extends AppCompatActivity implements MenuItemPosition {
    Toolbar toolbar;
    TextView mTitle;
    DrawerLayout drawer;
    MenuAdapter menuAdapter;
    NavigationView navigationView;
    /**
     * Menu rows in display order; a row's index is the position that ItemPosition receives.
     */
    List<NaviagationMenuItem> mDashboardMenuList;
    LinearLayoutManager mLinearLayoutManager;
    RecyclerView mMenuRecycleView;
    /**
     * Public, so other code can reach the drawer toggle; it is created in init() and synced in
     * onPostCreate.
     */
    public ActionBarDrawerToggle toggle;
    /**
     * Reads the stored user for the toolbar title and clears the session on logout.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is inflated, so failures during setup are
        // reported too.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        // init() must run before set(), because set() attaches the adapter to the RecyclerView
        // that init() finds. The toolbar click listener reads menuAdapter only when tapped, after
        // set() has assigned it.
        init();
        set();
        // After a recreation the fragment manager brings back the screen that was shown.
        if (savedInstanceState == null)
            displayView(0);
    }

    /**
     * Diplaying fragment view for selected nav drawer list item
     */

    public void displayView(int position) {
        String frgClassName = "";
        // update the main content by replacing fragments
        Fragment fragment = null;
        // Position 1, and any value not listed, leaves fragment null, so the call does nothing.
        switch (position) {

            case 0:
                fragment = new DashboardFragment();
                // Each tag is used as both the fragment tag and the back stack name. onBackPressed
                // finds the dashboard by the literal "DashboardFragment", so the two strings must
                // stay equal.
                frgClassName = "DashboardFragment";
                break;
            case 2:
                fragment = new MattersFragment();
                frgClassName = "MattersFragment";
                break;
            case 3:
                fragment = new TimeListFragment();
                frgClassName = "TimeListFragment";
                break;
            case 4:
                fragment = new NoteListFragment();
                frgClassName = "NoteListFragment";
                break;
            case 5:
                fragment = new CalendarFragment();
                frgClassName = "CalendarFragment";
                break;
            case 6:
                fragment = new ExpenseListFragment();
                frgClassName = "ExpenseListFragment";
                break;
            case 7:
                fragment = new ContactListFragment();
                frgClassName = "ContactListFragment";
                break;
            case 8:
                fragment = new TaskListFragment();
                frgClassName = "TaskListFragment";

                break;
            case 9:
                fragment = new SettingsFragment();
                frgClassName = "SettingsFragment";
                break;
        }

        if (fragment != null) {
            //==== Clear Fragment backstack before ading Fragment
            FragmentManager fm = getSupportFragmentManager();

            // popBackStack only queues a pop, so the count stays the same while the loop runs and
            // one pop is queued per existing entry. Once those pops run, the entry added below is
            // the only one left.
            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                fm.popBackStack();
            }
            Bundle bundle = new Bundle();
            // Tells the fragment it was opened from this activity. startActy puts the same key on
            // activity intents.
            bundle.putBoolean("fromMain",true);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment, frgClassName);
            // Even the first screen is added to the back stack, so the top level has a count of
            // one. onBackPressed relies on this.
            fragmentTransaction.addToBackStack(frgClassName);
            fragmentTransaction.commit();
        }
    }

    private void init() {
        sessionManager=new SessionManager(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Shows the stored user's first name. If there is no stored user or no first name, the
        // title is set to empty text.
        if(sessionManager!=null) {
            if (sessionManager.getUserFromSharedPreferences()!=null) {
                if (sessionManager.getUserFromSharedPreferences().getUserFName() != null) {
                    mTitle.setText(sessionManager.getUserFromSharedPreferences().getUserFName());
                } else
                    mTitle.setText("");
            } else
                mTitle.setText("");
        } else
            mTitle.setText("");

        setSupportActionBar(toolbar);
        // The built-in title is hidden because the toolbar's own TextView, mTitle, shows the
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        mMenuRecycleView = (RecyclerView) navigationView.findViewById(R.id.lstMenu);
        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mMenuRecycleView.setLayoutManager(mLinearLayoutManager);
        mMenuRecycleView.setItemAnimator(new DefaultItemAnimator());
        mMenuRecycleView.setHasFixedSize(true);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the drawer indicator off, the toggle shows the custom icon and does not open the
        // drawer itself. The navigation click listener below does that work.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.group_18);

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    // Rebinds every menu row just before the drawer opens.
                    menuAdapter.notifyDataSetChanged();
                    drawer.openDrawer(GravityCompat.START);
                }
                drawer.requestFocus();
                // The keyboard is hidden on every tap of the toolbar icon, whether the drawer
                // opens or closes.
                StaticData.hideKeyboard(MainActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebinds the menu rows on each return to this activity, for example after an add screen
        // launched from the drawer closes.
        menuAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Lets hosted screens replace the title that init() set.
     */
    public void setmToolbarTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Builds the ten drawer rows. Their order must match the cases in ItemPosition.
     */
    private void set() {
        mDashboardMenuList = new ArrayList<>();

        NaviagationMenuItem naviagationMenuItem = new NaviagationMenuItem();
        naviagationMenuItem.setTitle("Dashboard");
        naviagationMenuItem.setImgString(getString(R.string.fa_icon_tachometer));
        // Dashboard, Matters, Settings and Logout have no add action and set no extra icons. The
        // other six rows set add to true and set both the add and timer icons.
        naviagationMenuItem.setAdd(false);
        naviagationMenuItem.setTimer(false);

        NaviagationMenuItem naviagationMenuItem1 = new NaviagationMenuItem();
        naviagationMenuItem1.setTitle("Contacts");
        naviagationMenuItem1.setImgString(getString(R.string.fa_icon_user));
        naviagationMenuItem1.setAdd(true);
        naviagationMenuItem1.setTimer(false);
        naviagationMenuItem1.setImgAdd(getString(R.string.fa_icon_add));
        naviagationMenuItem1.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem naviagationMenuItem2 = new NaviagationMenuItem();
        naviagationMenuItem2.setTitle("Matters");
        naviagationMenuItem2.setImgString(getString(R.string.fa_icon_metters));
        naviagationMenuItem2.setAdd(false);
        naviagationMenuItem2.setTimer(false);

        NaviagationMenuItem naviagationMenuItem3 = new NaviagationMenuItem();
        naviagationMenuItem3.setTitle("Time");
        naviagationMenuItem3.setImgString(getString(R.string.fa_icon_time));
        naviagationMenuItem3.setAdd(true);
        // Time is the only row with the timer flag on, which matches the three click types that
        // ItemPosition handles for row 3.
        naviagationMenuItem3.setTimer(true);
        naviagationMenuItem3.setImgTimer(getString(R.string.fa_icon_time));
        naviagationMenuItem3.setImgAdd(getString(R.string.fa_icon_add));

        NaviagationMenuItem naviagationMenuItem4 = new NaviagationMenuItem();
        naviagationMenuItem4.setTitle("Expense");
        naviagationMenuItem4.setImgString(getString(R.string.fa_icon_expense));
        naviagationMenuItem4.setAdd(true);
        naviagationMenuItem4.setTimer(false);
        naviagationMenuItem4.setImgAdd(getString(R.string.fa_icon_add));
        naviagationMenuItem4.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem naviagationMenuItem5 = new NaviagationMenuItem();
        naviagationMenuItem5.setTitle("Calendar");
        naviagationMenuItem5.setImgString(getString(R.string.fa_icon_calander));
        naviagationMenuItem5.setAdd(true);
        naviagationMenuItem5.setTimer(false);
        naviagationMenuItem5.setImgAdd(getString(R.string.fa_icon_add));
        naviagationMenuItem5.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem naviagationMenuItem6 = new NaviagationMenuItem();
        naviagationMenuItem6.setTitle("Notes");
        naviagationMenuItem6.setImgString(getString(R.string.fa_icon_notes));
        naviagationMenuItem6.setAdd(true);
        naviagationMenuItem6.setTimer(false);
        naviagationMenuItem6.setImgAdd(getString(R.string.fa_icon_add));
        naviagationMenuItem6.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem naviagationMenuItem7 = new NaviagationMenuItem();
        naviagationMenuItem7.setTitle("Tasks");
        naviagationMenuItem7.setImgString(getString(R.string.fa_icon_task));
        naviagationMenuItem7.setAdd(true);
        naviagationMenuItem7.setTimer(false);
        naviagationMenuItem7.setImgAdd(getString(R.string.fa_icon_add));
        naviagationMenuItem7.setImgTimer(getString(R.string.fa_icon_time));

        NaviagationMenuItem naviagationMenuItem8 = new NaviagationMenuItem();
        naviagationMenuItem8.setTitle("Settings");
        naviagationMenuItem8.setImgString(getString(R.string.fa_icon_setting));
        naviagationMenuItem8.setAdd(false);
        naviagationMenuItem8.setTimer(false);

        NaviagationMenuItem naviagationMenuItem9 = new NaviagationMenuItem();
        naviagationMenuItem9.setTitle("Logout");
        naviagationMenuItem9.setImgString(getString(R.string.fa_icon_logout));
        naviagationMenuItem9.setAdd(false);
        naviagationMenuItem9.setTimer(false);

        // The order of these adds fixes positions 0 to 9. Inserting a row shifts every later case
        // in ItemPosition.
        mDashboardMenuList.add(naviagationMenuItem);
        mDashboardMenuList.add(naviagationMenuItem1);
        mDashboardMenuList.add(naviagationMenuItem2);
        mDashboardMenuList.add(naviagationMenuItem3);
        mDashboardMenuList.add(naviagationMenuItem4);
        mDashboardMenuList.add(naviagationMenuItem5);
        mDashboardMenuList.add(naviagationMenuItem6);
        mDashboardMenuList.add(naviagationMenuItem7);
        mDashboardMenuList.add(naviagationMenuItem8);
        mDashboardMenuList.add(naviagationMenuItem9);

        // Passing this activity as the callback is how row taps reach ItemPosition.
        menuAdapter = new MenuAdapter(getApplicationContext(), mDashboardMenuList, this);
        mMenuRecycleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        // The adapter is attached only after the list is fully built.
        mMenuRecycleView.setAdapter(menuAdapter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle after the activity state has been restored.
        toggle.syncState();
    }

    @Override
    public void ItemPosition(int position, int clickType) {
        switch (position) {
            case 0:
                displayView(0);
                break;
            case 1:
                // For Contacts, clickType 2 opens the contact editor through plain startActivity,
                // without the fromMain extra. Every other type shows the contact list.
                if (clickType == 2) {
                    Intent contact = new Intent(this, AddOrEditContactActivity.class);
                    startActivity(contact);
                } else {
                    displayView(7);
                }
                break;
            case 2:
                displayView(2);
                break;
            case 3:
                // Time is the only row with three outcomes: 0 shows the time list, 1 starts
                // TrackTimeActivity without the extra, and any other value opens the time editor
                // through startActy.
                if (clickType == 0) {
                    displayView(3);
                } else if (clickType == 1) {
                    Intent track = new Intent(this, TrackTimeActivity.class);
                    startActivity(track);
                } else {
                    Intent addTime = new Intent(this, AddOrEditTimeActivity.class);
                    startActy(addTime);
                }
                break;
            case 4:
                if (clickType == 0) {
                    displayView(6);
                } else {
                    Intent addExpense = new Intent(this, AddOrEditExpenseActivity.class);
                    startActy(addExpense);
                }
                break;
            case 5:
                if (clickType == 0) {
                    displayView(5);
                } else {
                    Intent addEvent = new Intent(this, AddOrEditEventActivity.class);
                    startActy(addEvent);
                }
                break;
            case 6:
                if (clickType == 0) {
                    displayView(4);
                } else {
                    Intent addNote = new Intent(this, AddOrEditNoteActivity.class);
                    startActy(addNote);
                }
                break;
            case 7:
                if (clickType == 0) {
                    displayView(8);
                } else {
                    Intent addTask = new Intent(this, AddOrEditTaskActivity.class);
                    startActy(addTask);
                }
                break;
            case 8:
                displayView(9);
                break;
            case 9:
                // Clears the session and closes this activity. The drawer-closing lines after the
                // switch still run.
                sessionManager.logoutUser();
                finish();
                break;
            default:
                displayView(0);
                break;
        }
        // Runs after every row, so the drawer closes whatever the choice was.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

    }

    void startActy(Intent addActivity)
    {
        // Marks the launched activity as opened from this screen, using the same key that
        // displayView puts in fragment arguments.
        addActivity.putExtra("fromMain",true);
        startActivity(addActivity);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed, and that is all the back press does.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // With more than one entry, the default back action pops the top screen. With one entry,
        // this screen is at the top level.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            // The lookup uses the tag from displayView. A missing or hidden dashboard gives null
            // or fails isVisible, which leads to the else branch.
            DashboardFragment fragDash = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("DashboardFragment");

            if(fragDash!=null && fragDash.isVisible()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MainActivity mainActivity = MainActivity.this;
                                FragmentManager fm = mainActivity.getSupportFragmentManager();
                                mainActivity.getFragmentManager();
                                // Remove Entire Backstack
                                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }else {
                // Back on any top-level screen other than the dashboard returns to the dashboard.
                // For example, after choosing Notes, the first back press shows the dashboard and
                // a second one asks to exit.
                displayView(0);
            }
        }

    }
}
