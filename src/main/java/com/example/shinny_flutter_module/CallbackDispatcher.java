/*
 * Coalesces requests so that one fetch serves every callback queued before its result is handed
 * off. The shared fields pending, closed and dispatching are touched only under lock, while the
 * supplier and the callbacks run outside it. The dispatching flag keeps at most one runFetch
 * scheduled at a time. Clearing it in deliverResults lets the next enqueue start a fresh fetch.
 */
package com.example.shinny_flutter_module;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/** Runs one fetch for all queued callbacks and delivers its result on the callback executor; close() stops delivery. */
public final class CallbackDispatcher implements AutoCloseable {

    /** Receives the fetch result. */
    public interface ResultCallback {
        void onSuccess(Map data);

        void onError(Throwable error);
    }

    /** Produces the fetch result. */
    public interface ResultSupplier {
        Map load();
    }

    public final ExecutorService worker;
    public final Executor callbackExecutor;
    public final ResultSupplier source;
    public final Object lock = new Object();
    public final List<ResultCallback> pending = new ArrayList<>();

    /**
     * closed only ever goes from false to true. dispatching is true from the enqueue that
     * schedules runFetch until deliverResults takes the batch.
     */
    public boolean closed;
    public boolean dispatching;

    public CallbackDispatcher(
            ExecutorService worker,
            Executor callbackExecutor,
            ResultSupplier source) {
        this.worker = worker;
        this.callbackExecutor = callbackExecutor;
        this.source = source;
    }

    /** Queues `callback` and starts a fetch if needed. Callbacks run on callbackExecutor after fetch completes. */
    public void enqueue(ResultCallback callback) {
        boolean shouldStart;
        synchronized (lock) {
            if (closed) return;
            pending.add(callback);
            // Only the caller that flips dispatching from false schedules work. Three enqueues
            // during one fetch produce a single runFetch, and all three callbacks receive its
            // result.
            shouldStart = !dispatching;
            if (shouldStart) {
                dispatching = true;
            }
        }
        if (!shouldStart) return;

        try {
            worker.execute(this::runFetch);
        } catch (RuntimeException startupFailure) {
            // If the worker rejects the task, the rejection is delivered as the error to every
            // pending callback.
            deliverResults(null, startupFailure);
        }
    }

    /** Prevents further delivery and stops the worker. */
    @Override
    public void close() {
        synchronized (lock) {
            if (closed) return;
            closed = true;
            pending.clear();
            dispatching = false;
        }
        // shutdownNow() interrupts a fetch that is still running.
        worker.shutdownNow();
    }

    /** Runs supplier on worker, then hands results to deliverResults. */
    public final void runFetch() {
        Map data = null;
        Throwable error = null;
        try {
            data = source.load();
        } catch (RuntimeException | LinkageError failure) {
            error = failure;
        }
        deliverResults(data, error);
    }

    /**
     * Delivers results on callbackExecutor. If the executor rejects the task,
     * the batch is dropped.
     */
    public final void deliverResults(Map data, Throwable error) {
        List<ResultCallback> batch;
        synchronized (lock) {
            // Once closed, drop the pending callbacks.
            if (closed) {
                pending.clear();
                dispatching = false;
                return;
            }
            // The copy, the clear and the flag reset happen together under lock. An enqueue after
            // this point therefore starts a new fetch and does not join a batch already handed
            // off.
            batch = new ArrayList<>(pending);
            pending.clear();
            dispatching = false;
        }
        try {
            // If execute throws, the batch has already left pending, so those callbacks are never
            // called.
            callbackExecutor.execute(() -> deliverTo(batch, data, error));
        } catch (RuntimeException rejected) {
        }
    }

    /** Re-checks closed so a close after the executor started is still honored. */
    public final void deliverTo(
            List<ResultCallback> batch,
            Map data,
            Throwable error) {
        // closed is checked only once here. A close during the loop does not stop the remaining
        // callbacks.
        synchronized (lock) {
            if (closed) return;
        }
        for (ResultCallback callback : batch) {
            try {
                // Each callback gets either onSuccess with the data or onError with the error,
                // never both.
                if (error == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(error);
                }
            } catch (RuntimeException sinkFailure) {
                // A failing callback must not stop the rest of the batch.
            }
        }
    }
}
