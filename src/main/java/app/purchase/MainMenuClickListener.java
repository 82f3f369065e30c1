/*
 * Opens one of two screens in R.id.container, chosen by the int given at construction. Action 0
 * opens a new MapEditFragment, and any other value, not just 1, opens a new BackupFragment. Both
 * paths log the press first. Both skip the transaction when the owner has no fragment manager, so
 * a click on a detached fragment only logs.
 */
package app.purchase;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import jp.syvirix.gocheong.selfmademaps.R;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int action;
    public final MainFragment owner;

    public MainMenuClickListener(MainFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                Log.d("MainFragment", "toMapEdit pressed!");
                MapEditFragment nextFragment = new MapEditFragment();
                FragmentManager manager = owner.getFragmentManager();
                if (manager != null) {
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.container, nextFragment);
                    transaction.commit();
                }
                return;
            }
            // Any value other than 0 lands here, so no action is ever ignored.
            default: {
                Log.d("MainFragment", "toBackup pressed!");
                BackupFragment nextFragment = new BackupFragment();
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
