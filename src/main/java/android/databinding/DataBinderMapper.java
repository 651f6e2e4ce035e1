/*
 * Routes binding lookups through a fixed chain of per-module mappers and returns the first answer
 * that is not null or 0. Only the base-class instance holds a chain. A subclass instance gets an
 * empty array, so any method the subclass leaves unoverridden falls straight through to the
 * not-found value.
 */
package android.databinding;

import android.view.View;

/**
 * The mapper DataBindingUtil creates. It hands each call to the app's mappers, which extend it;
 * only the instance DataBindingUtil creates holds them, so a mapper never creates another.
 */
public class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding reads it to choose how views keep their binding. */
    static final int TARGET_MIN_SDK = 21;

    private final DataBinderMapper[] mappers;

    public DataBinderMapper() {
        // The dotApp mapper comes first, so if both modules answer for the same layout id or tag,
        // its answer wins.
        mappers = getClass() == DataBinderMapper.class
                ? new DataBinderMapper[] {new com.syvolia.dotApp.DataBinderMapperImpl(),
                        new com.syvolia.databinding.DataBinderMapperImpl()}
                : new DataBinderMapper[0];
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            // Here 0 is the not-found value, as null is in the other lookups, so a mapper that
            // returns 0 is skipped and the next one is asked.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
