/*
 * Stand-in for androidx.viewbinding.ViewBinding, which no registry reached here serves: the type
 * the generated *Binding classes implement, giving the root view of their layout.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
