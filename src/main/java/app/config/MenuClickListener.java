/*
 * Forwards a popup item's click to the activity held by its MenuHelper and returns that activity's
 * answer as whether the click was handled.
 */
package app.config;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Hands a popup's item click to the activity's onOptionsItemSelected.
 */
public class MenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final MenuHelper helper;

    public MenuClickListener(MenuHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return helper.activity.onOptionsItemSelected(item);
    }
}
