package com.ralvevex.app7548.menu;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuActivity;
import com.ralvevex.app7548.fragment.about.aboutus.BaseAboutUsFragment;
import com.ralvevex.app7548.fragment.account.MyAccountFragment;
import com.ralvevex.app7548.fragment.account.mysettings.MySettingsFragment;
import com.ralvevex.app7548.fragment.addon.BaseAddonFragment;
import com.ralvevex.app7548.fragment.booking.category.BaseBookingCategoryFragment;
import com.ralvevex.app7548.fragment.chat.history.BaseChatHistoryFragment;
import com.ralvevex.app7548.fragment.events.list.BaseEventsFragment;
import com.ralvevex.app7548.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app7548.fragment.gallery.items.BaseGalleryFilesFragment;
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu of each menu type takes the user to every section of the config, each in the look
 * that the config's style picks.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {

    private final AppHost host = new AppHost();

    @Test
    public void essentialMenuReachesEverySection() {
        start(7548);
        visitAll("Blueberry", "Blueberry", "My account", "My settings");
    }

    @Test
    public void substanceMenuReachesEverySection() {
        start(7549);
        // The profile header stands for "My account".
        host.openDrawer();
        host.click(host.findId(R.id.user_profile));
        host.waitFor(() -> !host.isDrawerOpen());
        // A guest's profile sends them to sign in.
        expect("My account", MyAccountFragment.class, "");
        host.pressBack();
        visitAll("Substance", "Substance", null, "My settings");
    }

    @Test
    public void violetMenuReachesEverySection() {
        start(7550);
        // Violet sections; the rest (profile, about, chat, events, add-ons) use the Substance main look.
        visitAll("Violet", "Substance", "My account", "My settings");
    }

    /** An app of the menu type whose login popup stays away while the sections are visited. */
    private void start(int appId) {
        host.startApp(AppHost.backend().apps.derive(appId,
                data -> data.getAsJsonObject("config").addProperty("isAuthPopupEnable", false)));
    }

    private void visitAll(String look, String mainLook, String account, String settings) {
        visit("Shop", BaseShopCategoriesFragment.class, look);
        if (account != null) {
            visit(account, MyAccountFragment.class, "");
            host.pressBack();
        }
        visit("About us", BaseAboutUsFragment.class, mainLook);
        visit("Gallery", BaseGalleryFilesFragment.class, look);
        visit(settings, MySettingsFragment.class, "");
        visit("Booking", BaseBookingCategoryFragment.class, look);
        visit("Events", BaseEventsFragment.class, mainLook);
        visit("More", BaseAddonFragment.class, mainLook);
        visit("News feed", BaseNewsFeedFragment.class, look);
        host.openSection("Chat");
        signInInsteadOf("Chat", BaseChatHistoryFragment.Companion.getTAG(), mainLook);
    }

    /** A guest's chat history opens in the template's look, then sends them to sign in. */
    private void signInInsteadOf(String entry, String tag, String look) {
        host.waitFor(() -> ((MenuActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag) != null);
        assertTrue(entry, ((MenuActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag(tag).getClass().getSimpleName().startsWith(look));
        expect(entry, MyAccountFragment.class, "");
    }

    private void visit(String entry, Class<? extends Fragment> type, String look) {
        host.openSection(entry);
        expect(entry, type, look);
    }

    private void expect(String entry, Class<? extends Fragment> type, String look) {
        host.waitFor(() -> type.isInstance(host.screen()) && host.screen().getClass().getSimpleName().startsWith(look));
        Fragment screen = host.screen();
        assertTrue(entry + " opened " + screen, type.isInstance(screen) && screen.getClass().getSimpleName().startsWith(look));
    }
}
