/*
 * Tests the cart badge in the menu: the count shown for a cart saved earlier, no badge for an
 * empty cart, and no count view when the config hides prices. saveCart writes a
 * ProductCartStorageModel through the Realm repository before the app starts, and the @After
 * method saves a cart with no products so later tests do not see these ones.
 */
package com.ralvevex.app7548.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.db.repository.mycart.ProductCartRealmRepository;
import com.ralvevex.app7548.model.shop.productdetails.ProductCartStorageModel;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart icon of the menu's screens, with the count of products the cart holds. */
@RunWith(RobolectricTestRunner.class)
public class CartBadgeTest {

    private final AppHost host = new AppHost();

    @After
    public void emptyTheSavedCart() {
        saveCart();
    }

    @Test
    public void badgeShowsTheCountOfTheCartSavedLastTime() {
        // Two products give a badge of 2, shown with its red circle on the start screen and again
        // after Shop opens.
        saveCart("Cheesecake", "Croissant");
        host.startApp(7548);

        assertEquals("2", ((TextView) host.findId(R.id.view_alert_count_textview)).getText().toString());
        assertTrue(host.findId(R.id.view_alert_red_circle).isShown());
        host.openSection("Shop");
        assertEquals("2", ((TextView) host.findId(R.id.view_alert_count_textview)).getText().toString());
    }

    @Test
    public void emptyCartShowsNoBadgeAndHiddenPricesShowNoCart() {
        host.startApp(7548);
        // The cart may be found by either of two ids, and with no products saved the red circle is
        // absent.
        assertTrue(host.findId(R.id.menu_item_cart) != null || host.findId(R.id.view_alert_count_textview) != null);
        assertNull(host.findId(R.id.view_alert_red_circle));

        // Setting isPricesHidden in the config's settings leaves no count view on the screen.
        host.startApp(AppHost.backend().apps.derive(7548,
                data -> data.getAsJsonObject("config").getAsJsonObject("settings").addProperty("isPricesHidden", true)));
        assertNull(host.findId(R.id.view_alert_count_textview));
    }

    /** Saves a cart as the menu does when the app goes to the background. */
    private static void saveCart(String... names) {
        ProductCartStorageModel cart = new ProductCartStorageModel();
        // Ids start at 100 and rise by one per name, so "Cheesecake" gets 100 and "Croissant" gets
        // 101.
        for (int i = 0; i < names.length; i++) {
            ProductModel product = new ProductModel();
            product.setId(100 + i);
            product.setName(names[i]);
            cart.getProductModels().add(product);
        }
        ProductCartRealmRepository repository = new ProductCartRealmRepository();
        repository.add(cart);
        // The repository is closed after each save, so none stays open between saves.
        repository.close();
    }
}
