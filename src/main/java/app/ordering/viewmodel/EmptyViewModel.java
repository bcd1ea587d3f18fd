/*
 * Placeholder view model with no host and a constant id of 0.
 */
package app.ordering.viewmodel;

public class EmptyViewModel extends BaseViewModel {

    protected EmptyViewModel() {
        super(null);
    }

    @Override
    public int getId() {
        return 0;
    }

}
