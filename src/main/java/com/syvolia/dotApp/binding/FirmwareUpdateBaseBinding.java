/*
 * Base for the firmware update screen binding. It holds the update button, the change log, version
 * and status text views, and a MainApplication reference that subclasses set through
 * setApplication.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;

public abstract class FirmwareUpdateBaseBinding extends ViewDataBinding {
    /**
     * Written by setApplication. FirmwareUpdateBinding reads its settings through the static
     * getAppSettings() rather than through this field.
     */
    protected MainApplication mApplication;
    public final Button dfuButton;
    public final TextView changeLogText;
    public final TextView versionText;
    public final TextView statusText;

    protected FirmwareUpdateBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button dfuButton
        , TextView changeLogText
        , TextView versionText
        , TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dfuButton = dfuButton;
        this.changeLogText = changeLogText;
        this.versionText = versionText;
        this.statusText = statusText;
    }
    public abstract void setApplication(MainApplication application);

}
