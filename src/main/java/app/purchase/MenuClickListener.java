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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.y0_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.syvirix.gocheong.selfmademaps.R;

public final class MenuClickListener implements View.OnClickListener {

    public final int action;
    public final androidx.fragment.app.o_2 host;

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
                backupFragment.activityResultLauncher.a(intent);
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
                    y0_2 scope = y0_2.a;
                    Context context = purchasedCheckFragment.n();
                    g1.b_2 billingClient = null;
                    if (context != null) {
                        // A client is built only when the fragment has a context. Its setup
                        // listener, PurchasedCheckBillingListener, carries on once the connection
                        // finishes.
                        billingClient = new g1.b_2(true, context, scope);
                    }
                    if (billingClient != null) {
                        billingClient.c(new PurchasedCheckBillingListener(purchasedCheckFragment, billingClient));
                    }
                }
                break;
            }

            default: {

                PurchasesFragment purchasesFragment = (PurchasesFragment) host;

                Log.d("PurchasesFragment", "bt_purchaseHistory pressed!");
                PurchasedHistoryFragment purchasedHistoryFragment = new PurchasedHistoryFragment();
                FragmentManager manager = purchasesFragment.t;
                androidx.fragment.app.a_2 transaction = null;
                // Without a manager no transaction is created, and every later step is skipped, so
                // the click changes nothing.
                if (manager != null) {
                    transaction = new androidx.fragment.app.a_2(manager);
                }
                if (transaction != null) {
                    transaction.c();
                }
                if (transaction != null) {
                    transaction.f(R.id.container, purchasedHistoryFragment);
                }
                if (transaction != null) {
                    transaction.d();
                }
                break;
            }
        }
    }

    /**
     * The host must be the fragment type that action expects: BackupFragment for 0,
     * PurchasedCheckFragment for 1, and PurchasesFragment otherwise.
     */
    public MenuClickListener(androidx.fragment.app.o_2 host, int action) {
        this.action = action;
        this.host = host;
    }
}
