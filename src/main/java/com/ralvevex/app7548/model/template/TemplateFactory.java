/*
 * Static factory that maps numeric or enum layout codes to concrete template objects for each
 * screen area, returning a new instance on every call. The Blueberry, Substance and Violet
 * families use codes 0, 1 and 2 where they exist. The methods differ on unknown input: shop and
 * gallery fall back to Blueberry, while feed, menu, booking, main, login and private login throw
 * IllegalArgumentException. Main and login have no Violet variant, and private login uses its own
 * codes, 1001 and 1002.
 */
package com.ralvevex.app7548.model.template;

import com.ralvevex.app7548.model.settings.menu.MenuType;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractBookingTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractFeedTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractGalleryTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractLoginTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMainTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractPrivateLoginTemplate;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app7548.model.template.blueberry.BlueberryBookingTemplate;
import com.ralvevex.app7548.model.template.blueberry.BlueberryFeedTemplate;
import com.ralvevex.app7548.model.template.blueberry.BlueberryGalleryTemplate;
import com.ralvevex.app7548.model.template.blueberry.BlueberryMainTemplate;
import com.ralvevex.app7548.model.template.blueberry.BlueberryMenuTemplate;
import com.ralvevex.app7548.model.template.blueberry.BlueberryShopTemplate;
import com.ralvevex.app7548.model.template.login.BlueberryLoginTemplate;
import com.ralvevex.app7548.model.template.login.SubstanceLoginTemplate;
import com.ralvevex.app7548.model.template.privatelogin.LoginOneTemplate;
import com.ralvevex.app7548.model.template.privatelogin.LoginTwoTemplate;
import com.ralvevex.app7548.model.template.substance.SubstanceBookingTemplate;
import com.ralvevex.app7548.model.template.substance.SubstanceFeedTemplate;
import com.ralvevex.app7548.model.template.substance.SubstanceGalleryTemplate;
import com.ralvevex.app7548.model.template.substance.SubstanceMainTemplate;
import com.ralvevex.app7548.model.template.substance.SubstanceMenuTemplate;
import com.ralvevex.app7548.model.template.substance.SubstanceShopTemplate;
import com.ralvevex.app7548.model.template.violet.VioletBookingTemplate;
import com.ralvevex.app7548.model.template.violet.VioletFeedTemplate;
import com.ralvevex.app7548.model.template.violet.VioletGalleryTemplate;
import com.ralvevex.app7548.model.template.violet.VioletMenuTemplate;
import com.ralvevex.app7548.model.template.violet.VioletShopTemplate;

public class TemplateFactory {

    /**
     * Code 0 is Blueberry, 1 Substance and 2 Violet; a value such as 3 or -1 matches no case and
     * reaches the throw below.
     */
    public static AbstractFeedTemplate createFeedTemplate(int feedType) {
        switch (feedType) {
            case 0:
                return new BlueberryFeedTemplate();
            case 1:
                return new SubstanceFeedTemplate();
            case 2:
                return new VioletFeedTemplate();
        }

        throw new IllegalArgumentException("Feed template type is not support");
    }

    /**
     * There is no case for 0 because Blueberry is the default, so 0, 5 or -1 all return
     * BlueberryShopTemplate and this method never throws.
     */
    public static AbstractShopTemplate createShopTemplate(int shopType) {
        switch (shopType) {
            case 1:
                return new SubstanceShopTemplate();

            case 2:
                return new VioletShopTemplate();
        }

        return new BlueberryShopTemplate();
    }

    /**
     * Same shape as createShopTemplate: 1 is Substance, 2 is Violet, and every other value, 0
     * included, yields BlueberryGalleryTemplate.
     */
    public static AbstractGalleryTemplate createGalleryTemplate(int galleryType) {
        switch (galleryType) {
            case 1:
                return new SubstanceGalleryTemplate();

            case 2:
                return new VioletGalleryTemplate();
        }

        return new BlueberryGalleryTemplate();
    }

    /**
     * Because this switches on an enum, a null menuType throws NullPointerException before any
     * case runs, and a MenuType constant not listed here falls through to the
     * IllegalArgumentException.
     */
    public static AbstractMenuTemplate createMenuTemplate(MenuType menuType) {
        switch (menuType) {
            case ESSENTIAL:
                return new BlueberryMenuTemplate();
            case SUBSTANCE:
                return new SubstanceMenuTemplate();
            case VIOLET_DREAMS:
                return new VioletMenuTemplate();
        }
        throw new IllegalArgumentException("Menu template type is not support");
    }

    /**
     * Same 0, 1 and 2 mapping as createFeedTemplate, and any other code is rejected as
     * unsupported.
     */
    public static AbstractBookingTemplate createBookingTemplate(int bookingType) {
        switch (bookingType) {
            case 0:
                return new BlueberryBookingTemplate();
            case 1:
                return new SubstanceBookingTemplate();
            case 2:
                return new VioletBookingTemplate();
        }

        throw new IllegalArgumentException("Booking template type is not support");
    }

    /**
     * Only two codes exist here, so passing 2, which other methods in this factory accept for
     * Violet, throws.
     */
    public static AbstractMainTemplate createMainTemplate(int mainType) {
        switch (mainType) {
            case 0:
                return new BlueberryMainTemplate();
            case 1:
                return new SubstanceMainTemplate();
        }

        throw new IllegalArgumentException("Main template type is not support");
    }

    /**
     * Both templates come from the login package rather than the family packages, and any code
     * other than 0 or 1 throws.
     */
    public static AbstractLoginTemplate createLoginTemplate(int loginType) {
        switch (loginType) {
            case 0:
                return new BlueberryLoginTemplate();
            case 1:
                return new SubstanceLoginTemplate();
        }

        throw new IllegalArgumentException("Login template type is not support");
    }

    /**
     * Codes start at 1001, so a value such as 0 or 1 that the other methods accept throws here.
     */
    public static AbstractPrivateLoginTemplate createPrivateLoginTemplate(int loginType) {
        switch (loginType) {
            case 1001:
                return new LoginOneTemplate();
            case 1002:
                return new LoginTwoTemplate();
        }

        throw new IllegalArgumentException("Private Login template type is not support");
    }
}
