/*
 * Read-only accessors for a thread pool's job, size, idle and pending counts.
 */
package fennoRex.util;

public interface ThreadPoolMBean {
    public int getJobCount();
    public int getPoolSize();
    public int getMaxPoolSize();
    public int getIdleCount();
    public int getPendingCount();
}
