/*
 * Robolectric tests that drive MainActivity's toolbar menus the way a user does: clicking an
 * item's view, reading the popup that opened, and firing that popup's listener. The help items
 * must start intents, and the rating item must switch to the market scheme once a store activity
 * answers it. The color item must show its hint once, then a scheme popup whose choice is stored
 * and survives recreation. Reset hints must make the hint due again, and debug items must exist
 * only with DebugFlags.enabled. start, open and click are meant to be chained in that order, and
 * start keeps the controller in ctl.
 */
package com.symevex.tools.fullscreentimer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.config.HintManager;
import app.util.ViewUtil;
import app.widget.ButtonPanel;
import common.core.AppException;
import common.core.DebugFlags;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    /**
     * Holds the controller of the activity last built by start, so a test can destroy that
     * activity before starting a fresh one to check what was stored.
     */
    ActivityController<MainActivity> ctl;

    MainActivity start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs whatever setup left on the main looper, so the test never reads the activity
        // half-initialised.
        idle();
        return ctl.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        // DebugFlags.enabled is static and debugCrashItems turns it on; without this reset a later
        // test in the same run would get a debug menu and fail the null check in
        // helpItemsOpenTheirPages.
        DebugFlags.enabled = false;
    }

    /** Opens the item's popup through its view; checks it shows at that view. */
    static PopupMenu open(View anchor) throws Exception {
        anchor.performClick();
        idle();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(p).isShowing());
        // Reads PopupMenu's private mAnchor field by reflection, so the test proves the popup
        // hangs on the clicked view rather than merely that some popup opened.
        java.lang.reflect.Field f = PopupMenu.class.getDeclaredField("mAnchor");
        f.setAccessible(true);
        assertSame(anchor, f.get(p));
        return p;
    }

    static void click(PopupMenu p, ButtonPanel sub) {
        boolean in = false;
        // OR-accumulates an identity match over all popup items, so handing in an item that
        // belongs to a different popup fails the assert instead of firing anyway.
        for (int i = 0; i < p.getMenu().size(); i++) in |= p.getMenu().getItem(i) == sub.menuItem;
        assertTrue(in);
        // Fires the popup's own click listener with the item; dismiss and idle then close the
        // popup and run what the handler posted before the caller checks results.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(sub.menuItem);
        p.dismiss();
        idle();
    }

    @Test
    public void helpItemsOpenTheirPages() throws Exception {
        MainActivity a = start();
        assertNull("no debug menu unless DebugFlags.enabled", a.debugMenuItem);
        // want[i] holds the action and data string expected from items[i], so the two arrays must
        // stay in the same order.
        String[][] want = {
            {Intent.ACTION_SENDTO, "mailto:feedback@example.com"},
            {Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.symevex.tools.fullscreentimer"},
            {Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.symevex.tools.fullscreentimer"},
            {Intent.ACTION_VIEW, "https://play.google.com/store/search?q=pub:Java42"}};
        ButtonPanel[] items = {a.feedbackMenuItem, a.appSettingsMenuItem, a.ratingMenuItem, a.mobileAppsMenuItem};
        for (int i = 0; i < items.length; i++) {
            click(open(a.helpMenuItem.getView()), items[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own click started.
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(want[i][0], it.getAction());
            assertEquals(want[i][1], it.getDataString());
        }
        // the feedback mail names the app and its version
        click(open(a.helpMenuItem.getView()), a.feedbackMenuItem);
        assertEquals("Full Screen Timer v18.20.08.29",
            shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));
        // where a store app answers, the rating opens there
        ComponentName store = new ComponentName("com.android.vending", "Store");
        // Registers a VIEW activity for the market scheme in the shadow package manager, so the
        // rating item finds a handler and sends the market URI instead of the web page seen in the
        // loop above.
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("market");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(store, f);
        click(open(a.helpMenuItem.getView()), a.ratingMenuItem);
        assertEquals("market://details?id=com.symevex.tools.fullscreentimer",
            shadowOf(a).getNextStartedActivity().getDataString());
    }

    AlertDialog pressColor(MainActivity a) {
        // Clears the latest dialog first, so a press that shows no dialog returns null; the
        // hint-shows-once check depends on this.
        ShadowDialog.reset();
        a.colorMenuItem.getView().performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static int background(MainActivity a) {
        // The first child of the content frame is the layout root whose ColorDrawable background
        // the scheme sets; the cast throws if the background is anything but a plain color.
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return ((ColorDrawable) root.getBackground()).getColor();
    }

    @Test
    public void colorHintOnceThenChosenSchemeIsStoredAndApplied() throws Exception {
        MainActivity a = start();
        AlertDialog hint = pressColor(a);
        assertTrue(hint.isShowing());
        // HintManager.instance.dialog tracks the hint on screen: its shownDialog must be this
        // dialog, and its backgroundDrawable must be layer 1 of the decor's LayerDrawable, built
        // from the 9-patch resource.
        assertSame(hint, HintManager.instance.dialog.shownDialog);
        assertSame(HintManager.instance.dialog.backgroundDrawable,
            ((LayerDrawable) hint.getWindow().getDecorView().getBackground()).getDrawable(1));
        assertEquals(R.drawable.j42_hint_screen_391x241_05_9p,
            shadowOf(HintManager.instance.dialog.backgroundDrawable).getCreatedFromResId());
        List<String> texts = new java.util.ArrayList<>();
        texts(hint.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Colors"));
        assertTrue(texts.toString(), texts.contains("Pick the color scheme of the timer screen."));
        // The positive button closes the hint, clears HintManager.instance.dialog and records the
        // hint under "id:" plus its title string id in app data; that record is what keeps the
        // hint from showing again.
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(hint.isShowing());
        assertNull(HintManager.instance.dialog);
        assertNotNull(new core.toolkit.ui.activity.ActivityHelper.State(a).getAppData()
            .hints.get("id:" + R.string.app_hint_color_set_title));

        // Once the hint is gone, the scheme popup is the latest popup, with one item per
        // ViewUtil.SCHEMES row in row order, so item 1 (White) selects row 1.
        PopupMenu schemes = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(ViewUtil.SCHEMES.length, schemes.getMenu().size());
        assertEquals("White", schemes.getMenu().getItem(1).getTitle().toString());
        shadowOf(schemes).getOnMenuItemClickListener().onMenuItemClick(schemes.getMenu().getItem(1));
        idle();
        assertEquals(1, a.state.getAppData().colorData.getColorIndex());
        // Going by these asserts, SCHEMES[i][0] is the screen background and SCHEMES[i][1] the
        // status text color.
        assertEquals(ViewUtil.SCHEMES[1][0], background(a));
        assertEquals(ViewUtil.SCHEMES[1][1], ((TextView) a.findViewById(R.id.app_textView_status)).getCurrentTextColor());

        assertNull("hint shows once", pressColor(a));
        // A new activity must come up with row 1, which proves the index is read back from stored
        // app data and not kept by the old instance.
        ctl.pause().stop().destroy();
        assertEquals(ViewUtil.SCHEMES[1][0], background(start()));
    }

    /**
     * Depth-first walk that appends the text of every TextView under v in child order.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void resetHintsMakesColorHintDueAgain() throws Exception {
        MainActivity a = start();
        // The first press shows the hint and it is only dismissed; after Reset hints the toast
        // confirms the reset and the next press must show the hint again.
        pressColor(a).dismiss();
        idle();
        click(open(a.helpMenuItem.getView()), a.resetHintsMenuItem);
        assertEquals("Hints are enabled again.", ShadowToast.getTextOfLatestToast());
        assertTrue(pressColor(a).isShowing());
    }

    @Test
    public void debugCrashItems() throws Exception {
        DebugFlags.enabled = true;
        MainActivity a = start();
        // The size n is taken before the click so the new entry's index is known; the non-fatal
        // item must append exactly one record, ending with its message.
        List<String> records = c.c.c.o.d_2.a().a.g.records;
        int n = records.size();
        click(open(a.debugMenuItem.getView()), a.debugCrashMenuItem);
        assertEquals(n + 1, records.size());
        assertTrue(records.get(n), records.get(n).endsWith("J42BA0128E: Debug crash, non-fatal."));
        PopupMenu p = open(a.debugMenuItem.getView());
        // The listener is called directly, not through click, because the fatal item throws
        // AppException out of it, which would skip click's dismiss and idle.
        assertThrows(AppException.class,
            () -> shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(a.debugCrashFatalMenuItem.menuItem));
    }

    @Test
    public void toolbarClickShowsPopupThere() throws Exception {
        MainActivity a = start();
        // A click on the top toolbar itself must open a three-item popup anchored to that toolbar.
        PopupMenu p = open(a.findViewById(R.id.app_toolbar_top));
        assertEquals(3, p.getMenu().size());
    }
}
