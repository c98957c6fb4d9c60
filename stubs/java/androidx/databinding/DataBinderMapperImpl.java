package androidx.databinding;

/**
 * Stand-in for the app-level DataBinderMapperImpl that the data-binding compiler generates (no
 * compiler is served): the mapper DataBindingUtil asks. Each module's mapper is added here once
 * its binding classes are in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
