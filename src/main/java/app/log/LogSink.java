/*
 * Declares four logging levels, each taking one message string for an implementation to record.
 */
package app.log;

public interface LogSink {
    void info(String msg);

    void warn(String msg);

    void error(String msg);

    void debug(String msg);
}
