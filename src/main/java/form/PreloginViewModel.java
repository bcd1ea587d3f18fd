package form;

import androidx.lifecycle.MutableLiveData;

import com.fenvaza.mallcomm.prelogin.fields.PreloginField;

import java.util.List;

/**
 * The view model of a prelogin (or profile) form screen: the fields it shows. Bound as variable 8.
 */
public class PreloginViewModel {
    private final MutableLiveData<List<PreloginField>> fields = new MutableLiveData<>();

    public MutableLiveData<List<PreloginField>> getFieldsLiveData() {
        return fields;
    }
}
