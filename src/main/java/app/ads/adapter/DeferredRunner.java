package app.ads.adapter;

/*
Runs a callback, but can be acquired and released to tell the runner to defer
the execution of the callback until the acquired reference is released. It keeps a reference count of how many times it
is acquired. It should be released just as many times to run the callback.
*/
public class DeferredRunner {
    private Runnable callback;
    private int pendingCount = 0;

    private void runIfIdle() {
        if(pendingCount <= 0 && callback != null) {
            callback.run();
        }
    }

    /*
    Grabs a lock on this object. The lock prevents the callback from running via a runIfIdle call.
     */
    public synchronized void acquire() {
        pendingCount += 1;
    }

    /*
    Releases a lock on this object. If all locks are released, the object will run the callback.
     */
    public synchronized void release() {
        pendingCount -= 1;
        runIfIdle();
    }

    /*
    Sets the callback and runs it right away if no lock is held.
     */
    public synchronized void setCallback(Runnable callback) {
        this.callback = callback;
        runIfIdle();
    }
}
