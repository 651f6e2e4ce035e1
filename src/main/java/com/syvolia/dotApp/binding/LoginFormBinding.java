/*
 * Keeps a login form in step with a FormViewModel in both directions. Changes to the view model or
 * to its loginEmail and loginPassword fields set bits in dirtyFlags and request a rebind.
 * executeBindings then copies the field values into the two EditTexts and enables the confirm
 * button only when both values are non-null. Typing goes the other way through the two
 * InverseBindingListeners. Bits: 0x1 view model, 0x2 loginPassword (slot 1), 0x4 loginEmail (slot
 * 2), 0x8 full refresh. 0x10 and 0x20 are set only on the local copy inside a pass.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.syvolia.dotApp.viewmodel.FormViewModel;

public class LoginFormBinding extends ContactFormBinding {
  
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * -1 sets every bit, but the constructor's invalidateAll replaces it with 0x8 before any pass
     * runs.
     */
    private long dirtyFlags = -1;
    /**
     * Reads the email EditText and stores its text in viewModel.loginEmail. If the view model or
     * the field is null, the input is dropped. A changed value then reaches onChangeEmailText,
     * which marks 0x4 for the next pass.
     */
    private InverseBindingListener emailTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
                // Inverse of viewModel.loginEmail.get()
                String viewModelEmailTextGet = TextViewBindingAdapter.getTextString(emailInput);
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.loginEmail != null
                boolean viewModelEmailTextJavaLangObjectNull = false;
                // viewModel.loginEmail
                ObservableField<String> viewModelEmailText = null;
                // viewModel
                FormViewModel viewModel = LoginFormBinding.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelEmailText = viewModel.loginEmail;

                    viewModelEmailTextJavaLangObjectNull = (viewModelEmailText) != (null);
                    if (viewModelEmailTextJavaLangObjectNull) {

                        viewModelEmailText.set(((String) (viewModelEmailTextGet)));
                    }
                }
            }
        
    };
    /**
     * Same path as the email callback, but it copies passwordInput into loginPassword, which marks
     * 0x2 through onChangePasswordText.
     */
    private InverseBindingListener passwordTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
                // Inverse of viewModel.loginPassword.get()
                String viewModelPasswordTextGet = TextViewBindingAdapter.getTextString(passwordInput);
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.loginPassword != null
                boolean viewModelPasswordTextJavaLangObjectNull = false;
                // viewModel.loginPassword
                ObservableField<String> viewModelPasswordText = null;
                // viewModel
                FormViewModel viewModel = LoginFormBinding.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModelPasswordText = viewModel.loginPassword;

                    viewModelPasswordTextJavaLangObjectNull = (viewModelPasswordText) != (null);
                    if (viewModelPasswordTextJavaLangObjectNull) {

                        viewModelPasswordText.set(((String) (viewModelPasswordTextGet)));
                    }
                }
            }
        
    };
    
    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        // Four views are found by their tags, which the constructor then clears, in the order root
        // layout, button, email, password; no view is located by id, so sViewsWithIds stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 is the view model, 1 is loginPassword and 2 is loginEmail,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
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
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FormViewModel) object, fieldId);
            case 1 :
                return onChangePasswordText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeEmailText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(FormViewModel viewModel, int fieldId) {
        // Only property id 0 marks the binding dirty; any other id returns false and leaves
        // dirtyFlags as it was.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangePasswordText(ObservableField<String> passwordText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                return true;
            }
        return false;
    }
    private boolean onChangeEmailText(ObservableField<String> emailText, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                return true;
            }
        return false;
    }
    
    @Override
    public void setViewModel(FormViewModel viewModel) {
        // Registering slot 0 first means later changes on the view model reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Reports the change under the same id that setVariable accepts, and requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives during the
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        FormViewModel viewModel = this.viewModel;
        // 0xf covers all four persistent bits, so any change at all enters the read block below.
        long dirtyBatch = dirtyFlags & 0xfL;
        // viewModel.loginPassword.get() != null
        boolean viewModelPasswordJavaLangObjectNull = true;
        // viewModel.loginEmail.get()
        String viewModelEmailTextGet;
        // viewModel.loginPassword
        ObservableField<String> viewModelPasswordText;
        // viewModel.loginEmail.get() != null
        boolean viewModelEmailJavaLangObjectNull;
        // viewModel.loginPassword.get()
        String viewModelPasswordTextGet;

        if (dirtyBatch != 0) {
            // 0xb is view model, loginPassword or full refresh. When only loginEmail changed
            // (0x4), the password is not read here and both password locals stay null.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loginPassword
                    viewModelPasswordText = viewModel.loginPassword;
                } else {
                    viewModelPasswordText = null;
                }
                // Points slot 1 at the current loginPassword object, or at null, so a replaced
                // field is observed from now on.
                updateRegistration(1, viewModelPasswordText);
                if (viewModelPasswordText != null) {
                    // read viewModel.loginPassword.get()
                    viewModelPasswordTextGet = viewModelPasswordText.get();
                } else {
                    viewModelPasswordTextGet = null;
                }
            } else {
                viewModelPasswordText = null;
                viewModelPasswordTextGet = null;
            }
            ObservableField<String> viewModelEmailText;
            if (viewModel != null) {
                // read viewModel.loginEmail
                viewModelEmailText = viewModel.loginEmail;
            } else {
                viewModelEmailText = null;
            }
            // The email is read on every change, not only under 0xd, because the enabled state
            // below depends on it.
            updateRegistration(2, viewModelEmailText);
            if (viewModelEmailText != null) {
                // read viewModel.loginEmail.get()
                viewModelEmailTextGet = viewModelEmailText.get();
            } else {
                viewModelEmailTextGet = null;
            }
            viewModelEmailJavaLangObjectNull = viewModelEmailTextGet != null;
            if (dirtyBatch != 0) {
                // The local copy gains 0x20 when the email is non-null and 0x10 otherwise; these
                // bits live only in this pass.
                if (viewModelEmailJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            viewModelEmailTextGet = null;
            viewModelPasswordText = null;
            viewModelPasswordTextGet = null;
            viewModelEmailJavaLangObjectNull = false;
        }
        // the password is only checked once the email holds text
        if ((dirtyFlags & 0x20L) != 0) {
            // The password is read again here because the 0xb branch leaves it null when only the
            // email changed. For example, with flags 0x4, email "a@b" and password "x", this block
            // reads "x" and the button ends up enabled.
            if (viewModel != null) {
                viewModelPasswordText = viewModel.loginPassword;
            }
            updateRegistration(1, viewModelPasswordText);
            if (viewModelPasswordText != null) {
                viewModelPasswordTextGet = viewModelPasswordText.get();
            }
            // Only a null password clears the flag; an empty string keeps it true.
            if (viewModelPasswordTextGet == null) {
                viewModelPasswordJavaLangObjectNull = false;
            }
        } else {
            // With a null email the password is not consulted and the flag is false.
            viewModelPasswordJavaLangObjectNull = false;
        }
        long enabledBatch = dirtyFlags & 0xfL;
        // enabled only when both the email and the password hold text
        boolean viewModelEnabled = enabledBatch != 0 ? viewModelEmailJavaLangObjectNull ? viewModelPasswordJavaLangObjectNull : false : false;
        // enabledBatch uses the same 0xf mask, so the button state is rewritten on every pass that
        // had any change.
        if (enabledBatch != 0) {
            this.confirmButton.setEnabled(viewModelEnabled);
        }
        // 0xd is view model, loginEmail or full refresh, so a pass caused only by the password
        // leaves the email text alone.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.emailInput, viewModelEmailTextGet);
        }
        // The watchers are attached only on a full refresh, which the constructor triggers, not on
        // ordinary field changes.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.emailInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordTextCallback);
        }
        // The password text is written only when 0xb is set; when it was read only in the 0x20
        // block, it is not written.
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordTextGet);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public void invalidateAll() {
        synchronized(this) {
            // This replaces the flags instead of ORing into them, because 0x8 alone selects every
            // read and write in executeBindings, including attaching the text watchers.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11 is accepted, and its value must be a FormViewModel or the cast throws; other
        // ids return false.
        boolean variableSet = true;
        if (11 == variableId) {
            setViewModel((com.syvolia.dotApp.viewmodel.FormViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
