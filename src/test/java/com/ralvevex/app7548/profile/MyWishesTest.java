/*
 * Runs once per template app: twelve wishes are made through the backend, with Cap wished last,
 * then the wishes tab is checked for the price shown, for paging and for removing Cap. Blueberry
 * removes by swiping the row and Substance through the row's popup menu. The toast, the counter,
 * the list and the backend's count are all checked afterwards.
 */
package com.ralvevex.app7548.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.recycler.adapter.history.MyWishListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My wishes tab: the wished products page by page, priced in the user's currency, and removing one. */
public class MyWishesTest extends BothTemplates {

    public MyWishesTest(int appId) {
        super(appId);
    }

    @Test
    public void listsWishesAndRemovesOne() throws Exception {
        ProfileUser user = new ProfileUser(appId);
        // Twelve wishes in all, Cap (202) last, so Cap shows on the first page.
        user.wish(104);
        for (int id : new int[]{101, 102, 103, 105, 106, 107, 108, 109, 110, 111}) {
            user.wish(id);
        }
        user.wish(202);
        user.openMyAccount();
        user.host.clickText("Appointments");
        user.host.clickText("Wishes");
        user.waitForText("Cap");
        // a USD user sees the lowest of the product's dollar prices (8.00 dollars, 7.00 euros)
        assertEquals("8.0USD", ((TextView) user.inRow("Cap", R.id.product_price)).getText().toString());
        // Ten of the twelve wishes load at first, and scrolling to the end loads the other two.
        assertEquals(10, user.list(MyWishListAdapter.class).getAdapter().getItemCount());
        user.scrollToEnd(MyWishListAdapter.class);
        assertEquals(12, user.list(MyWishListAdapter.class).getAdapter().getItemCount());

        user.list(MyWishListAdapter.class).scrollToPosition(0);
        user.host.settle(500);
        if (blueberry) {
            user.swipeLeft("Cap");
            user.host.clickText("Delete");
        } else {
            user.inRow("Cap", R.id.menu_button).performClick();
            user.pickMenuItem(R.id.menu_item_delete);
        }
        // Either path is followed by one more Delete click that both templates share.
        user.host.clickText("Delete");

        user.waitForNoText("Cap");
        user.host.waitFor(() -> "11".equals(user.counter("Wishes")));
        assertEquals("The product was removed from your wishes", ShadowToast.getTextOfLatestToast());
        // Twelve loaded less the one removed leaves 11.
        assertEquals(11, user.list(MyWishListAdapter.class).getAdapter().getItemCount());
        assertEquals("11", user.counter("Wishes"));
        assertEquals(11, user.backend.accounts.profileCounts.get("amountOfWishes").applyAsInt(user.account));
    }
}
