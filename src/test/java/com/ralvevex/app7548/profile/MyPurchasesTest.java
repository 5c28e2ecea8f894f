/*
 * Runs once per template app: twelve purchases are made through the backend, then the purchases
 * tab is checked for paging, one purchase's details and deleting another by long click. The
 * counter shown and the backend's count must both agree afterwards.
 */
package com.ralvevex.app7548.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.recycler.adapter.history.MyPurchaseListAdapter;

import org.junit.Test;

/** My purchases tab: the purchases page by page, a purchase's details, deleting one. */
public class MyPurchasesTest extends BothTemplates {

    public MyPurchasesTest(int appId) {
        super(appId);
    }

    @Test
    public void listsPurchasesShowsOneAndDeletesOne() throws Exception {
        ProfileUser user = new ProfileUser(appId);
        // Latte: 4.00 less 20%, twice, and the courier's 5.00 below 30.00.
        JsonObject latte = user.purchase(104, 2, true);
        for (int i = 0; i < 10; i++) {
            user.purchase(121, 1, false);
        }
        JsonObject cap = user.purchase(202, 1, false);
        user.openMyAccount();
        user.host.clickText("Purchases");
        // Waiting for the newest purchase's label makes sure the first page has loaded before
        // counting it.
        user.labelled(R.id.purchase_id, label(cap));
        assertEquals(10, user.list(MyPurchaseListAdapter.class).getAdapter().getItemCount());
        // The first page holds 10 of the 12 purchases; scrolling to the end loads the other 2.
        user.scrollToEnd(MyPurchaseListAdapter.class);
        assertEquals(12, user.list(MyPurchaseListAdapter.class).getAdapter().getItemCount());

        user.host.click(user.labelled(R.id.purchase_id, label(latte)));
        user.waitForText("Latte");
        user.waitForText(blueberry ? "1 item, total $11.40" : "$11.40");
        user.waitForText(blueberry ? "Shipping: $5.00" : "$5.00");
        user.host.current().onBackPressed();
        user.host.settle(1000);

        user.list(MyPurchaseListAdapter.class).scrollToPosition(0);
        user.host.settle(500);
        View row = user.labelled(R.id.purchase_id, label(cap));
        // The label itself does not take long clicks, so the search climbs to the row that does.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        user.waitForNoText(label(cap));
        user.host.waitFor(() -> "11".equals(user.counter("Purchases")));
        assertEquals(9, user.list(MyPurchaseListAdapter.class).getAdapter().getItemCount());
        assertEquals("11", user.counter("Purchases"));
        // The backend's own purchase count must agree with the counter.
        assertEquals(11, user.backend.accounts.profileCounts.get("amountOfPurchases").applyAsInt(user.account));
    }

    private String label(JsonObject purchase) {
        // Blueberry labels a purchase "ID: " and its id, Substance the id alone.
        return (blueberry ? "ID: " : "") + purchase.get("id").getAsString();
    }
}
