/*
 * Stand-in for androidx.viewbinding.ViewBindings, which no registry reached here serves: the
 * lookup that the generated *Binding.bind methods use to find their views under the layout root.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Searches the root's children (each with its own subtree) for the id, not the root itself;
     * gives null when the root has no children or none of them holds the id.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int index = 0; index < rootViewGroup.getChildCount(); index++) {
            View view = rootViewGroup.getChildAt(index).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
