/*
 * start() builds the launcher, takes the intent it started and builds MainActivity from it. It
 * then runs that screen's main looper for 2 s and paints its decor view into an image over a black
 * fill. paint walks the view tree depth-first, each parent before its children, so later views are
 * drawn over earlier ones. The same walk appends each non-empty text in order, and that text is
 * both saved and printed.
 */
package com.symevex.tools.fullscreentimer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: Robolectric launches the launcher activity, then the screen it
 * starts, and writes what that screen shows: its texts (target/screen.txt, also printed) and a
 * picture of it (target/screen.png), painted from the laid-out views' places, backgrounds, images
 * and texts, so that it needs no native graphics. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(MainLauncher.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs what the screen queued on the main looper over the next 2 s of looper time, before
        // anything is read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        View root = screen.getWindow().getDecorView();
        // The output directory is taken from the app.output.dir property, or target if it is
        // unset.
        File dir = new File(System.getProperty("app.output.dir", "target"));
        dir.mkdirs();
        // BufferedImage throws if the decor view has a zero width or height.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, root.getWidth(), root.getHeight());
        StringBuilder texts = new StringBuilder("Activity: " + screen.getClass().getName() + "  title: " + screen.getTitle() + "\n");
        paint(root, g, texts);
        ImageIO.write(image, "png", new File(dir, "screen.png"));
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.print(texts);
        }
        System.out.print(texts);
    }

    static void paint(View view, Graphics2D g, StringBuilder texts) {
        // A hidden or zero-width view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0) {
            return;
        }
        int[] at = new int[2];
        // Window coordinates place nested views directly, so no parent offsets need adding.
        view.getLocationInWindow(at);
        Drawable background = view.getBackground();
        // Only plain colour backgrounds are painted; other drawables are ignored.
        if (background instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) background).getColor(), true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            android.graphics.Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // The whole view is filled with the bitmap's centre pixel.
            int color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // A centre value of 0 would be fully transparent, so it is replaced by a fixed colour.
            g.setColor(new Color(color == 0 ? 0xFF808080 : color, true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // Newlines become " / ", so each text takes one line in screen.txt.
            texts.append(text.getText().toString().replace("\n", " / ")).append('\n');
            g.setColor(new Color(text.getCurrentTextColor(), true));
            String[] lines = text.getText().toString().split("\n");
            // The size is at least 1 point, even for a text size below 1.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(1, (int) text.getTextSize())));
            // as the app fits its texts: the font shrinks until the longest line fits a full-width view
            int longest = 1;
            for (String line : lines) {
                longest = Math.max(longest, g.getFontMetrics().stringWidth(line));
            }
            // Only full-width views shrink. For example, a 400 px view with a 500 px longest line
            // scales the font by 0.8, and longest starting at 1 avoids a division by zero.
            if (view.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                g.setFont(g.getFont().deriveFont(g.getFont().getSize2D() * Math.min(1f, (float) view.getWidth() / longest)));
            }
            int lineHeight = g.getFontMetrics().getHeight();
            // The block of lines is centred vertically, and the ascent moves y to the first
            // baseline. For example, with a height of 100 and 2 lines of 20, the block starts 30
            // below the top.
            int y = at[1] + (view.getHeight() - lineHeight * lines.length) / 2 + g.getFontMetrics().getAscent();
            for (String line : lines) {
                int width = g.getFontMetrics().stringWidth(line);
                // Only CENTER_HORIZONTAL centres a line; any other gravity draws it at the left
                // edge.
                boolean centered = (text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
                g.drawString(line, at[0] + (centered ? (view.getWidth() - width) / 2 : 0), y);
                y += lineHeight;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                paint(((ViewGroup) view).getChildAt(i), g, texts);
            }
        }
    }
}
