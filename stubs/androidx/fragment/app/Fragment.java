/*
 * Stand-in for androidx.fragment (not served): hands on to the Android framework's Fragment.
 */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
