/*
 * Runs a DispatchRunnable in two steps through a BJAsyncTask: doInBackground calls runInBackground
 * and returns the runnable, and onPostExecute then calls runInMain on it.
 */
package com.baijiahulian.player.utils;

public class DispatchAsync {
    /**
     * Its background step is empty, so subclasses only have to supply runInMain.
     */
    public static abstract class SimpleDispatchRunnable implements DispatchRunnable {
        @Override
        public void runInBackground() {
        }
    }

    public interface DispatchRunnable {
        void runInBackground();

        void runInMain();
    }

    private static final class DispatchAsyncTask extends BJAsyncTask<DispatchRunnable, Void, DispatchRunnable> {
        @Override
        protected DispatchRunnable doInBackground(DispatchRunnable... params) {
            // With no argument, null is returned and onPostExecute skips runInMain; only the first
            // runnable is used.
            if (params == null || params.length == 0) {
                return null;
            }
            DispatchRunnable runnable = params[0];
            runnable.runInBackground();
            return runnable;
        }

        @Override
        protected void onPostExecute(DispatchRunnable runnable) {
            if (runnable != null) {
                runnable.runInMain();
            }
        }
    }

    public static void dispatchAsync(DispatchRunnable runnable) {
        // Each call needs a new task instance.
        new DispatchAsyncTask().execute(runnable);
    }
}
