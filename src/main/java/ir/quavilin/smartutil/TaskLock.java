package ir.quavilin.smartutil;

/**
 * A gate between threads: acquire waits while the gate is locked, passes once release has opened
 * it, and locks it again behind itself, so the next acquire waits for the next release.
 */
public class TaskLock {

    private boolean locked;

    public TaskLock(boolean locked) {
        this.locked = locked;
    }

    public synchronized void acquire() {
        while (locked) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        locked = true;
    }

    public synchronized void release() {
        locked = false;
        notifyAll();
    }
}
