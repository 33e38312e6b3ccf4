/*
 * Stand-in for androidx.viewbinding (Android Gradle Plugin's view binding runtime, served only by
 * Google's Maven repository): the interface the generated binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
