/*
 * Base of every scheduled job: it keeps the context and parameter map the JobFactory was given,
 * for run() to read.
 */
package ir.talriza.core.scheduler;

import android.content.Context;

import java.util.Map;

/**
 * A job the scheduler runs: run() reads its input from the job data.
 */
public abstract class RunnableJob implements Runnable {
    private final Context context;
    private final Map<String, Object> data;

    public RunnableJob(Context context, Map<String, Object> data) {
        this.context = context;
        // The map is kept as passed, not copied, so later changes to the caller's map show in
        // getData.
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
