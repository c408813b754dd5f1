package androidx.databinding;

/**
 * The app's mapper that DataBindingUtil loads: the app module's mapper and, through it, every
 * module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Lookups go to this mapper and to the mappers it depends on.
    addMapper(new com.baijiayun.uniplugin.liveui.DataBinderMapperImpl());
  }
}
