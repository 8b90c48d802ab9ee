/*
 * Builds a title-less dialog whose content view and dim setting are applied once, when the
 * platform first creates it: onCreate asks the subclass for its view, sets the dim flag from
 * dimEnabled, then lets the subclass wire that view.
 */
package com.sdk.ysdk.loginView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog whose subclass builds its view in onCreateView and wires it in setUiBeforeShow, which
 * runs right after.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private boolean dimEnabled = true;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onCreateView());
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setUiBeforeShow();
    }

    /** Whether the screen behind the dialog is dimmed. */
    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        // Read only in onCreate, so call this before the first show; the cast holds when a
        // subclass names itself as T, e.g. class X extends BaseDialog<X>.
        this.dimEnabled = dimEnabled;
        return (T) this;
    }
}
