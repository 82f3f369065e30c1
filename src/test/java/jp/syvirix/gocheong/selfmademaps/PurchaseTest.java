/*
 * Drives the ticket screens against the BillingClient used here, which lists four fixed products,
 * answers every purchase flow with USER_CANCELED and owns only what TEST_OWNED_PURCHASES holds.
 * Each test opens the purchase list, the owned-ticket check or the history from the main screen.
 * It then checks row texts, the pre-purchase alert, the PurchasesFragment log and the stored
 * purchase preferences. Row helpers call layout() first and read rows by adapter position.
 */
package jp.syvirix.gocheong.selfmademaps;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import app.purchase.MainFragment;
import app.purchase.PurchasedCheckFragment;
import app.purchase.PurchasedHistoryFragment;
import app.purchase.PurchasesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Tickets with prices, buying (unpaid), checking and consuming, history. */
public class PurchaseTest extends AppTestBase {

    @After
    public void ownNothing() {
        // The owned list is static and outlives each test instance, so a purchase added in one
        // test would otherwise show up in the next.
        BillingClient.TEST_OWNED_PURCHASES.clear();
    }

    private String row(int recycler, int position, int id) {
        layout();
        RecyclerView rv = activity.findViewById(recycler);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void tapBuy(int position) {
        layout();
        RecyclerView rv = activity.findViewById(R.id.purchases_recycler_view);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.purchase_button).performClick();
        idle();
    }

    private boolean cancelledPurchaseLogged() {
        // Response code 1 is BillingResponseCode.USER_CANCELED, so this log line marks a purchase
        // flow that ran and came back cancelled.
        return ShadowLog.getLogsForTag("PurchasesFragment").stream().anyMatch(l -> l.msg.equals("billingResult.responseCode=1"));
    }

    @Test
    public void purchasesListTheFourTicketsWithNamesAndPrices() {
        launch();
        click(R.id.bt_purchases);
        assertTrue(shown() instanceof PurchasesFragment);
        // Same order and values as BillingClient's CATALOGUE.
        String[][] expected = {{"Map storage 1", "¥120"}, {"Map storage 3", "¥300"}, {"Map storage 10", "¥800"}, {"Map storage 50", "¥3,000"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], row(R.id.purchases_recycler_view, i, R.id.name_view));
            assertEquals(expected[i][1], row(R.id.purchases_recycler_view, i, R.id.amount_view));
        }
        assertEquals("Adds 3 maps to your storage.", row(R.id.purchases_recycler_view, 1, R.id.description_view));
        tapBuy(4); // the trailing empty row buys nothing
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buyingAfterTheAlertIsCancelledByTheUnpaidServiceAndStoresNothing() {
        launch();
        click(R.id.bt_purchases);
        tapBuy(1);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping Buy first shows an alert, and no flow runs until its positive button is pressed.
        assertFalse(cancelledPurchaseLogged());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(cancelledPurchaseLogged());
        assertNull(mapPrefs().getString(app.getString(R.string.PREF_PURCHASED_STORAGES), null));
        // The ticket count reads 1 although nothing was bought; consuming a three-map ticket in a
        // later test raises it to 4.
        assertEquals(1, mapPrefs().getInt(app.getString(R.string.PREF_TICKET_COUNT), 0));
    }

    @Test
    public void doNotShowAgainTurnsTheAlertOffAndBuysAtOnce() {
        launch();
        click(R.id.bt_purchases);
        // The alert's neutral button turns the alert setting off and still starts the purchase.
        tapBuy(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.PREF_SETTINGS_PURCHASES_ALERT), true));
        assertTrue(cancelledPurchaseLogged());
        // Clearing the log and the latest dialog makes the next checks see only the second tap's
        // effects.
        ShadowLog.clear();
        ShadowDialog.reset();
        tapBuy(0);
        // With the alert off, no dialog appears and the flow starts at once.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(cancelledPurchaseLogged());
    }

    @Test
    public void purchasedCheckOwnsNothingWhileUnpaidAndGoesBack() {
        launch();
        click(R.id.bt_purchasedCk);
        assertTrue(shown() instanceof PurchasedCheckFragment);
        // With nothing owned, yes stays on this screen and stores nothing, while no returns to the
        // main screen.
        assertEquals("No purchased tickets.", ((TextView) view(R.id.tx_msg)).getText().toString());
        click(R.id.bt_yes);
        assertTrue(shown() instanceof PurchasedCheckFragment);
        assertNull(mapPrefs().getString(app.getString(R.string.PREF_PURCHASED_STORAGES), null));
        click(R.id.bt_no);
        assertTrue(shown() instanceof MainFragment);
    }

    @Test
    public void consumingAnOwnedTicketStoresItAndRaisesTheTicketCount() throws Exception {
        // Purchase is built from its JSON and an empty signature. Its token t1 is what
        // consumeAsync matches to remove it from the owned list.
        BillingClient.TEST_OWNED_PURCHASES.add(new Purchase(
                "{\"productId\":\"map_storage_03\",\"purchaseTime\":1704103200000,\"purchaseToken\":\"t1\"}", ""));
        launch();
        click(R.id.bt_purchasedCk);
        assertEquals("Map storage 3", row(R.id.purchased_ck_recycler_view, 0, R.id.name_view));
        // Yes consumes the owned ticket, stores one entry whose value is its product id, and adds
        // its three maps: 1 + 3 = 4.
        click(R.id.bt_yes);
        assertTrue(shown() instanceof MainFragment);
        assertEquals(1, json(R.string.PREF_PURCHASED_STORAGES).size());
        assertTrue(json(R.string.PREF_PURCHASED_STORAGES).containsValue("map_storage_03"));
        assertEquals(4, mapPrefs().getInt(app.getString(R.string.PREF_TICKET_COUNT), 0));
        assertTrue(BillingClient.TEST_OWNED_PURCHASES.isEmpty());
    }

    @Test
    public void historyListsStoredPurchasesWithProductNames() {
        Map<String, String> bought = new HashMap<>();
        bought.put("2024-01-01 10:00:00", "map_storage_01");
        bought.put("2024-01-02 10:00:00", "map_storage_03");
        // Stored purchases are a JSON map from purchase time to product id.
        mapPrefs().edit().putString(app.getString(R.string.PREF_PURCHASED_STORAGES), new Gson().toJson(bought)).commit();
        launch();
        click(R.id.bt_purchases);
        click(R.id.button_purchasesHistory);
        assertTrue(shown() instanceof PurchasedHistoryFragment);
        // Collected by time because the test does not fix the row order. Each row shows the time
        // in description_view and the product name in name_view.
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            rows.put(row(R.id.purchased_history_recycler_view, i, R.id.description_view),
                    row(R.id.purchased_history_recycler_view, i, R.id.name_view));
        }
        assertEquals("Map storage 1", rows.get("2024-01-01 10:00:00"));
        assertEquals("Map storage 3", rows.get("2024-01-02 10:00:00"));
    }
}
