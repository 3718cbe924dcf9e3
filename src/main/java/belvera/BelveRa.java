/*
 * Keeps one process-wide default uncaught-exception handler in place while any BelveRa returned
 * by acquire is still open. All shared state lives in static fields guarded by lock. The first
 * acquire saves the current default handler and installs a LocationListenerErrorHandler that
 * wraps it. Each close decrements refCount, and the last close puts the saved handler back. The
 * handler drops a throwable only when isLocationListenerFailure matches it and passes everything
 * else to the saved handler, or prints it when there was none.
 */
package belvera;

/**
 * 安装默认未捕获异常处理器, 吞掉定位相关代码中 LocationListener 回调方法缺失引起的 AbstractMethodError,
 * 其余异常交给原处理器. 按引用计数安装和恢复.
 */
public final class BelveRa implements AutoCloseable {

    public static final Object lock = new Object();

    public static Thread.UncaughtExceptionHandler previousHandler;
    public static LocationListenerErrorHandler installedHandler;
    public static int refCount = 0;

    public static BelveRa acquire() {
        synchronized (lock) {
            // Only the first holder installs the handler. Later acquires just count, so nested
            // guards share one LocationListenerErrorHandler and never save it as their own previous
            // handler.
            if (refCount == 0) {
                previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                installedHandler = new LocationListenerErrorHandler(previousHandler);
                Thread.setDefaultUncaughtExceptionHandler(installedHandler);
            }
            refCount++;
        }
        return new BelveRa();
    }

    /**
     * Matches when the message, or any frame's class name, starts with or contains the
     * com.alvoto.ctp.info package, or when any frame comes from LocationUtil.kt. error must be
     * non-null.
     */
    public static boolean isInternalTrace(String error, Throwable e) {
        if (error.contains("com.alvoto.ctp.info")) {
            return true;
        }
        for (StackTraceElement stackTraceElement : e.getStackTrace()) {
            String className = stackTraceElement.getClassName();
            String fileName = stackTraceElement.getFileName();
            if (className != null && className.startsWith("com.alvoto.ctp.info")) {
                return true;
            }
            if ("LocationUtil.kt".equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * && binds tighter than ||, so the last clause needs both the interface text and one of the
     * three method names followed by "(".
     */
    public static boolean isLocationListenerError(String error) {
        return error.contains("android.location.LocationListener.onProviderDisabled")
                || error.contains("android.location.LocationListener.onProviderEnabled")
                || error.contains("android.location.LocationListener.onStatusChanged")
                || error.contains("interface android.location.LocationListener") && (
                error.contains(" onProviderDisabled(") ||
                        error.contains(" onProviderEnabled(") ||
                        error.contains(" onStatusChanged(")
        );
    }

    public static boolean isLocationListenerFailure(Throwable throwable) {
        if (throwable instanceof AbstractMethodError) {
            String error = throwable.getMessage();
            if (error != null && isLocationListenerError(error)) {
                return isInternalTrace(error, throwable);
            }
        }
        return false;
    }

    @Override
    public void close() {
        synchronized (lock) {
            // An extra close after the count has reached zero is ignored, so refCount never goes
            // negative.
            if (refCount == 0) {
                return;
            }
            refCount--;
            if (refCount == 0) {
                // The saved handler is restored only if ours is still the default. A handler set
                // by other code since then is left in place.
                if (Thread.getDefaultUncaughtExceptionHandler() == installedHandler) {
                    Thread.setDefaultUncaughtExceptionHandler(previousHandler);
                }
                previousHandler = null;
                installedHandler = null;
            }
        }
    }

    public static final class LocationListenerErrorHandler implements Thread.UncaughtExceptionHandler {
        public final Thread.UncaughtExceptionHandler delegate;

        public LocationListenerErrorHandler(Thread.UncaughtExceptionHandler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            if (BelveRa.isLocationListenerFailure(e)) {
                return;
            }
            // With no previous default handler, an unmatched throwable is printed as the runtime
            // does when no default handler is set.
            if (delegate != null) {
                delegate.uncaughtException(t, e);
            } else {
                System.err.print("Exception in thread \"" + t.getName() + "\" ");
                e.printStackTrace(System.err);
            }
        }
    }

}
