package com.ralvevex.app7548.activity.menu;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.ralvevex.app7548.model.account.User;
import com.ralvevex.app7548.model.booking.BookingService;
import com.ralvevex.app7548.model.booking.CalendarItem;
import com.ralvevex.app7548.model.chat.ChatInitialMessage;
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel;
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel;
import com.ralvevex.app7548.model.feed.FeedModel;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.gallery.Album;
import com.ralvevex.app7548.model.gallery.AlbumFile;
import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.model.shop.ShopCategoryModel;
import com.ralvevex.app7548.model.shop.productdetails.Description;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares every screen change the menu activity can perform, so screens ask for navigation by
 * intent rather than building fragments or transactions themselves. Most methods take only the
 * data the target screen needs, such as an id, a model or a list with a start position. Some
 * destinations have overloads: comments take either an album file or a feed post, and chat rooms
 * open from a search result, a user, or the admin with or without a first message. Login-related
 * variants let settings and profile screens be opened once a sign-in finishes.
 */
public interface NavigationController {

    void goBack();
    void attemptShowRateDialog();

    void goHomePage();
    void goShopCategory();
    void goShopCategory(ShopCategoryModel category);
    void goBookingServices(int categoryId);
    /**
     * The image view is passed along with the file list so the implementation can use it for the
     * opening view; position indexes into files.
     */
    void goFullScreenGallery(ImageView imageView, ArrayList<GeekFile> files, int position);
    void goComments(AlbumFile albumFile);
    void goMySettings();
    void goChangePassword();
    void goEditProfile();
    void goPdfView(String filename, String filePath);
    void goMySettingsAfterLogin();
    void goEditProfileAfterLogin();
    void goLoginSignIn();
    void goImageFullScreen(ImageView imageView, String imagePath);

    void goProductDetails(final int productId);
    void goSubProducts(final ProductModel parent);
    void goAboutProduct(ArrayList<Description> descriptionList);

    void goMyCart();
    void goFinalize();
    /**
     * The isFromOrder flag is expected to flow through to goWebPaymentApproved, so the approval
     * screen can tell an order payment from other payments.
     */
    void goWebPayment(String htmlData, boolean isFromOrder);
    void goWebPaymentApproved(boolean isFromOrder);

    /**
     * additionalServiceIds carries the extra services picked on the additional-services screen
     * alongside the main service id.
     */
    void goBookingCalendar(int serviceId, List<Integer> additionalServiceIds);
    void goBookingConfirm(CalendarItem calendarItem, int selectedStaffId);
    void goBookingAdditionalServices(BookingService bookingService);

    void goLogOut();

    void goEventsCalendar();
    void goEventDetails(Long eventId);

    void goChatSearch();
    void goExistedChatRoom(ChatConversationModel conversationModel);
    void goInitialChatRoom(NewUserConversationModel userModel);
    void goInitialChatRoom(User user);
    void goAdminChatRoom();
    void goAdminChatRoom(ChatInitialMessage initialMessage);

    void goNewPost();
    void goFeedReport(int feedId);
    void goComments(FeedModel feedModel);
    void goEditPost(FeedModel feedModel);
    void goFeedLikes(int feedId);
    void goProfile(int userId);
    void goVideoFullScreen(ImageView imageView, String videoUrl, String thumbnailUrl);
    void goProfileWithTransition(int userId, ImageView avatarImageView);

    void goPurchaseInfo(int messageId);
    void goAppointmentInfo(int messageId);
    void goGalleryAlbum(Album album);
    void goGalleryItem(List<AlbumFile> allFiles, int position);

    /**
     * Implementations may return null for a menu type they do not handle, so callers must check
     * before running the result.
     */
    @Nullable
    Runnable getDrawerRunnables(NavigationItem.MenuType type, int selectedPosition, boolean selectedColoring);
}
