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
    public void listsPurchasesShowsOneAndDeletesOne() {
        ProfileUser user = new ProfileUser(appId);
        JsonObject latte = user.purchase("Latte", 2, 4.5, 0);
        for (int i = 0; i < 10; i++) {
            user.purchase("Tea", 1, 3.0, 2);
        }
        JsonObject cake = user.purchase("Cake", 1, 6.0, 2);
        user.openMyAccount();
        user.host.clickText("Purchases");
        user.labelled(R.id.purchase_id, label(cake));
        assertEquals(10, user.list(MyPurchaseListAdapter.class).getAdapter().getItemCount());
        user.scrollToEnd(MyPurchaseListAdapter.class);
        assertEquals(12, user.list(MyPurchaseListAdapter.class).getAdapter().getItemCount());

        user.host.click(user.labelled(R.id.purchase_id, label(latte)));
        user.waitForText("Latte");
        user.waitForText(blueberry ? "1 item, total $11.00" : "$11.00");
        user.waitForText(blueberry ? "Shipping: $2.00" : "$2.00");
        user.host.current().onBackPressed();
        user.host.settle(1000);

        user.list(MyPurchaseListAdapter.class).scrollToPosition(0);
        user.host.settle(500);
        View row = user.labelled(R.id.purchase_id, label(cake));
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        user.waitForNoText(label(cake));
        assertEquals(9, user.list(MyPurchaseListAdapter.class).getAdapter().getItemCount());
        assertEquals("11", user.counter("Purchases"));
        assertEquals(11, user.backend.accounts.profileCounts.get("amountOfPurchases").applyAsInt(user.account));
    }

    private String label(JsonObject purchase) {
        return (blueberry ? "ID: " : "") + purchase.get("id").getAsString();
    }
}
