/*
 * Gives each fragment a data object, made by reflection in the constructor and kept in
 * privateArg.request. The class is found by appending _DATA to the runtime class name.
 */
package lib.app.ui.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import common.core.AppException;

/**
 * The app's fragments' base: its private argument's request is the fragment's data object, of
 * class {@code <FragmentClass>_DATA}.
 */
public class BaseFragment extends Fragment {

    public static class PrivateArg {
        public Object request;
    }

    public final PrivateArg privateArg = new PrivateArg();

    /**
     * @param withData create the fragment's data object as the request
     * @param reserved1 not used by this app
     * @param reserved2 not used by this app
     */
    public BaseFragment(boolean withData, boolean reserved1, boolean reserved2) {
        if (withData) {
            try {
                // getClass() is the subclass here, so HomeFragment looks up HomeFragment_DATA in
                // its own package. That class needs a no-argument constructor this code can call.
                privateArg.request = Class.forName(getClass().getName() + "_DATA").getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new AppException("J42BF0031E: No data class for " + getClass().getName(), e);
            }
        }
    }

    public Context getHostContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }
}
