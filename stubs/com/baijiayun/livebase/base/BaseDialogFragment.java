// Stand-in for the live SDK's base dialog fragment: a dialog of the content of getLayoutId() under a title bar,
// with a view finder ($), toasts and the window's settings.
package com.baijiayun.livebase.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.livebase.R;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context contextReference;
    protected Query $;
    private TextView titleBar;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    protected int getContentBackgroundColor() {
        return Color.WHITE;
    }

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BJYBaseUIDialogFragmentStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(contextReference);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(contextReference);
        root.addView(titleBar);
        View content = inflater.inflate(getLayoutId(), root, false);
        content.setBackgroundColor(getContentBackgroundColor());
        root.addView(content);
        $ = new Query(root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            window.setAttributes(params);
        }
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    protected void showToast(String message) {
        Toast.makeText(contextReference.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Finds a view of the dialog by id and acts on it. */
    public static class Query {
        private final View root;
        private View view;

        Query(View root) {
            this.root = root;
        }

        public Query id(int id) {
            view = root.findViewById(id);
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T view() {
            return (T) view;
        }

        public Query clicked(View.OnClickListener listener) {
            view.setOnClickListener(listener);
            return this;
        }
    }
}
