// Stand-in for the live SDK's base dialog fragment: a dialog showing the layout of getLayoutId() on a transparent
// window, whose parameters the subclass sets in setWindowParams.
package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {
    protected Context contextReference;
    private View contentView;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        init(savedInstanceState, getArguments());
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        setWindowParams(attributes);
        window.setAttributes(attributes);
    }

    protected void setWindowParams(WindowManager.LayoutParams attributes) {
    }

    protected void hideTitleBar() {
        ((AppCompatDialog) requireDialog()).supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void contentBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }
}
