/*
 * Fluent helper that looks up one child of a root view with id() and then applies visibility,
 * enabled state, click listener, text or image to it. Each setter returns the same Query so calls
 * can be chained.
 */
package com.baijiahulian.player.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Query {
    private final View contentView;
    /**
     * Target of the setters; it stays null until id() is called, and every setter does nothing
     * while it is null.
     */
    private View view;

    private Query(View view) {
        contentView = view;
    }

    public static Query with(View v) {
        return new Query(v);
    }

    public Query clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public View contentView() {
        return contentView;
    }

    public Query enable(boolean val) {
        if (view != null) {
            view.setEnabled(val);
        }
        return this;
    }

    public Query gone() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public Query id(int resId) {
        // If findViewById finds nothing, the target becomes null and the following setters are
        // skipped.
        view = contentView.findViewById(resId);
        return this;
    }

    public Query image(int resId) {
        // Acts only when the target is an ImageView; other views are left untouched.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
        return this;
    }

    public Query invisible() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public Query text(CharSequence text) {
        // Only a TextView target receives the text.
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public View view() {
        return view;
    }

    public Query visibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public Query visible() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
