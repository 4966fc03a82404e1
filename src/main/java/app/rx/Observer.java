/*
 * Callbacks a source invokes: the subscription handle, each item, an error, and completion.
 */
package app.rx;

public interface Observer<T> {
    void onSubscribe(Subscription s);
    void onNext(T item);
    void onError(Throwable t);
    void onComplete();
}
