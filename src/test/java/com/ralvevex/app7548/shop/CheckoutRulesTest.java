/*
 * Runs checkout in app 7548 through ShopUi, tapping visible text and ids, then checks the shown
 * amounts and the purchase the backend recorded. Each test counts the user's purchases first and
 * reads the new one at that old count as its index. One test changes the user's stored currency
 * and puts the settings back in a finally block, since the others expect dollars.
 */
package com.ralvevex.app7548.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app7548.recycler.adapter.chat.ChatRoomAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Checkout's rules in the Blueberry shop: who may buy, coupons, shipping, payment providers; and the
 * extras of the details screen and the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    /** Puts the products of the Coffee category in the cart and opens the cart. */
    private static ShopUi cartWithCoffee(boolean signedIn, boolean withPhone, String... products) {
        // The flags are the sign-in state and whether the account has a phone.
        ShopUi ui = new ShopUi(7548, signedIn, withPhone);
        ui.section("Shop");
        // Each product goes Drinks, Coffee, product, Add to cart; only the last taps "Go to cart".
        // For "Espresso", "Latte" the espresso is followed by "Continue shopping", the latte by
        // "Go to cart".
        for (int i = 0; i < products.length; i++) {
            ui.tap("Drinks");
            ui.tap("Coffee");
            ui.tap(products[i]);
            ui.tap("Add to cart");
            ui.tap(i == products.length - 1 ? "Go to cart" : "Continue shopping");
        }
        return ui;
    }

    /** Picks the provider in the dialog that lists them. */
    private static void pickProvider(ShopUi ui, String name) {
        // Provider rows are the views with id android.R.id.text1 whose text equals the name.
        ui.click(ui.view(v -> v.getId() == android.R.id.text1 && name.contentEquals(((TextView) v).getText())));
    }

    private static int purchases(ShopUi ui) {
        // Counts the purchases the backend holds for the current user.
        return ui.backend.shop.purchasesOf(ui.user()).size();
    }

    @Test
    public void aGuestIsSentToSignIn() {
        // A guest (not signed in) who has a phone.
        ShopUi ui = cartWithCoffee(false, true, "Espresso");
        ui.tap("Check out");
        ui.type("first_name_et", "Carl");
        ui.type("last_name_et", "Guest");
        ui.type("email_et", "carl@mail.example");
        ui.type("phone_et", "+15550009999");
        ui.tap("Confirm purchase");
        // A guest's confirmation ends on MyAccountFragment, matched by simple class name.
        ui.waitUntil(() -> ui.screen().getClass().getSimpleName().equals("MyAccountFragment"));
    }

    @Test
    public void missingContactInfoOpensItsDialog() {
        // Signed in, but the account has no phone.
        ShopUi ui = cartWithCoffee(true, false, "Espresso");
        int before = purchases(ui);
        ui.checkOut();
        ui.type("phone_et", "+15550001111");
        ui.tap("Confirm purchase");
        // The dialog is looked for by tag among the screen's child fragments.
        ui.waitUntil(() -> ui.screen().getChildFragmentManager().findFragmentByTag("PersonalInfoSetterDialogFragment") != null);
        // No purchase is recorded while contact data is missing.
        assertEquals(before, purchases(ui));
    }

    @Test
    public void couponsAreCheckedAndPricedPerProductOrWholeShop() {
        ShopUi ui = cartWithCoffee(true, true, "Espresso", "Latte");
        int before = purchases(ui);
        ui.checkOut();
        // Espresso $2.50 plus latte $3.20 gives $5.70.
        ui.text("Total: $5.70");
        ui.tap("Have a coupon?");
        ui.type("promocode", "NOPE");
        ui.tapId("confirm_button");
        ui.waitUntil(() -> ShadowToast.showedToast("The coupon code is invalid"));
        ui.type("promocode", "OLD2019");
        ui.tapId("confirm_button");
        ui.waitUntil(() -> ShadowToast.showedToast("Coupon is expired"));
        // 5.00 off the latte only, down to nothing
        ui.type("promocode", "LATTE5");
        ui.tapId("confirm_button");
        // The discount stops at the latte's $3.20, leaving $5.70 - $3.20 = $2.50.
        ui.text("Discount: $3.20");
        ui.text("Total: $2.50");
        // 10 percent off the whole shop
        ui.type("promocode", "SAVE10");
        ui.tapId("confirm_button");
        // 10% of $5.70 is $0.57, so $5.13; the new code replaces the latte coupon rather than
        // adding to it.
        ui.text("Discount: $0.57");
        ui.text("Total: $5.13");
        ui.tap("Confirm purchase");
        ui.waitUntil(() -> purchases(ui) == before + 1);
        // The new purchase is read at index before, the count taken at the start.
        JsonObject purchase = ui.backend.shop.purchasesOf(ui.user()).get(before);
        assertEquals(0.57, purchase.get("discount").getAsDouble(), 0.001);
        assertEquals(5.13, purchase.get("price").getAsDouble(), 0.001);
    }

    @Test
    public void deliveryIsFreeAboveTheProvidersMinimumOrWithACoupon() {
        ShopUi ui = new ShopUi(7548, true);
        int before = purchases(ui);
        ui.section("Shop");
        ui.tap("Clothes");
        ui.tap("T-shirt");
        ui.tap("Add to cart");
        ui.tap("Go to cart");
        ui.checkOut();
        ui.tap("Deliver to my address");
        pickProvider(ui, "Courier");
        // 20.00 is below the courier's 30.00 for free shipping
        ui.text("Shipping: $5.00");
        ui.tap("Have a coupon?");
        ui.type("promocode", "FREESHIP");
        ui.tapId("confirm_button");
        ui.text("Shipping: $0.00");

        ui.activity().onBackPressed();
        // Two T-shirts make $40.00, above the $30.00 minimum, so shipping is free without a
        // coupon.
        ui.click(ui.in("T-shirt", "increase_button"));
        ui.checkOut();
        ui.tap("Deliver to my address");
        pickProvider(ui, "Courier");
        ui.text("Shipping: $0.00");
        ui.text("Total: $40.00");
        ((Spinner) ui.id("countries_spinner")).setSelection(1);
        // The address is filled in before a delivery purchase is confirmed, after the second
        // country was picked.
        ui.type("city", "Springfield");
        ui.type("address", "1 Main St");
        ui.type("zip_code", "12345");
        ui.tap("Confirm purchase");
        ui.waitUntil(() -> purchases(ui) == before + 1);
        JsonObject purchase = ui.backend.shop.purchasesOf(ui.user()).get(before);
        assertEquals(0.0, purchase.get("shipmentPrice").getAsDouble(), 0.001);
        assertEquals(40.0, purchase.get("price").getAsDouble(), 0.001);
        // The courier is shipment provider 1.
        assertEquals(1, purchase.getAsJsonObject("delivery").get("shipmentProviderId").getAsInt());
    }

    @Test
    public void aCardPaymentOpensTheProvidersPageAndStaysUnpaid() {
        ShopUi ui = cartWithCoffee(true, true, "Espresso");
        int before = purchases(ui);
        ui.checkOut();
        // Choosing Card shows its provider, Visa.
        ui.tap("Card");
        ui.text("Visa");
        ui.tap("Confirm purchase");
        ui.skipQuestionnaire("Anything we could do better?");
        ui.waitUntil(() -> ui.screen().getClass().getSimpleName().equals("WebPaymentFragment"));
        // The purchase is recorded before payment, as soon as the payment page opens.
        assertEquals(before + 1, purchases(ui));
        // Card purchases are stored with paymentType 0; cash shows 1 in ShopJobsTest.
        assertEquals(0, ui.backend.shop.purchasesOf(ui.user()).get(before).get("paymentType").getAsInt());
        // The cart stays filled while the card purchase is unpaid.
        assertTrue(!((com.ralvevex.app7548.activity.menu.MenuActivity) ui.activity()).getProductCartManager().cart().isEmpty());
    }

    @Test
    public void detailsProposeProductsShareAndAskInChat() {
        // In the Violet shop of app 7550, which has no support greeting of its own in the backend's data.
        ShopUi ui = new ShopUi(7550, true);
        ui.section("Shop");
        ui.tap("Drinks");
        ui.tap("Coffee");
        ui.tap("Espresso");
        // Sharing is recorded in host.outsideIntents, wrapping the send intent in EXTRA_INTENT.
        ui.tapId("product_details_share_btn");
        ui.waitUntil(() -> !ui.host.outsideIntents.isEmpty());
        Intent share = ui.host.outsideIntents.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the failure message, to show what was sent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Espresso $2.50"));
        ui.tapId("chat_btn");
        ui.waitUntil(() -> ui.screen().getClass().getSimpleName().contains("ChatRoom"));
        // the product goes out as the first own message, with its photo
        ChatRoomAdapter messages = (ChatRoomAdapter) ((RecyclerView) ui.view(v -> v instanceof RecyclerView
                && ((RecyclerView) v).getAdapter() instanceof ChatRoomAdapter)).getAdapter();
        // Waits for an own ChatMessage whose body starts with the product's name and price.
        ui.waitUntil(() -> messages.getListItems().stream().anyMatch(m -> m instanceof ChatMessage
                && ((ChatMessage) m).isOwn() && ((ChatMessage) m).getBody().startsWith("Espresso $2.50")));
        // Back to the product's details, where the proposed products are listed.
        ui.activity().onBackPressed();
        // the proposed croissant opens its own details
        ui.tap("Croissant");
        // The croissant's details hold a text containing "Croissant.".
        ui.view(v -> v instanceof TextView && ((TextView) v).getText().toString().contains("Croissant."));
    }

    @Test
    public void aSetsSideIsRemovedInTheCartPricedInEurosAndPickedUp() {
        ShopUi ui = new ShopUi(7548, true);
        int before = purchases(ui);
        // anna's stored settings are put back afterwards: the other tests price in dollars
        com.google.gson.JsonElement settings = ui.user().get("settings");
        try {
            inEuros(ui, before);
        } finally {
            ui.user().remove("settings");
            if (settings != null) {
                ui.user().add("settings", settings);
            }
        }
    }

    private static void inEuros(ShopUi ui, int before) {
        ui.section("My settings");
        ((Spinner) ui.id("currency_spinner")).setSelection(1);
        // Saving with the second currency makes the shop price in euros.
        ui.tapId("save_account");
        ui.section("Shop");
        ui.tap("Sets");
        ui.tap("Breakfast set");
        ui.tap("Add to cart");
        // One extra croissant and one bacon give €11.70 for the set.
        ui.click(ui.in("Croissant", "increase_button"));
        ui.click(ui.in("Bacon", "increase_button"));
        ui.tapId("add_to_cart_btn");
        ui.tap("Go to cart");
        ui.text("1 item, total \u20ac11.70");
        // Removing the bacon drops the total to €9.00, so it counted for €2.70.
        ui.click(ui.in("Bacon", "remove_from_cart_button"));
        ui.text("1 item, total \u20ac9.00");
        ui.checkOut();
        ui.tap("Deliver to my address");
        pickProvider(ui, "Courier");
        // Switching from the courier to pick-up leaves no shipping fee in the total.
        ui.tap("Pick up at the store");
        ui.text("Total: \u20ac9.00");
        ui.tap("Cash");
        ui.tap("Confirm purchase");
        ui.skipQuestionnaire("Anything we could do better?");
        ui.waitUntil(() -> purchases(ui) == before + 1);
        JsonObject purchase = ui.backend.shop.purchasesOf(ui.user()).get(before);
        assertEquals(9.0, purchase.get("price").getAsDouble(), 0.001);
        // Pick-up is stored as deliveryType 1; the price is kept in the euro amount shown.
        assertEquals(1, purchase.getAsJsonObject("delivery").get("deliveryType").getAsInt());
    }
}
