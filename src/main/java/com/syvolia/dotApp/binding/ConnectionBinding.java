/*
 * Feeds the connection screen's two buttons and two text views from three string observables in
 * the app settings. The constructor maps the views and calls invalidateAll. Each executeBindings
 * pass takes the pending flags and re-registers each observable it reads as local field 0, 1 or 2.
 * It then updates only the views whose inputs are dirty. Changes come back through onFieldChange,
 * which marks one bit per observable and lets the library request the next pass.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;

/**
 * Drives the connection screen from the name, primary language and detail strings in
 * MainApplication.getAppSettings(). Stored dirty bits are 0x1 name, 0x2 primary language, 0x4
 * detail and 0x10 to rebind everything. Bits 0x20 and 0x40 live only in the local copy inside
 * executeBindings.
 */
public class ConnectionBinding extends ConnectionBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    private final RelativeLayout rootLayout;

    public ConnectionBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots, all found by tag: 0 is the root layout, 1 the connect button, 2 the status
        // text, 3 the disconnect button and 4 the detail text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ConnectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are reserved, one for each observable registered in executeBindings.
        super(bindingComponent, root, 3
            , (Button) bindings[1]
            , (Button) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.connectButton.setTag(null);
        this.disconnectButton.setTag(null);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.statusText.setTag(null);
        this.detailText.setTag(null);
        
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Returns true only for field id 0, the id an ObservableField reports when set. Other ids
     * leave the flags alone and return false. The other two handlers follow the same rule, each
     * with its own bit.
     */
    private boolean onChangeNameObservable(ObservableField<String> nameObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrimaryLanguageObservable(ObservableField<String> primaryLanguageObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailObservable(ObservableField<String> detailObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setApplication(MainApplication application) {
        this.mApplication = application;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids must match the ones passed to updateRegistration in executeBindings: 0 for
        // name, 1 for primary language and 2 for detail.
        switch (localFieldId) {
            case 0 :
                return onChangeNameObservable((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangePrimaryLanguageObservable((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeDetailObservable((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a change during this pass sets
            // new bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String nameObservableGet = null;
        String detailObservableGet = null;
        boolean nameObservableGetNullJavaLangStringNullBooleanFalseBooleanTrue = false;
        String nameObservableGetNullJavaLangStringNullNameObservableGetSpaceDetailObservableGet = null;
        String primaryLanguageObservableGet = null;
        boolean detailObservableGetNullBooleanFalseDetailObservableGetNullBooleanTrueNameObservableGetNullJavaLangStringFalseNameObservableGetNullJavaLangStringTrue = false;
        ObservableField<String> nameObservable = null;
        ObservableField<String> primaryLanguageObservable = null;
        ObservableField<String> detailObservable = null;
    
        if ((dirtyFlags & 0x15L) != 0) {
            // Name comes from firstLanguage and detail from secondLanguage. Both are read together
            // because the status text and the connect button each need both values.
            nameObservable = MainApplication.getAppSettings().firstLanguage;
            detailObservable = MainApplication.getAppSettings().secondLanguage;
        
            updateRegistration(0, nameObservable);
            updateRegistration(2, detailObservable);

            if (nameObservable != null) {
                nameObservableGet = nameObservable.get();
            }
            if (detailObservable != null) {
                detailObservableGet = detailObservable.get();
            }

            // Only a name change or a full refresh recomputes the disconnect state. A detail-only
            // change skips this step, and the button is not touched further down either.
            if ((dirtyFlags & 0x11L) != 0) {

                    if (nameObservableGet != null) {
                        nameObservableGetNullJavaLangStringNullBooleanFalseBooleanTrue = true;
                    } else {
                        nameObservableGetNullJavaLangStringNullBooleanFalseBooleanTrue = false;
                    }
            }

            // The status text is the name, a space, then the detail. For name "Dot" and detail
            // "A1" it reads "Dot A1"; with no name there is no text.
            nameObservableGetNullJavaLangStringNullNameObservableGetSpaceDetailObservableGet = nameObservableGet == null ? null : nameObservableGet + " " + detailObservableGet;
        
            // Bit 0x40 marks a non-null name so that the connect check below runs. With a null
            // name that check is skipped and the connect flag keeps its false default.
            if ((dirtyFlags & 0x15L) != 0) {
                if (nameObservableGet != null) {
                    dirtyFlags |= 0x40L; // nameObservableGetNullJavaLangStringTrue
                } else {
                    dirtyFlags |= 0x20L; // nameObservableGetNullJavaLangStringFalse
                }
            }
        }
        // The primary language feeds only detailText. Its bit is kept separate from name and
        // detail, so a primary language change does not re-evaluate either button.
        if ((dirtyFlags & 0x12L) != 0) {
            primaryLanguageObservable = MainApplication.getAppSettings().primaryLanguage;
            updateRegistration(1, primaryLanguageObservable);

            if (primaryLanguageObservable != null) {
                primaryLanguageObservableGet = primaryLanguageObservable.get();
            }
        }
        // connecting needs both a name and a detail
        if ((dirtyFlags & 0x40L) != 0) {
            if (detailObservableGet != null) {
                detailObservableGetNullBooleanFalseDetailObservableGetNullBooleanTrueNameObservableGetNullJavaLangStringFalseNameObservableGetNullJavaLangStringTrue = true;
            } else {
                detailObservableGetNullBooleanFalseDetailObservableGetNullBooleanTrueNameObservableGetNullJavaLangStringFalseNameObservableGetNullJavaLangStringTrue = false;
            }
        }

        if ((dirtyFlags & 0x15L) != 0) {
            // A null name gives null status text, which clears the view. A null detail next to a
            // name is concatenated as the word null, so name "Dot" with no detail shows "Dot
            // null".
            this.connectButton.setEnabled(detailObservableGetNullBooleanFalseDetailObservableGetNullBooleanTrueNameObservableGetNullJavaLangStringFalseNameObservableGetNullJavaLangStringTrue);
            TextViewBindingAdapter.setText(this.statusText, nameObservableGetNullJavaLangStringNullNameObservableGetSpaceDetailObservableGet);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Disconnect is enabled whenever a name is present, whatever the detail holds.
            this.disconnectButton.setEnabled(nameObservableGetNullJavaLangStringNullBooleanFalseBooleanTrue);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Gets null text when the primary language observable, or its value, is null.
            TextViewBindingAdapter.setText(this.detailText, primaryLanguageObservableGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        // Bit 0x10 is part of masks 0x15, 0x11 and 0x12, so the next pass refreshes all four
        // views.
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
