/*
 * Button handler shared by three fragments, with action deciding which host type is cast. Action 0
 * asks the system document picker to create a timestamped plain-text backup file through the
 * backup fragment's launcher. Action 1 reconnects a billing client to recheck purchases, but only
 * when the fragment already has a checkedPurchase. Any other action swaps a purchase-history
 * fragment into the container.
 */
package app.purchase;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.syvirix.gocheong.selfmademaps.R;

public final class MenuClickListener implements View.OnClickListener {

    public final int action;
    public final Fragment host;

    @Override
    public void onClick(View view) {

        switch (action) {
            case 0: {

                BackupFragment backupFragment = (BackupFragment) host;

                Log.d("BackupFragment", "btBackup pressed!");
                // The suggested name is "Smm_", an 8-digit date, an underscore, a 6-digit 24-hour
                // time and ".txt". Two presses within the same second therefore suggest the same
                // name.
                Date date = new Date();
                String tag = "yyyyMMdd_HHmmss";
                Locale locale = Locale.getDefault();
                SimpleDateFormat sdf = new SimpleDateFormat(tag, locale);
                String backupFileName = "Smm_" + sdf.format(date) + ".txt";

                // CREATE_DOCUMENT lets the user choose where the file goes, and EXTRA_TITLE is
                // only the proposed name. The chosen location is returned through the launcher's
                // result callback.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, backupFileName);
                backupFragment.activityResultLauncher.launch(backupFileName);
                break;
            }

            case 1: {

                PurchasedCheckFragment purchasedCheckFragment = (PurchasedCheckFragment) host;

                boolean promotion = false;
                // promotion only mirrors whether checkedPurchase is set; when it is null, the
                // click does nothing.
                if (purchasedCheckFragment.checkedPurchase != null) {
                    promotion = true;
                }
                if (promotion) {
                    Context context = purchasedCheckFragment.getContext();
                    BillingClient billingClient = null;
                    if (context != null) {
                        // A client is built only when the fragment has a context. Its setup
                        // listener, PurchasedCheckBillingListener, carries on once the connection
                        // finishes.
                        billingClient = BillingClient.newBuilder(context).setListener(PurchasesUpdateListener.PURCHASED_CHECK).enablePendingPurchases().build();
                    }
                    if (billingClient != null) {
                        billingClient.startConnection(new PurchasedBillingListener(purchasedCheckFragment, billingClient));
                    }
                }
                break;
            }

            default: {

                PurchasesFragment purchasesFragment = (PurchasesFragment) host;

                Log.d("PurchasesFragment", "bt_purchaseHistory pressed!");
                PurchasedHistoryFragment purchasedHistoryFragment = new PurchasedHistoryFragment();
                FragmentManager manager = purchasesFragment.getFragmentManager();
                FragmentTransaction transaction = null;
                // Without a manager no transaction is created, and every later step is skipped, so
                // the click changes nothing.
                if (manager != null) {
                    transaction = manager.beginTransaction();
                }
                if (transaction != null) {
                    transaction.addToBackStack(null);
                }
                if (transaction != null) {
                    transaction.replace(R.id.container, purchasedHistoryFragment);
                }
                if (transaction != null) {
                    transaction.commit();
                }
                break;
            }
        }
    }

    /**
     * The host must be the fragment type that action expects: BackupFragment for 0,
     * PurchasedCheckFragment for 1, and PurchasesFragment otherwise.
     */
    public MenuClickListener(Fragment host, int action) {
        this.action = action;
        this.host = host;
    }
}