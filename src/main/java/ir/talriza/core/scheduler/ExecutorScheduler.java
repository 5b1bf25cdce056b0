/*
 * Creates, schedules and cancels background jobs by name. A caller registers JobFactory instances,
 * then asks for a one-time or repeating job. createJob asks the factories for a RunnableJob, the
 * executor schedules it, and keep files its Future under the caller's tag so cancelAllJobByTag can
 * stop it. The shared maps are only touched inside synchronized methods.
 */
package ir.talriza.core.scheduler;

import android.content.Context;

import com.norroza.anlogger.AnLogger;

import ir.talriza.core.ClientMetadata;
import ir.talriza.core.Constant;
import ir.talriza.core.DavidWebb;
import ir.talriza.core.JobScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Singleton JobScheduler running jobs on a pool of background threads. A job name is offered to the
 * registered factories, in registration order, until one makes the job; the key a factory is
 * registered under only lets a later registration replace it. Scheduled jobs are kept under their
 * tag until cancelled; cancelling lets a job that has already started finish.
 */
public final class ExecutorScheduler implements JobScheduler {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile ExecutorScheduler instance;

    private final Context context;

    /**
     * Four core threads, so at most four jobs run at the same time; the others wait in the queue.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(4);

    /**
     * LinkedHashMap keeps insertion order; putting an existing key replaces the factory but keeps
     * its original place.
     */
    private final Map<String, JobFactory> jobFactories = new LinkedHashMap<>();

    private final Map<String, List<Future<?>>> jobsByTag = new HashMap<>();

    /**
     * Only the first call's context is used, as its application context.
     */
    public static ExecutorScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (ExecutorScheduler.class) {
                if (instance == null) {
                    // Uses the application context, so the singleton does not keep an Activity
                    // alive.
                    instance = new ExecutorScheduler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private ExecutorScheduler(Context context) {
        this.context = context;
        // Every job's request carries the device's WebView user agent.
        DavidWebb.getInstance().setGlobalUserAgent(ClientMetadata.getInstance().getDefaultUserAgent(context));
        // Cancelled tasks leave the work queue at once instead of staying there until their delay
        // passes.
        executor.setRemoveOnCancelPolicy(true);
    }

    @Override
    public void oneTimeJob(String tag, String jobName, Map<String, Object> params) {
        oneTimeJob(tag, jobName, params, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void oneTimeJob(String tag, String jobName) {
        oneTimeJob(tag, jobName, new HashMap<String, Object>());
    }

    /**
     * @return the job's id, or null when no factory makes jobName
     */
    @Override
    public synchronized String oneTimeJob(String tag, String jobName, Map<String, Object> params, int delayAmount, TimeUnit timeUnit) {
        RunnableJob job = createJob(jobName, params);
        // When no job is made, nothing is scheduled and nothing is filed under the tag.
        return job == null ? null : keep(tag, executor.schedule(job, delayAmount, timeUnit));
    }

    @Override
    public String periodicJob(String tag, String jobName, int delayAmount, TimeUnit timeUnit) {
        return periodicJob(tag, jobName, new HashMap<String, Object>(), delayAmount, timeUnit);
    }

    /**
     * The first run also waits delayAmount, which must be positive.
     *
     * @return the job's id, or null when no factory makes jobName
     */
    @Override
    public synchronized String periodicJob(String tag, String jobName, Map<String, Object> params, int delayAmount, TimeUnit timeUnit) {
        RunnableJob job = createJob(jobName, params);
        // scheduleWithFixedDelay counts each delay from the end of the previous run, e.g. 5
        // minutes gives a first run after 5 and each later run 5 after the last one finished; it
        // throws IllegalArgumentException for a delay of 0 or less.
        return job == null ? null : keep(tag, executor.scheduleWithFixedDelay(job, delayAmount, delayAmount, timeUnit));
    }

    @Override
    public synchronized void registerJobFactory(String jobName, JobFactory jobFactory) {
        jobFactories.put(jobName, jobFactory);
    }

    @Override
    public synchronized void cancelAllJobByTag(String tag) {
        // Removing the tag first forgets it even when all its jobs have already finished.
        List<Future<?>> jobs = jobsByTag.remove(tag);
        if (jobs != null) {
            for (Future<?> job : jobs) {
                // false lets a running job finish, but a pending or periodic job will not run
                // again.
                job.cancel(false);
            }
        }
    }

    @Override
    public synchronized void cancelAllJob() {
        // Iterates over a copy because cancelAllJobByTag removes entries from jobsByTag, which
        // would otherwise throw ConcurrentModificationException.
        for (String tag : new ArrayList<>(jobsByTag.keySet())) {
            cancelAllJobByTag(tag);
        }
    }

    private RunnableJob createJob(String jobName, Map<String, Object> params) {
        for (JobFactory jobFactory : jobFactories.values()) {
            // The first non-null job wins, so an earlier factory hides a later one that makes the
            // same name.
            RunnableJob job = jobFactory.getJob(context, jobName, params);
            if (job != null) {
                return job;
            }
        }
        AnLogger.error(Constant.ADAD_LOG_TAG, "No registered job factory makes the job " + jobName);
        return null;
    }

    /**
     * Files the job under its tag, dropping the tag's finished jobs, and gives it an id.
     */
    private String keep(String tag, Future<?> job) {
        List<Future<?>> jobs = jobsByTag.get(tag);
        if (jobs == null) {
            jobs = new ArrayList<>();
            jobsByTag.put(tag, jobs);
        }
        // Pruning finished and cancelled futures keeps a tag's list from growing with every
        // one-time job.
        for (Iterator<Future<?>> iterator = jobs.iterator(); iterator.hasNext(); ) {
            if (iterator.next().isDone()) {
                iterator.remove();
            }
        }
        jobs.add(job);
        return UUID.randomUUID().toString();
    }
}
