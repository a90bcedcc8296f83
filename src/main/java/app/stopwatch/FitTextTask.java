/*
 * Holds one refit request; when UiScheduler runs it, it posts a FitTextRunnable to the time view
 * so the sizing happens on the UI thread.
 */
package app.stopwatch;

public class FitTextTask implements Runnable {
    public final StopwatchController controller;
    public final String text;
    public final float scale;

    @Override
    public void run() {
        final FitTextRunnable refresh = new FitTextRunnable(this);
        controller.timeView.post(refresh);
    }

    public FitTextTask(StopwatchController controller, String text, float scale) {
        this.controller = controller;
        this.text = text;
        this.scale = scale;
    }
}
