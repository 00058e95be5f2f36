/*
 * A base class that gives each subclass a TAG and a left-menu toggle that forwards to
 * HomeActivity.
 */
package com.vellelia.htv.Fragment;

import android.support.v4.app.Fragment;

import com.vellelia.htv.Activities.HomeActivity;

/**
 * Base of the fragments. The home's sections open and close its left menu through it.
 */
public class CoreFragment extends Fragment {
    /**
     * Uses the runtime class, so a subclass named MainFragment gets the tag "MainFragment".
     */
    protected final String TAG = getClass().getSimpleName();

    public void toggleLeftMenu() {
        // Does nothing while the fragment is detached (getActivity is null) or hosted by another
        // activity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).toggleLeftMenu();
        }
    }
}
