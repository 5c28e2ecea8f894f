/*
 * Opens the "More" section as an add-on page for each app id, checks the tabs and a section
 * button, then ticks a section for e-mailing. The mail is checked through the backend's recorded
 * e-mail requests, matched by address by mailed.
 */
package com.ralvevex.app7548.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.fragment.addon.BaseAddonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

/**
 * An add-on page from the app's start, in each main template: its tabs and paged sections, a
 * section's button, and e-mailing the sections the user ticked.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AddonTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "app {0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][]{{7548}, {7549}});
    }

    private final int appId;
    private final AppHost host = new AppHost();

    public AddonTest(int appId) {
        this.appId = appId;
    }

    @Test
    public void showsTabsAndSectionsOpensButtonsAndMailsTickedSections() {
        host.startApp(appId);
        host.openSection("More");
        host.waitForScreen(BaseAddonFragment.class);
        // Waiting for one section's title shows the tab's sections have loaded before the second
        // tab's title is looked up.
        host.waitForText("Breakfast");
        assertNotNull(host.findText("Team"));

        host.clickText("Order breakfast");
        // The button's link opens as an ACTION_VIEW intent to another app.
        Intent sent = host.sentToOtherApps.get(host.sentToOtherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://blueberry.example/order/breakfast", sent.getDataString());

        // The seventh section comes with the second page of the tab's sections.
        assertTrue(host.waitFor(() -> host.scrollTo("Drinks")));
        // The list is scrolled back so the first section's row exists again before its e-mail
        // button is tapped.
        assertTrue(host.scrollTo("Breakfast"));
        host.click(rowOf("Breakfast").findViewById(R.id.section_send_by_email_tv));
        // An address unique to the app id keeps the requests of the two runs apart.
        String email = "addon" + appId + "@mail.example";
        host.type(R.id.share_email_et, email);
        host.click(host.findId(R.id.share_page_view));
        assertTrue(host.waitFor(() -> mailed(email) != null));
        // Only the ticked section's id should be sent.
        assertEquals("[101]", mailed(email).get("sectionIds").toString());
    }

    /** The row of the list that shows the text. */
    private View rowOf(String text) {
        View view = host.findText(text);
        // Walks up from the text until its parent is the RecyclerView; the loop fails if the text
        // is not inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Returns the first recorded e-mail request for the address, or null while none has arrived.
     */
    private JsonObject mailed(String email) {
        for (JsonObject request : AppHost.backend().about.emails) {
            if (email.equals(request.get("email").getAsString())) {
                return request;
            }
        }
        return null;
    }
}
