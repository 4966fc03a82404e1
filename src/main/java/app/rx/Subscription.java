package app.rx;

/**
 * Handle an observer receives when it subscribes; cancelling it stops further delivery.
 */
public interface Subscription {
    void cancel();
}
