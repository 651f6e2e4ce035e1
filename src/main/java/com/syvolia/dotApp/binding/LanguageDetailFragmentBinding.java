/*
 * A distinct type for fragment_language_detail whose constructor passes the component and root
 * straight to RootOnlyBinding.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_language_detail: its root only.
 */
public class LanguageDetailFragmentBinding extends RootOnlyBinding {

    public LanguageDetailFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
