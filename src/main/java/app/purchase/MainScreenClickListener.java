/*
 * Opens one of two screens in R.id.container, chosen by the int given at construction. Action 0
 * first passes a one-entry bundle to k4.r_2.j under the REQUEST_KEY0 key. That bundle holds
 * KEY_CALLED_SCREEN mapped to REQUEST_VAL_0, built with h1.a_2.e. Only then does action 0 open a
 * new MapListFragment. Any other value opens a new PurchasedCheckFragment instead. Both paths skip
 * the fragment transaction when the owner has no fragment manager.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentManager;

import jp.syvirix.gocheong.selfmademaps.R;
import jp.syvirix.gocheong.selfmademaps.ui.main.MapListFragment;

import kotlin.Pair;

public final class MainScreenClickListener implements View.OnClickListener {
    public final int action;
    public final MainFragment owner;

    public MainScreenClickListener(MainFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Log.d("MainFragment", "toMapList pressed!");
                String requestKey = owner.getString(R.string.REQUEST_KEY0);
                // There is exactly one pair, so the receiver gets a single key, KEY_CALLED_SCREEN,
                // with the value REQUEST_VAL_0.
                Pair[] pairs = new Pair[1];
                String calledScreenKey = owner.getString(R.string.KEY_CALLED_SCREEN);
                String calledScreenValue = owner.getString(R.string.REQUEST_VAL_0);
                pairs[0] = new Pair<>(calledScreenKey, calledScreenValue);
                // Tell the map list which screen opened it
                FragmentKt.setFragmentResult(owner, requestKey, BundleKt.bundleOf(pairs));
                // The result is handed over before the new fragment is created and committed.
                MapListFragment nextFragment = new MapListFragment();
                FragmentManager manager = owner.getFragmentManager();
                if (manager != null) {
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.container, nextFragment);
                    transaction.commit();
                }
                return;
            }
            default: {
                Log.d("MainFragment", "toPurchasedCk pressed!");
                PurchasedCheckFragment nextFragment = new PurchasedCheckFragment();
                FragmentManager manager = owner.getFragmentManager();
                if (manager != null) {
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.container, nextFragment);
                    transaction.commit();
                }
                return;
            }
        }
    }
}