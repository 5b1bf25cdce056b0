/*
 * Contract for background work: doJob gives the outcome, and error carries a failure's code and
 * message.
 */
package ir.talriza.core.work;

/**
 * One unit of work, run on a background thread.
 */
public interface Job {

    JobResult doJob();

    /**
     * Reports a failure of the job to whoever waits for it.
     */
    void error(int errorCode, String errorMessage);
}
