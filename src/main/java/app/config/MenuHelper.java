/*
 * Builds menu items that always show in the action bar as a custom view, an icon above a label,
 * padded on both sides in dp. The title and icon overloads resolve string ids through
 * LocalizedText and icon ids through the activity's resources, then reach the Drawable overload.
 * subMenu anchors its popup at an item's action view and replaces that view's click listener, so
 * it needs an item built by addItem, and a click then opens the popup instead of calling
 * onOptionsItemSelected. Clicks on sub items come back through MenuClickListener.
 */
package app.config;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.util.LocaleUtil;
import app.widget.ButtonPanel;

/**
 * Adds ButtonPanel items to a menu: each shows as an action view, an icon over its label, and a
 * click on it reaches the activity's onOptionsItemSelected with the item. Sub items live in a
 * PopupMenu that opens at their parent item's view.
 */
public class MenuHelper {

    public final Activity activity;
    public final Menu menu;

    public MenuHelper(Activity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    public ButtonPanel addItem(int titleId, int iconId, int paddingDp) {
        return addItem(LocalizedText.getInstance().getString(titleId), iconId, paddingDp);
    }

    public ButtonPanel addItem(String title, int iconId, int paddingDp) {
        return addItem(title, activity.getResources().getDrawable(iconId, null), paddingDp);
    }

    /** A null title and icon give an empty item that only takes room. */
    public ButtonPanel addItem(String title, Drawable iconDrawable, int paddingDp) {
        // Every item gets id Menu.NONE, so onOptionsItemSelected has to tell these items apart by
        // the MenuItem object or its title rather than by getItemId.
        final MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, title);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // The padding is converted with the system density and applied to the left and right only.
        // For example, 8 dp at density 2.0 gives 16 px on each side.
        int padding = LocaleUtil.dpToPx(paddingDp);
        view.setPadding(padding, 0, padding, 0);
        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(iconDrawable);
        TextView label = new TextView(activity);
        label.setText(title);
        label.setGravity(Gravity.CENTER);
        view.addView(icon);
        view.addView(label);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onOptionsItemSelected(item);
            }
        });
        // The custom view takes the place of the item's default button, which is why the view's
        // own listener passes the item to onOptionsItemSelected.
        item.setActionView(view);
        return new ButtonPanel(item, view, icon, label);
    }

    /** The popup of the item's sub items; a click on the item's view opens it there. */
    public PopupMenu subMenu(MenuItem item) {
        final PopupMenu popup = new PopupMenu(activity, item.getActionView());
        popup.setOnMenuItemClickListener(new MenuClickListener(this));
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
        return popup;
    }

    public ButtonPanel addSubItem(PopupMenu popup, int titleId) {
        return addSubItem(popup, LocalizedText.getInstance().getString(titleId));
    }

    public ButtonPanel addSubItem(PopupMenu popup, String title) {
        // Sub items have no view, icon or label, so setLabel on the returned panel changes
        // nothing.
        return new ButtonPanel(popup.getMenu().add(title), null, null, null);
    }
}
