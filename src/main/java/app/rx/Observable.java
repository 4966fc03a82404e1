/*
 * Push-style source: a consumer subscribes with an Observer to receive items.
 */
package app.rx;

public interface Observable<T> {
    void subscribe(Observer<? super T> observer);
}
