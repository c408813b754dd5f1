// Stand-in for the live SDK's base dialog fragment: the subclass's layout under a title bar, in a window without
// frame that the subclass sets up.
package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context contextReference;
    private TextView titleBar;
    private FrameLayout content;

    public abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(contextReference);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(contextReference);
        content = new FrameLayout(contextReference);
        inflater.inflate(getLayoutId(), content, true);
        root.addView(titleBar);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        setWindowParams(params);
        window.setAttributes(params);
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    protected void contentBackgroundColor(int color) {
        content.setBackgroundColor(color);
    }
}
