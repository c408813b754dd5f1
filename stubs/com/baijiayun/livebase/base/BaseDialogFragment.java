// Stand-in for the live SDK's base dialog fragment: a window with an optional title bar (title, close cross)
// above the layout of getLayoutId(), the `$` view helper over that layout, and a toast helper; setWindowParams shapes
// its window (by default full width at the bottom, half the screen high).
package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.livebase.utils.QueryPlus;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context contextReference;
    protected View contentView;
    protected QueryPlus $;
    private FrameLayout titleBar;
    private TextView titleView;
    private TextView crossView;
    private FrameLayout content;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(contextReference);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new FrameLayout(contextReference);
        titleBar.setVisibility(View.GONE);
        titleView = new TextView(contextReference);
        titleView.setPadding(24, 24, 24, 24);
        titleBar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        crossView = new TextView(contextReference);
        crossView.setText("×");
        crossView.setPadding(24, 24, 24, 24);
        crossView.setVisibility(View.GONE);
        crossView.setOnClickListener(v -> dismissAllowingStateLoss());
        titleBar.addView(crossView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(titleBar);
        content = new FrameLayout(contextReference);
        content.setBackgroundColor(getContentBackgroundColor());
        contentView = inflater.inflate(getLayoutId(), content, false);
        content.addView(contentView);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        $ = new QueryPlus(content);
        init(savedInstanceState, getArguments());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            window.setAttributes(params);
        }
    }

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = contextReference.getResources().getDisplayMetrics().heightPixels / 2;
        windowParams.gravity = Gravity.BOTTOM;
    }

    protected void title(String title) {
        titleBar.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    protected void setTitleBackground(Drawable background) {
        titleBar.setBackground(background);
    }

    protected void setTitleTextColor(int color) {
        titleView.setTextColor(color);
        crossView.setTextColor(color);
    }

    protected void showCross() {
        titleBar.setVisibility(View.VISIBLE);
        crossView.setVisibility(View.VISIBLE);
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    protected int getContentBackgroundColor() {
        return Color.TRANSPARENT;
    }

    protected void contentBackgroundColor(int color) {
        content.setBackgroundColor(color);
    }

    public void showToast(String message) {
        Toast.makeText(contextReference, message, Toast.LENGTH_SHORT).show();
    }
}
