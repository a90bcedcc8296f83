/*
 * Builds a GlobalDialog on a Robolectric activity and records every Choice its callback receives,
 * in order. shown() and expect() idle the main looper before they read anything, so work that was
 * posted has run by then. The tests check which buttons a three-choice dialog shows and with which
 * labels. They also check what clicks, a cancel, back presses and outside touches report.
 */
package app.config;

import static android.content.DialogInterface.*;
import static app.config.GlobalDialog.DialogCallback.Choice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.config.GlobalDialog.DialogCallback.Choice;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActionsTest {

    /**
     * Filled by rec and emptied by expect, so each expect sees only the choices reported since the
     * previous one.
     */
    final List<Choice> got = new ArrayList<>();
    final GlobalDialog.DialogCallback rec = new GlobalDialog.DialogCallback() {
        @Override public void onChoice(GlobalDialog d, DialogInterface i, Choice c) {
            got.add(c);
        }
    };
    Activity a;
    GlobalDialog g;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        LocalizedText.getInstance().init(a);
        g = new GlobalDialog(a);
    }

    AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) g.shownDialog;
    }

    /**
     * The comparison is exact and ordered, and expect() with no arguments asserts that nothing was
     * reported.
     */
    void expect(Choice... choices) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(choices), got);
        got.clear();
    }

    @Test
    public void threeChoiceBuildsNamedButtonsAndReportsClicksAndCancel() {
        // choice, then for positive, negative, neutral: the label shown, or null for no button
        Object[][] cases = {
            {NOW_POSITIVE, "Do It\nNow", null, null},
            {LATER_NEGATIVE, null, "Not\nNow", null},
            {NEVER_NEUTRAL, null, null, "Never\nDo It"},
            {ENABLE_NOW_LATER, "Do It\nNow", "Not\nNow", null},
            {ENABLE_NOW_LATER_NEVER, "Do It\nNow", "Not\nNow", "Never\nDo It"}};
        // Index k maps to the button constant here and to the choice that a click on that button
        // reports in reported.
        int[] which = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
        Choice[] reported = {NOW_POSITIVE, LATER_NEGATIVE, NEVER_NEUTRAL};
        for (Object[] c : cases) {
            // Each case is shown three times, once for each button b, and a fresh dialog is opened
            // each time.
            for (int b = 0; b < 3; b++) {
                g.showThreeChoice("t", (Choice) c[0], "Title", "Text", rec);
                AlertDialog d = shown();
                for (int k = 0; k < 3; k++) {
                    TextView button = d.getButton(which[k]);
                    // A button must be visible exactly when the case has a label for it; the
                    // message names the case and index.
                    assertEquals(c[0] + " " + k, c[k + 1] != null, button.getVisibility() == View.VISIBLE);
                    if (c[k + 1] != null) assertEquals(c[k + 1], button.getText().toString());
                }
                // When the case has no button b, the dialog is cancelled instead. For example,
                // NOW_POSITIVE with b = 1 has no negative button, and cancelling it reports
                // LATER_NEGATIVE, then DISMISSED.
                if (c[b + 1] == null) {
                    d.cancel();
                    expect(LATER_NEGATIVE, DISMISSED);
                } else {
                    d.getButton(which[b]).performClick();
                    expect(reported[b], DISMISSED);
                    assertFalse(d.isShowing());
                }
            }
        }
    }

    @Test
    public void preventDismissKeepsDialogOpenUntilOk() {
        // The true argument asks this action to prevent dismissal.
        g.show("p", new TextView(a), 0, new DismissableOkDialogAction(g, rec, true));
        AlertDialog d = shown();
        // Both a back press and an outside touch must leave the dialog open and report nothing.
        d.onBackPressed();
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        expect();
        assertTrue(d.isShowing());
        d.getButton(BUTTON_POSITIVE).performClick();
        expect(NOW_POSITIVE, DISMISSED);
        assertFalse(d.isShowing());

        // without it, an outside touch closes a dialog, and that is reported too
        g.show("q", new TextView(a), 0, new PlainOkDialogAction(g, rec));
        d = shown();
        d.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        // Closing by an outside touch reports only DISMISSED, with no LATER_NEGATIVE as a
        // three-choice cancel gives.
        expect(DISMISSED);
        assertFalse(d.isShowing());
    }
}
