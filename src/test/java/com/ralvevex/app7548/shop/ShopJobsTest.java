/*
 * Runs the shop's everyday jobs in each of apps 7548, 7549 and 7550, each test starting from a
 * signed-in ShopUi and the Shop section. Screens that differ between the templates are reached by
 * choosing a view id by app id. Amounts come from the backend's catalogue: espresso $2.50, T-shirt
 * $20.00 or $22.00, a $10.00 breakfast set with two free items.
 */
package com.ralvevex.app7548.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.ralvevex.app7548.db.repository.mycart.ProductCartRealmRepository;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** The shop's jobs from the app's start, in each shop template: Blueberry, Substance, Violet. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * The run's name shows its app id, for example "app 7549".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "app {0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][]{{7548}, {7549}, {7550}});
    }

    private final int appId;

    public ShopJobsTest(int appId) {
        this.appId = appId;
    }

    @Test
    public void browsesNestedCategoriesDownToProducts() {
        ShopUi ui = new ShopUi(appId, true);
        ui.section("Shop");
        ui.tap("Drinks");
        ui.text("Tea");
        ui.tap("Coffee");
        ui.text("Espresso");
        assertTrue(ui.screen().getClass().getSimpleName().endsWith("ProductListFragment"));
    }

    @Test
    public void pagesSearchesAndWishesProducts() {
        ShopUi ui = new ShopUi(appId, true);
        ui.section("Shop");
        ui.tap("Drinks");
        ui.tap("Coffee");
        RecyclerView list = (RecyclerView) ui.id("recycler");
        // The first page holds ten products.
        ui.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // scrolling to the end of the first page loads the next
        ui.waitUntil(() -> {
            // Each poll scrolls 500 pixels until the second page brings the count to 12.
            list.scrollBy(0, 500);
            return list.getAdapter().getItemCount() == 12;
        });

        ui.tapId("menu_item_search");
        // "latt" matches only Latte, shown in the same list.
        ui.type("search_edit_text", "latt");
        ui.waitUntil(() -> list.getAdapter().getItemCount() == 1 && ui.shows("Latte"));

        // The wish list size is taken first, so adding and removing can be counted.
        int before = ui.backend.shop.wishList(ui.user()).size();
        // In 7549 the row's likeButton wishes a product; the other two use the productPrice view.
        // A second tap removes the wish again.
        ui.click(ui.in("Latte", appId == 7549 ? "likeButton" : "productPrice"));
        ui.waitUntil(() -> ui.backend.shop.wishList(ui.user()).size() == before + 1);
        ui.click(ui.in("Latte", appId == 7549 ? "likeButton" : "productPrice"));
        ui.waitUntil(() -> ui.backend.shop.wishList(ui.user()).size() == before);
    }

    @Test
    public void picksDimensionOptionsOnProductDetails() {
        ShopUi ui = new ShopUi(appId, true);
        ui.section("Shop");
        ui.tap("Clothes");
        ui.tap("T-shirt");
        // the first dimension in stock is picked at first: red, S
        assertTrue(ui.text("$20.00").isShown());
        // The view that opens the option picker differs per app.
        ui.tapId(appId == 7548 ? "item_picker" : appId == 7549 ? "filterImageIv" : "chooseOptionsCardView");
        // only the first picked option leaves the others open: unpick red and S, then pick M and red
        ui.text("Choose an option");
        ui.click(ui.in("Color", "dimensionColorIv"));
        ui.tap("S");
        ui.tap("M");
        ui.click(ui.in("Color", "dimensionColorIv"));
        ui.tap("Apply");
        // Medium red costs $22.00.
        ui.text("$22.00");
        ui.tap("Add to cart");
        ui.tap("Go to cart");
        ui.text("1 item, total $22.00");
    }

    @Test
    public void addsASetWithFreeAndPaidComponentsToTheCart() {
        ShopUi ui = new ShopUi(appId, true);
        ui.section("Shop");
        ui.tap("Sets");
        ui.tap("Breakfast set");
        ui.tap("Add to cart");
        // The set lets two items be taken free.
        ui.text("Free: 2");
        ui.click(ui.in("Croissant", "increase_button"));
        ui.click(ui.in("Croissant", "increase_button"));
        // Two croissants use up both free items; items added after that are paid.
        ui.text("Free: 0");
        ui.click(ui.in("Jam", "increase_button"));
        ui.click(ui.in("Bacon", "increase_button"));
        ui.tapId("add_to_cart_btn");
        ui.tap("Go to cart");
        // 10.00 for the set, two free croissants, 1.00 for the jam and 3.00 for the bacon
        ui.text("1 item, total $14.00");
    }

    @Test
    public void keepsTheCartWithQuantitiesInTheLocalStore() {
        ShopUi ui = new ShopUi(appId, true);
        ui.section("Shop");
        ui.tap("Drinks");
        ui.tap("Coffee");
        ui.tap("Espresso");
        ui.tap("Add to cart");
        ui.tap("Go to cart");
        ui.click(ui.in("Espresso", "increase_button"));
        // Two espressos at $2.50 each make $5.00 in one cart line.
        ui.text("1 item, total $5.00");

        // leaving the app saves the cart in the local store
        ui.host.leaveAndReturn();
        // The stored cart keeps the espresso with quantity 2.
        List<ProductModel> stored = new ProductCartRealmRepository().first().getProductModels();
        assertEquals("Espresso", stored.get(0).getName());
        assertEquals(2, stored.get(0).getQuantityInCart());
        // The cart still works after returning: one espresso, $2.50.
        ui.click(ui.in("Espresso", "decrease_button"));
        ui.text("1 item, total $2.50");
    }

    @Test
    public void checksOutPaysCashAndTheCartEmpties() {
        ShopUi ui = new ShopUi(appId, true);
        int before = ui.backend.shop.purchasesOf(ui.user()).size();
        ui.section("Shop");
        ui.tap("Drinks");
        ui.tap("Coffee");
        ui.tap("Espresso");
        ui.tap("Add to cart");
        ui.tap("Go to cart");
        ui.checkOut();
        ui.text("Total: $2.50");
        ui.tap("Cash");
        ui.tap("Confirm purchase");
        ui.skipQuestionnaire("Anything we could do better?");
        ui.waitUntil(() -> ui.backend.shop.purchasesOf(ui.user()).size() == before + 1);
        ui.waitUntil(() -> ShadowToast.showedToast("Purchase completed"));
        JsonObject purchase = ui.backend.shop.purchasesOf(ui.user()).get(before);
        assertEquals(2.50, purchase.get("price").getAsDouble(), 0.001);
        // Cash purchases are stored with paymentType 1.
        assertEquals(1, purchase.get("paymentType").getAsInt());
        // After a cash purchase no finalize screen stays open.
        assertFalse(ui.screen().getClass().getSimpleName().contains("Finalize"));
        assertTrue(((com.ralvevex.app7548.activity.menu.MenuActivity) ui.activity()).getProductCartManager().cart().isEmpty());
    }
}
