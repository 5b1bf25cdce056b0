/*
 * Outcome that Job.doJob returns: the job either succeeded or failed.
 */
package ir.talriza.core.work;

public enum JobResult {
    SUCCESS,
    FAILURE
}
