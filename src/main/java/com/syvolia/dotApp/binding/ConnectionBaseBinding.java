/*
 * Base for the connection screen binding. It holds the connect and disconnect buttons, the status
 * and detail text views, and a MainApplication reference that subclasses store through
 * setApplication.
 */
package com.syvolia.dotApp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvolia.dotApp.utils.MainApplication;

public abstract class ConnectionBaseBinding extends ViewDataBinding {
    /**
     * Written by setApplication. ConnectionBinding reads its settings through the static
     * MainApplication.getAppSettings() rather than through this field.
     */
    protected MainApplication mApplication;
    public final Button connectButton;
    public final Button disconnectButton;
    public final TextView statusText;
    public final TextView detailText;

    protected ConnectionBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , Button connectButton
        , Button disconnectButton
        , TextView statusText
        , TextView detailText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectButton = connectButton;
        this.disconnectButton = disconnectButton;
        this.statusText = statusText;
        this.detailText = detailText;
    }
    public abstract void setApplication(MainApplication application);

}
