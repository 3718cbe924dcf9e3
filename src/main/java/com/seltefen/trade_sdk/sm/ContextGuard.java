/*
 * Runs a native action and then, even if it throws, removes the handle's entry only while it still
 * maps to the expected owner, leaving a newer context untouched.
 */
package com.seltefen.trade_sdk.sm;

import java.util.concurrent.ConcurrentMap;

public abstract class ContextGuard {
    public interface NativeAction {
        void run() throws NativeSmException;
    }

    public static void runThenRemove(
            ConcurrentMap<Long, ?> contextsById,
            long nativeHandle,
            Object expectedOwner,
            NativeAction nativeAction)
            throws NativeSmException {
        try {
            nativeAction.run();
        } finally {
            contextsById.remove(nativeHandle, expectedOwner);
        }
    }
}
