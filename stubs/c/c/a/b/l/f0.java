/*
 * Stand-in for Play services' task implementation (not served): the work is done by a Callable
 * the first time the outcome is asked for, and kept from then on.
 */
package c.c.a.b.l;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class f0<TResult> extends h_2<TResult> {

    private Callable<TResult> work;
    private TResult result;
    private Exception exception;

    public f0(Callable<TResult> work) {
        this.work = work;
    }

    /**
     * Unlike a Play services task, the work runs when first queried, on the querying thread, so
     * d() never sees it unfinished.
     */
    private synchronized void settle() {
        if (work != null) {
            try {
                result = work.call();
            } catch (Exception e) {
                exception = e;
            }
            work = null;
        }
    }

    @Override
    public boolean d() {
        settle();
        return exception == null;
    }

    @Override
    public TResult b() {
        settle();
        return result;
    }

    @Override
    public Exception a() {
        settle();
        return exception;
    }

    /** Adds a completion listener: the outcome is worked out and handed to it on the executor. */
    public h_2<TResult> a(Executor executor, final c_2<TResult> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                settle();
                listener.a(f0.this);
            }
        });
        return this;
    }
}
