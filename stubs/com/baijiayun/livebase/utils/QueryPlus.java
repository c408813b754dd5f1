// Stand-in for the live SDK's view helper behind BaseDialogFragment's `$`: id(...) picks a view of the content, the
// other calls act on it.
package com.baijiayun.livebase.utils;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

public class QueryPlus {
    private final View root;
    private View view;

    public QueryPlus(View root) {
        this.root = root;
    }

    public QueryPlus id(int id) {
        view = root.findViewById(id);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view() {
        return (T) view;
    }

    public QueryPlus visibility(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public QueryPlus clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public QueryPlus enable(boolean enabled) {
        view.setEnabled(enabled);
        return this;
    }

    public QueryPlus text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public QueryPlus text(int resId) {
        ((TextView) view).setText(resId);
        return this;
    }

    public QueryPlus check(boolean checked) {
        ((CompoundButton) view).setChecked(checked);
        return this;
    }
}
