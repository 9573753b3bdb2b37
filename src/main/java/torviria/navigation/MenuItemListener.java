/*
 * Callback interface for reacting to a selected options-menu item.
 */
package torviria.navigation;

import android.view.MenuItem;

public interface MenuItemListener {
    boolean onMenuItemSelected(MenuItem item);
}
