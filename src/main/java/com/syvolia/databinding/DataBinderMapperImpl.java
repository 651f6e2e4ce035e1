/*
 * Maps layout ids to data bindings, but the layout table is never filled here, so both lookups
 * always return null.
 */
package com.syvolia.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  
    public DataBinderMapperImpl() {
    }
    private static final android.util.SparseIntArray sparseLayoutIds = new android.util.SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // SparseIntArray.get returns 0 for an unknown id, so the tag check runs only for ids
            // stored with a positive value.
            if(sparseLayoutIds.get(layoutId) > 0) {
                if(view.getTag() == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty view array returns null before view[0] is read.
        if(view == null || view.length == 0) {
            return null;
        }

        if(sparseLayoutIds.get(layoutId) > 0) {
            if(view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

}
