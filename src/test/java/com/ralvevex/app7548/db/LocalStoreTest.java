/*
 * Checks that the menu saves its cart in the local store and restores it when a menu starts. A
 * product with prices, dimensions and components is added through the menu's ProductCartManager,
 * the host leaves and returns, and ProductCartRealmRepository reads the stored copy back. Gson
 * JSON before and after is compared, so any field lost in either direction shows as a string
 * difference. An emptied cart must also be saved as empty.
 */
package com.ralvevex.app7548.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.db.repository.mycart.ProductCartRealmRepository;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app7548.model.tool.ProductCartManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store as the menu uses it: the cart saved with the menu's state and restored when a menu starts. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private final AppHost host = new AppHost();

    @Test
    public void cartSavedByTheMenuComesBackWithItsDimensionsComponentsAndPrices() {
        MenuActivity menu = host.startApp(7548);
        ProductCartManager cart = menu.getProductCartManager();
        // Gson parses leniently here, so the unquoted keys and single-quoted strings are accepted.
        cart.addProduct(new Gson().fromJson("{id: 5, name: 'Cake', quantity: 4,"
                + " prices: [{value: 12.5, currencyId: 1}, {value: 11, currencyId: 2}],"
                + " dimensions: [{id: 7, quantity: 2, prices: [{value: 14, currencyId: 1}]}],"
                + " components: [{productId: 9, productName: 'Cream', componentQuantity: 1, files: [], prices: [{value: 1.5, currencyId: 1}]}]}",
                ProductModel.class));
        String saved = new Gson().toJson(cart.cart());

        host.leaveAndReturn();
        ProductCartRealmRepository repository = new ProductCartRealmRepository();
        // The stored record must match the snapshot taken before leaving.
        assertEquals(saved, new Gson().toJson(repository.first().getProductModels()));

        // The cart object from the first menu is still checked after a new start, so the restore
        // must land in it.
        cart.clear();
        host.startApp(7548);
        assertEquals(saved, new Gson().toJson(cart.cart()));
        // Makes sure the nested component and the dimension's price were part of the snapshot.
        assertTrue(saved.contains("Cream") && saved.contains("14.0"));

        cart.clear();
        host.leaveAndReturn();
        // After clearing and leaving, the stored cart must be empty.
        assertTrue(repository.first().getProductModels().isEmpty());
        repository.close();
    }
}
