package ir.talriza.core.scheduler;

import android.content.Context;

import java.util.Map;

/**
 * Makes the jobs of the names it knows; the scheduler offers each job name to every factory.
 */
public interface JobFactory {

    /**
     * @return the job named jobName, built from data, or null when this factory does not make it
     */
    RunnableJob getJob(Context context, String jobName, Map<String, Object> data);
}
