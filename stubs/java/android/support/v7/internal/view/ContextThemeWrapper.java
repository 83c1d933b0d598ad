// Stand-in for appcompat-v7's ContextThemeWrapper (appcompat-v7 is not served here): the platform's own.
package android.support.v7.internal.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
