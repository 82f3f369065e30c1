/*
 * One click listener class serves three buttons, and the int passed to the constructor picks the
 * behaviour. Action 0 swaps a new PurchasesFragment into R.id.container. Action 1 controls the
 * owner's bar hiding, either through a delayed task or straight away. Any other value pops back to
 * the first back-stack entry.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.syvirix.gocheong.selfmademaps.R;

public final class MainNavClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment owner;

    public MainNavClickListener(Fragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Log.d("MainFragment", "toPurchases pressed!");
                PurchasesFragment nextFragment = new PurchasesFragment();
                FragmentManager manager = owner.getFragmentManager();
                // When the owner has no fragment manager, no transaction is built and the click
                // only logs.
                if (manager != null) {
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.container, nextFragment);
                    transaction.commit();
                }
                return;
            }
            case 1: {
                // This cast requires action 1 to be paired with a MapFragment owner; any other
                // owner throws ClassCastException here.
                MapFragment mapFragment = (MapFragment) owner;
                // If the view is ready, the flag is cleared, any pending hideUiTask is cancelled,
                // and hideBarsRunnable is queued to run 300 ms later. Otherwise the bars are
                // hidden at once.
                if (mapFragment.isViewReady) {
                    mapFragment.isViewReady = false;
                    mapFragment.handler.removeCallbacks(mapFragment.hideUiTask);
                    mapFragment.handler.postDelayed(mapFragment.hideBarsRunnable, 300L);
                } else {
                    mapFragment.hideSystemBars();
                }
                return;
            }
            default: {
                // Return to the first entry of the back stack
                FragmentManager.BackStackEntry entry = owner.getParentFragmentManager().getBackStackEntryAt(0);
                owner.getParentFragmentManager().popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
    }
}
