/*
 * All mapping and rebinding comes from RootOnlyBinding, with a single root view and no variables.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of fragment_study_braille: its root only.
 */
public class StudyBrailleFragmentBinding extends RootOnlyBinding {

    public StudyBrailleFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
