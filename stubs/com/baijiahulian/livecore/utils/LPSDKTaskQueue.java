/* Stand-in for the live SDK's launch task queue: runs its tasks in order, each starting when the one before reports a result; the listener may pause the queue after any task. */
package com.baijiahulian.livecore.utils;

import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LPSDKContext;

import java.util.ArrayList;
import java.util.List;

public class LPSDKTaskQueue {

    public enum TaskQueueState {
        Running, Paused, Completed
    }

    private final LPTaskQueueListener listener;
    private final List<TaskItem<?>> items = new ArrayList<>();
    private int current;
    private TaskQueueState state;

    public LPSDKTaskQueue(LPTaskQueueListener listener) {
        this.listener = listener;
    }

    public void addTaskItem(TaskItem<?> item) {
        item.queue = this;
        item.previous = items.isEmpty() ? null : items.get(items.size() - 1);
        item.done = false;
        items.add(item);
    }

    public int getTaskCount() {
        return items.size();
    }

    public TaskQueueState getState() {
        return state;
    }

    public void start() {
        state = TaskQueueState.Running;
        current = 0;
        listener.onTaskQueueShouldStart(this);
        runCurrent();
    }

    private void runCurrent() {
        if (current >= items.size()) {
            state = TaskQueueState.Completed;
            listener.onTaskQueueFinished(this);
        } else {
            items.get(current).run();
        }
    }

    private void onTaskDone(TaskItem<?> item) {
        if (listener.areYouNeedPauseTheTaskQueue(this, item)) {
            state = TaskQueueState.Paused;
            listener.onTaskQueueFinished(this);
            return;
        }
        current++;
        runCurrent();
    }

    public interface LPTaskQueueListener {
        boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, TaskItem taskItem);

        void onTaskQueueFinished(LPSDKTaskQueue taskQueue);

        void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue);
    }

    /**
     * A task ends with setResult or setError; only the first of these moves the queue on.
     */
    public abstract static class TaskItem<T> {
        private LPSDKTaskQueue queue;
        private TaskItem<?> previous;
        private boolean done;
        private T result;
        private LPError error;

        public TaskItem(LPSDKContext context) {
        }

        public abstract void run();

        public TaskItem<?> getPreviousTaskItem() {
            return previous;
        }

        public T getResult() {
            return result;
        }

        public LPError getError() {
            return error;
        }

        public void setResult(T result) {
            this.result = result;
            finish();
        }

        public void setError(LPError error) {
            this.error = error;
            finish();
        }

        private void finish() {
            if (!done && queue != null) {
                done = true;
                queue.onTaskDone(this);
            }
        }
    }
}
