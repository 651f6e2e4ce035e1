/*
 * Keeps a sign-up form in step with a FormViewModel. signUpEmail and signUpPassword fill the two
 * EditTexts, and signUpEnabled, read from the view model, enables the confirm button. Changes to
 * the view model or to any of its three observed fields each set one bit and request a rebind.
 * executeBindings then reads and writes only the parts whose bits are set. Typed text goes back
 * into the fields through the two InverseBindingListeners, which are attached on the full-refresh
 * pass. Bits: 0x1 view model, 0x2 signUpEmail, 0x4 signUpPassword, 0x8 signUpEnabled, 0x10 full
 * refresh.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.viewmodel.FormViewModel;

public class SignUpFormBinding extends ContactFormBinding {
  
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * -1 sets every bit, but invalidateAll in the constructor replaces it with 0x10 before any pass
     * runs.
     */
    private long dirtyFlags = -1;
    /**
     * Copies the email EditText's text into viewModel.signUpEmail and skips the copy when the view
     * model or the field is null. A changed value then marks 0x2 through onChangeEmailText.
     */
    private InverseBindingListener emailTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
                // Inverse of viewModel.signUpEmail.get()
                String viewModelEmailTextGet = TextViewBindingAdapter.getTextString(emailInput);
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.signUpEmail != null
                boolean viewModelEmailTextJavaLangObjectNull = false;
                // viewModel.signUpEmail
                ObservableField<String> viewModelEmailText = null;
                // viewModel
                FormViewModel viewModel = SignUpFormBinding.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelEmailText = viewModel.signUpEmail;

                    viewModelEmailTextJavaLangObjectNull = (viewModelEmailText) != (null);
                    if (viewModelEmailTextJavaLangObjectNull) {

                        viewModelEmailText.set(((String) (viewModelEmailTextGet)));
                    }
                }
            }
        
    };
    /**
     * Same path for passwordInput into signUpPassword, which marks 0x4.
     */
    private InverseBindingListener passwordTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
                // Inverse of viewModel.signUpPassword.get()
                String viewModelPasswordTextGet = TextViewBindingAdapter.getTextString(passwordInput);
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.signUpPassword != null
                boolean viewModelPasswordTextJavaLangObjectNull = false;
                // viewModel.signUpPassword
                ObservableField<String> viewModelPasswordText = null;
                // viewModel
                FormViewModel viewModel = SignUpFormBinding.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelPasswordText = viewModel.signUpPassword;

                    viewModelPasswordTextJavaLangObjectNull = (viewModelPasswordText) != (null);
                    if (viewModelPasswordTextJavaLangObjectNull) {

                        viewModelPasswordText.set(((String) (viewModelPasswordTextGet)));
                    }
                }
            }
        
    };
    
    public SignUpFormBinding(DataBindingComponent bindingComponent, View root) {
        // Four views are found by tag: index 0 is the root, 1 the button, 2 the email field and 3
        // the password field; sViewsWithIds is null because no view is located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SignUpFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots: 0 is the view model, 1 signUpEmail, 2 signUpPassword and 3
        // signUpEnabled.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // initialize components
        this.confirmButton.setTag(null);
        this.emailInput.setTag(null);
        this.passwordInput.setTag(null);
        this.rootLayout.setTag(null);
        
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings; any other slot
        // returns false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FormViewModel) object, fieldId);
            case 1 :
                return onChangeEmailText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangePasswordText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(FormViewModel viewModel, int fieldId) {
        // Only property id 0 sets the bit; other ids return false and leave dirtyFlags unchanged.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangeEmailText(ObservableField<String> emailText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangePasswordText(ObservableField<String> passwordText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
            }
        return false;
    }
    /**
     * Marks 0x8, so the next pass re-reads signUpEnabled and updates only the button.
     */
    private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                return true;
            }
        return false;
    }
    
    @Override
    public void setViewModel(FormViewModel viewModel) {
        // Registering slot 0 lets later view-model changes reach onChangeViewModel, and the 0x1
        // bit then refreshes all three fields in the next pass.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 11 is the same id that setVariable accepts; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock keeps a change that lands mid-pass for the following
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        FormViewModel viewModel = this.viewModel;
        // viewModel.signUpEmail.get()
        String viewModelEmailTextGet;
        // viewModel.signUpPassword.get()
        String viewModelPasswordTextGet;
        // viewModel.signUpEnabled.get()
        boolean viewModelEnabled;

        // 0x1f matches any bit. With none set, every local falls back to null or false, and the
        // writes below are skipped anyway.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x13 is view model, signUpEmail or full refresh. For example, typing in the password
            // field marks only 0x4, so this block and the email write are skipped while the 0x15
            // blocks run.
            if ((dirtyFlags & 0x13L) != 0) {
                ObservableField<String> viewModelEmailText;
                if (viewModel != null) {
                    // read viewModel.signUpEmail
                    viewModelEmailText = viewModel.signUpEmail;
                } else {
                    viewModelEmailText = null;
                }
                // Pointing slot 1 at the current signUpEmail object keeps it observed after the
                // view model or the field is replaced.
                updateRegistration(1, viewModelEmailText);
                if (viewModelEmailText != null) {
                    // read viewModel.signUpEmail.get()
                    viewModelEmailTextGet = viewModelEmailText.get();
                } else {
                    viewModelEmailTextGet = null;
                }
            } else {
                viewModelEmailTextGet = null;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                ObservableField<String> viewModelPasswordText;
                if (viewModel != null) {
                    // read viewModel.signUpPassword
                    viewModelPasswordText = viewModel.signUpPassword;
                } else {
                    viewModelPasswordText = null;
                }
                updateRegistration(2, viewModelPasswordText);
                if (viewModelPasswordText != null) {
                    // read viewModel.signUpPassword.get()
                    viewModelPasswordTextGet = viewModelPasswordText.get();
                } else {
                    viewModelPasswordTextGet = null;
                }
            } else {
                viewModelPasswordTextGet = null;
            }
            // 0x19 is view model, signUpEnabled or full refresh. A null view model or field gives
            // false, which disables the button.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableBoolean viewModelEnabledObservableField;
                if (viewModel != null) {
                    // read viewModel.signUpEnabled
                    viewModelEnabledObservableField = viewModel.signUpEnabled;
                } else {
                    viewModelEnabledObservableField = null;
                }
                updateRegistration(3, viewModelEnabledObservableField);
                if (viewModelEnabledObservableField != null) {
                    // read viewModel.signUpEnabled.get()
                    viewModelEnabled = viewModelEnabledObservableField.get();
                } else {
                    viewModelEnabled = false;
                }
            } else {
                viewModelEnabled = false;
            }
        } else {
            viewModelEmailTextGet = null;
            viewModelPasswordTextGet = null;
            viewModelEnabled = false;
        }
        // Each write uses the same mask as its read above, so a view is set only in a pass that
        // also read its value.
        if ((dirtyFlags & 0x19L) != 0) {
            this.confirmButton.setEnabled(viewModelEnabled);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.emailInput, viewModelEmailTextGet);
        }
        // Only the full-refresh bit attaches the watchers, so they are set on the pass after
        // invalidateAll and not on ordinary field changes.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.emailInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordTextCallback);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordTextGet);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x10 from invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 falls inside every mask used by executeBindings, so on its own it refreshes all
            // three values and attaches the text watchers.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 11 is accepted, and its value must be a FormViewModel or the cast throws; any
        // other id returns false.
        if (11 == variableId) {
            setViewModel((com.syvolia.dotApp.viewmodel.FormViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
