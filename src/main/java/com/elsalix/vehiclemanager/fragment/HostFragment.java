package com.elsalix.vehiclemanager.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elsalix.vehiclemanager.AdvanceAutoApplication;
import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.activity.SignInActivity;
import com.elsalix.vehiclemanager.logging.Logger;
import com.elsalix.vehiclemanager.viewmodel.FragmentRecipe;

import java.lang.reflect.Field;

/**
 * A fragment that shows a child fragment, as specified through the {@link FragmentRecipe}
 * class. HostFragments are designed to be recycled to show other types of child fragments.
 */
public abstract class HostFragment extends BaseFragment {

    /**
     * Key of the recipe in the fragment arguments. Arguments are kept across fragment recreation.
     */
    private static final String ARG_FRAGMENT_RECIPE = "fragmentRecipe";

    ///////////////////////////////////////////////////////////////////////////
    // Instance fields
    ///////////////////////////////////////////////////////////////////////////

    /** Used to get log */
    protected Logger mLogger;

    /** This is baked in onCreate */
    private BaseFragment fragment;

    /** The fragment recipe for the first fragment */
    private FragmentRecipe mFirstFragmentRecipe;

    /** A booleans to keep track is this fragment is resumed or not */
    private boolean isResumed = false;

    /** The cached fragment category */
    private String fragmentCategory = "";

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    /** Private constructor to defer */
    private HostFragment() {
    }

    /**
     * Creates a new host fragment using the given fragment recipe; when this fragment gets instantiated,
     * it can be used to re-bake the fragment for display.
     */
    protected HostFragment(FragmentRecipe fragmentRecipe) {
        this();

        Bundle args = new Bundle();
        // Because the recipe is stored as a Parcelable, FragmentRecipe must implement Parcelable.
        args.putParcelable(ARG_FRAGMENT_RECIPE, fragmentRecipe);
        setArguments(args);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFragmentCategory() {
        // Empty until onCreate bakes the first child. Afterwards it holds the category of the last
        // fragment passed to advanceToFragment; popBackStack does not change it.
        return fragmentCategory;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Live cycle methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Get the logger
        mLogger = AdvanceAutoApplication.getInstance().getLoggingService();

        super.onCreate(savedInstanceState);

        // Without arguments no child is baked: fragment stays null and the category stays empty.
        Bundle args = getArguments();
        if (args != null) {
            mFirstFragmentRecipe = args.getParcelable(ARG_FRAGMENT_RECIPE);

            // Create the fragment for the first fragment...
            fragment = mFirstFragmentRecipe.bakeFragment(getActivity());
            // Analytics for the host report the category of its child, not of the host.
            fragmentCategory = fragment.getFragmentCategory();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host, container, false);

        ButterKnife.inject(this, view);
        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is placed only after the view exists, because host_container must be in the
        // hierarchy first.
        setupFirstFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Read by setUserVisibleHint to decide whether to forward the hint to the children.
        isResumed = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // If it is not resumed, ignore it; childFragmentManager may be empty
        if (!isResumed) {
            return;
        }

        // Send the setUserVisibleHint call down to each child fragment
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // The list may hold null slots for removed fragments, so each entry is checked before
            // use.
            if (fragment != null && fragment != this) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // This is an ugly hack to first avoid the 'Activity has been destroyed' exception
        workaroundIllegalStateException();
    }

    /**
     * Call from {@link #onDetach()} to work around an IllegalStateException with nested
     * fragments once they are detached.
     * <p/>
     * Calling this method clears 'mChildFragmentManager' from the Fragment class through
     * reflection.
     */
    private void workaroundIllegalStateException() {
        // This is an ugly hack to first avoid the 'Activity has been destroyed' exception
        try {
            // The field name is internal to the support Fragment class. If it is absent, the
            // failure surfaces as a RuntimeException during onDetach. Once cleared, the next
            // getChildFragmentManager call creates a fresh manager.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * When the instance view gets created, place the first child fragment.
     */
    private void setupFirstFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses replace without a back stack entry, so the first child is the base of the stack and
        // back never pops it.
        transaction.replace(R.id.host_container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Does not throw when state is already saved; the transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Dialogs
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Shows the alert dialog to inform the user to sign in, with the default upload error
     * message.
     */
    protected final void showLoginDialog() {
        showLoginDialog(R.string.upload_login_error_body);
    }

    /**
     * Shows an alert dialog explaining that the user must log in, presenting them an option to do
     * so if they wish.
     *
     * @param message the error message to show
     */
    protected final void showLoginDialog(int message) {
        // Needs an attached activity; getActivity is null once detached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.error));
        builder.setMessage(message);
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The category is read at click time, so it reflects the child shown when the
                // button is pressed.
                analyticsTracker().trackEvent(getFragmentCategory(), "upload sign in error", "cancel");
            }
        });
        builder.setPositiveButton(getString(R.string.sign_in), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                analyticsTracker().trackEvent(getFragmentCategory(), "upload sign in error", "sign in");

                Intent intent = new Intent(getActivity(), SignInActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Navigation
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Advances to the next fragment in the child fragment manager, adding
     * the change to the overall back stack.
     *
     * @param recipe the child fragment to add
     */
    protected final void advanceToFragment(BaseFragment recipe) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.host_container, recipe);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The entry has no name, so popBackStack(false) undoes exactly one advance.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

        // Updated right away, even though the commit itself runs later.
        fragmentCategory = recipe.getFragmentCategory();
    }

    /**
     * Pops the back stack, pulling to the top of the stack.
     *
     * @param toFirst if true, then pops all the back stack to the first instance
     */
    protected final void popBackStack(boolean toFirst) {
        // With an empty stack there is nothing to pop; the first child always stays.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return;
        }

        if (toFirst) {
            // Popping inclusively from the first entry's id removes every advanced child. For
            // example, a stack of three entries pops all three and shows the first fragment again.
            int firstId = getChildFragmentManager().getBackStackEntryAt(0).getId();
            getChildFragmentManager().popBackStack(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        else {
            getChildFragmentManager().popBackStack();
        }
    }

}
