/*
 * Counts pending holders and reports only the transitions between zero and non-zero to a single
 * optional listener. Changes to the counter and the listener callbacks run inside the instance
 * monitor, so a callback runs while the lock object is held.
 */
package at.ivb.scout.utils;

public class Lock {
    private OnLockChangedListener listener;
    private int counter;

    public Lock() {

    }

    /**
     * The listener cannot be set yet at this point, so no callback fires for the initial value.
     */
    public Lock(int initial) {
        set(initial);
    }

    public interface OnLockChangedListener {
        void onLock();
        void onUnlock();
    }

    public void setOnLockChangedListener(OnLockChangedListener listener) {
        this.listener = listener;
    }

    public boolean isLocked() {
        synchronized (this) {
            return counter > 0;
        }
    }

    public void increase() {
        synchronized (this) {
            if (this.counter == 0) {
                if (this.listener != null)
                    this.listener.onLock();
            }
            this.counter++;
        }
    }

    public void increase(int amount) {
        synchronized (this) {
            if (this.counter == 0) {
                if (this.listener != null)
                    this.listener.onLock();
            }
            this.counter += amount;
        }
    }

    /**
     * At zero this does nothing, so decrease alone never makes the counter negative; onUnlock
     * fires only on the step from 1 to 0.
     */
    public void decrease() {
        synchronized (this) {
            if (this.counter > 0) {
                this.counter--;
                if (this.counter == 0) {
                    if (this.listener != null)
                        this.listener.onUnlock();
                }
            }
        }
    }

    /**
     * Fires onLock when the counter leaves zero and onUnlock when it is set to zero. For example,
     * 0 to 2 locks, 2 to 0 unlocks, and 2 to 3 fires nothing.
     */
    public void set(int amount) {
        synchronized (this) {
            if (amount != this.counter) {
                if (this.counter == 0) {
                    if (this.listener != null)
                        this.listener.onLock();
                }
                if (amount == 0) {
                    if (this.listener != null)
                        this.listener.onUnlock();
                }
                this.counter = amount;
            }
        }
    }

    public int get() {
        return this.counter;
    }
}
