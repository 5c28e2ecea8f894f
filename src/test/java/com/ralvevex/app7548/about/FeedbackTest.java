/*
 * Logs a stored account in by writing its tokens and account JSON to the default shared
 * preferences before the app starts, then buys a drink through the Shop section. The questionnaire
 * shown before checkout is answered and the one shown after purchase is skipped, with the
 * backend's recorded answers checked against a count taken before the app starts.
 */
package com.ralvevex.app7548.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import backend.Backend;

/**
 * The feedback questionnaire from the app's start, in each main template (Blueberry 7548,
 * Substance 7549): shown at checkout, before and after the purchase.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class FeedbackTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "app {0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][]{{7548}, {7549}});
    }

    private final int appId;

    public FeedbackTest(int appId) {
        this.appId = appId;
    }

    private final AppHost host = new AppHost();
    /**
     * Shared backend whose answer list grows across tests, which is why only entries added after
     * the recorded count are checked.
     */
    private final Backend backend = AppHost.backend();

    @Test
    public void checkoutAsksBeforeAndAfterThePurchaseAndSendsTheAnswers() {
        // Tokens are issued by the backend itself, so the app's requests carry credentials it
        // accepts.
        JsonObject user = backend.accounts.find(appId, "ben@mail.example");
        JsonObject tokens = backend.accounts.issueTokens(user);
        JsonObject account = user.deepCopy();
        JsonObject settings = new JsonObject();
        settings.addProperty("currencyId", 1);
        settings.addProperty("language", "0");
        // The stored account needs a settings object with a currency and language alongside the
        // user's own fields.
        account.add("settings", settings);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ACCESS_TOKEN_PREF", tokens.get("access_token").getAsString())
                .putString("REFRESH_TOKEN_PREF", tokens.get("refresh_token").getAsString())
                .putString("ACCOUNT_PREF", account.toString()).commit();
        // Answers already on record from earlier tests are excluded from the checks by this count.
        int answered = backend.about.answers.size();
        host.startApp(appId);
        host.openSection("Shop");
        // Each tap waits on the previous screen, so the order walks from category to product, cart
        // and checkout.
        for (String tap : new String[]{"Drinks", "Coffee", "Espresso", "Add to cart", "Go to cart", "Check out"}) {
            host.clickText(tap);
        }
        // before the purchase: a free-text question, then a radio question
        host.waitForText("What are you looking for today?");
        host.type(R.id.simple_answer_et, "Fresh beans");
        host.clickText("Next");
        host.clickText("Social media");
        host.clickText("Done");
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("Thank you for your feedback")));
        // Only this run's answers, in the order they were sent.
        List<JsonObject> answers = backend.about.answers.subList(answered, backend.about.answers.size());
        assertEquals(2, answers.size());
        assertEquals("Fresh beans", answers.get(0).get("value").getAsString());
        // The free-text answer is tied to its question and carries the typed text.
        assertEquals(11, answers.get(0).get("questionId").getAsInt());
        // The radio answer is sent as the option's value, not its visible label, and carries the
        // logged-in user's id.
        assertEquals("122", answers.get(1).get("value").getAsString());
        assertEquals(user.get("id").getAsInt(), answers.get(1).get("clientId").getAsInt());

        // after the purchase: skipping the questionnaire completes the purchase
        host.clickText("Cash");
        host.clickText("Confirm purchase");
        host.waitForText("Anything we could do better?");
        host.clickText("Skip");
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("Purchase completed")));
        // Skipping sends no answers, so exactly the two from before the purchase were recorded.
        assertEquals(answered + 2, backend.about.answers.size());
    }
}
