/*
 * Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding build step
 * generates (not served by the registries used here): the registry DataBindingUtil asks, holding the
 * app's own mapper, which brings in its dependencies.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenvaza.mallcomm.DataBinderMapperImpl());
    }
}
