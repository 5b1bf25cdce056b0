package ir.talriza.core;

import ir.talriza.core.scheduler.JobFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Jobs are created by the JobFactory registered under jobName, so registerJobFactory must come
 * before scheduling that name. Tags group jobs so they can be cancelled together. The delay is
 * read in timeUnit, e.g. delayAmount 15 with MINUTES waits fifteen minutes.
 */
public interface JobScheduler {

    /**
     * Schedule a one time job with custom <i>Tag</i>. <i>Tag</i>
     * can be used to cancel a particular set of jobs or all jobs.
     *
     * @param tag     user defined tag to categorize jobs for later cancellation.
     * @param jobName name of job, registered factory for this name will create job ojbect.
     * @param params  parameters to be used on job object.
     */
    public void oneTimeJob(String tag, String jobName, Map<String, Object> params);

    /**
     * Schedule a one time job with custom <i>Tag</i>. <i>Tag</i>
     * can be used to cancel a particular set of jobs or all jobs.
     *
     * @param tag     user defined tag to categorize jobs for later cancellation.
     * @param jobName name of job, registered factory for this name will create job ojbect.
     */
    public void oneTimeJob(String tag, String jobName);

    /**
     * Schedule a one time job with custom <i>Tag</i>. <i>Tag</i>
     * can be used to cancel a particular set of jobs or all jobs. With specified
     * delay before job executions.
     *
     * @param tag         user defined tag to categorize jobs for later cancellation.
     * @param jobName     name of job, registered factory for this name will create job ojbect.
     * @param params      parameters to be used on job object.
     * @param delayAmount amount of delay before execution.
     * @param timeUnit    first argument interpretation.
     */
    public String oneTimeJob(String tag, String jobName, Map<String, Object> params, int delayAmount, TimeUnit timeUnit);

    /**
     * Schedule a recurring job with custom <i>tag</i>.
     *
     * @param tag      user defined tag to categorize jobs for later cancellation.
     * @param jobName  name of job, registered factory for this name will create job ojbect.
     * @param delayAmount amount of delay before each execution.
     * @param timeUnit first argument interpretation.
     */
    public String periodicJob(String tag, String jobName, int delayAmount, TimeUnit timeUnit);


    /**
     * Schedule a recurring job with custom <i>tag</i>.
     *
     * @param tag         user defined tag to categorize jobs for later cancellation.
     * @param jobName     name of job, registered factory for this name will create job ojbect.
     * @param delayAmount amount of delay before each execution.
     * @param timeUnit    first argument interpretation.
     */
    public String periodicJob(String tag, String jobName, Map<String, Object> params, int delayAmount, TimeUnit timeUnit);

    /**
     * Before scheduler can be used all job factories must be registered with
     * the scheduler. Registered factory is used to create job for corresponding job name.
     *
     * @param jobName    user defined name of job, only passed name can be used for job creation.
     * @param jobFactory factory object to create job for job name.
     */
    public void registerJobFactory(String jobName, JobFactory jobFactory);

    /**
     * Cancel all jobs with specified <i>tag</i>.
     *
     * @param tag - user defined tag, all jobs with same tag will be cancelled.
     */
    public void cancelAllJobByTag(String tag);

    /**
     * Cancel all jobs.
     */
    public void cancelAllJob();

}
