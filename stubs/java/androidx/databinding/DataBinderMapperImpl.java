package androidx.databinding;

/**
 * Stand-in for the app-level DataBinderMapperImpl that the data-binding compiler generates (no
 * compiler is served): the mapper DataBindingUtil asks, holding each module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zoho.assist.ui.streaming.DataBinderMapperImpl());
    }
}
