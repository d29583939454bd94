package androidx.databinding;

/**
 * Written by hand in place of the class the data binding compiler generates: the mapper that
 * DataBindingUtil loads by this name, merging the mappers of the app's binding packages.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.gardenor.core.playerwrapper.DataBinderMapperImpl());
        addMapper(new com.gardenor.puresocle.DataBinderMapperImpl());
    }
}
