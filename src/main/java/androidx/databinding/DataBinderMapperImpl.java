package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates by this name. It hands every layout on to the app's
 * generated mapper, com.kakao.i.connect.DataBinderMapperImpl, whose dependencies (the base adapters
 * mapper) MergedDataBinderMapper adds in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.kakao.i.connect.DataBinderMapperImpl());
  }
}
