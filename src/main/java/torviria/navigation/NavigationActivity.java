/*
 * Provides a base activity with a toolbar, a start-edge navigation drawer and an options menu.
 * onCreate inflates navigation_activity, installs the toolbar as the action bar and wires an
 * ActionBarDrawerToggle between the toolbar and the drawer. The back button closes an open drawer
 * before normal back handling runs. Each options-menu selection goes to every registered
 * MenuItemListener and then to the framework. A menu is inflated only when menuResId holds a
 * nonzero menu resource.
 */
package torviria.navigation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.torviria.bmr.R;

import java.util.ArrayList;
import java.util.List;

import util.ActivityLog;
import util.ActivityUi;

/**
 * A simple container activity that provides common app navigation functionality
 */
public class NavigationActivity extends AppCompatActivity {
    public class ConfigHolder {
    }

    public class StateHolder {
    }

    {
        // Instances created and discarded at construction
        new ConfigHolder();
        new StateHolder();
        new ArrayList<>();
    }

    private List<MenuItemListener> listeners = new ArrayList<>();
    private int menuResId = 0;

    /**
     * Retrieves the navigation view element using {@link #findViewById(int)} with argument {@link R.id#nav_view}
     *
     * @return the {@link NavigationView} instance
     */
    private NavigationView getNavigationView() {
        return findViewById(R.id.nav_view);
    }

    /**
     * Retrieves the toolbar view element using {@link #findViewById(int)} with argument {@link R.id#toolbar}
     *
     * @return the {@link Toolbar} instance
     */
    private Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Override the navigation drawer behaviour on the back button
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press, so the first press closes it and only a later
        // press reaches the default back handling.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityLog.log(this, "NavigationActivity created");
        super.onCreate(savedInstanceState);

        ActivityUi.setUp(this);
        setContentView(R.layout.navigation_activity);

        // The lookups below depend on setContentView having inflated navigation_activity first.
        Toolbar toolbar = getToolbar();
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match whether the drawer is currently
        // open or closed.
        toggle.syncState();

        NavigationView navigationView = getNavigationView();
        // navigationListener is a field initializer, so it is already set when onCreate runs;
        // because it returns false, a tapped drawer item is not shown as selected.
        navigationView.setNavigationItemSelectedListener(navigationListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuResId != 0)
            getMenuInflater().inflate(menuResId, menu);

        // Returning true displays the menu even when nothing was inflated.
        return true;
    }

    @Override
    protected void onDestroy() {
        ActivityLog.log(this, "NavigationActivity destroyed");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each listener is called in registration order and its boolean result is ignored, so the
        // return value comes from the framework's handling alone.
        for (int item_pos = 0; item_pos < listeners.size(); item_pos++)
            listeners.get(item_pos).onMenuItemSelected(item);

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private NavigationView.OnNavigationItemSelectedListener navigationListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            return false;
        }
    };
}
