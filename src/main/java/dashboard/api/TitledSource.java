/*
 * Exposes a title both as a current value and as an observable.
 */
package dashboard.api;

import reactive.Observable;

public interface TitledSource {
    Observable<String> observeTitle();
    void setCallback(Callback callback);
    String getTitle();

    interface Callback {
    }
}
