/*
 * Bundles what MenuHelper builds for one item so callers can change it later: the MenuItem, plus
 * the layout, icon and label for items that have an action view.
 */
package app.widget;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A menu item with its action view: an icon over a label. Sub items have only the menu item.
 */
public class ButtonPanel {

    public final MenuItem menuItem;
    public final View view;
    public final ImageView icon;
    public final TextView labelView;

    public ButtonPanel(MenuItem menuItem, View view, ImageView icon, TextView labelView) {
        this.menuItem = menuItem;
        this.view = view;
        this.icon = icon;
        this.labelView = labelView;
    }

    public View getView() {
        return view;
    }

    public void setLabel(String label) {
        // Sub items are built with a null labelView, so this skips them instead of throwing.
        if (labelView != null) {
            labelView.setText(label);
        }
    }
}
