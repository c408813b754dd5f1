// Stand-in for the live SDK's base dialog fragment: a dialog whose content is getLayoutId(), handed to init with the
// `$` view helper; setWindowParams shapes its window.
package com.baijiayun.livebase.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.livebase.utils.QueryPlus;

public abstract class BaseDialogFragment extends DialogFragment {
    protected View contentView;
    protected QueryPlus $;

    public abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        $ = new QueryPlus(contentView);
        init(savedInstanceState, getArguments());
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        setWindowParams(params);
        window.setAttributes(params);
    }

    public void showToast(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
