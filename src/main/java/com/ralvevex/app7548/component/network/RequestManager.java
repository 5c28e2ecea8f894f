/*
 * Sends the app's server requests through the RalveVexApi interface and delivers each result to a
 * callback on the Android main thread. Most public methods build an Observable from mServerApi and
 * pass it to subscribe. Some first wrap their arguments into a request model. subscribe runs the
 * call on the IO scheduler and routes any error to handleError. On a 401, while an account is
 * stored, handleError refreshes the token through subscribeWithoutRefresh, saves the new pair in
 * the AccountManager and subscribes the original Observable again. Upload methods attach a
 * multipart body tied to the caller's progress subscriber.
 */
package com.ralvevex.app7548.component.network;

import android.net.Uri;
import android.support.annotation.StringRes;

import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.model.DeviceLocationModel;
import com.ralvevex.app7548.model.PaginationResponse;
import com.ralvevex.app7548.model.about.AppDetailsModel;
import com.ralvevex.app7548.model.about.AppDetailsOnMapModel;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.account.AccountSettings;
import com.ralvevex.app7548.model.account.AppProfile;
import com.ralvevex.app7548.model.account.ClientContactInfo;
import com.ralvevex.app7548.model.account.User;
import com.ralvevex.app7548.model.account.UserProfile;
import com.ralvevex.app7548.model.addon.AppPageModel;
import com.ralvevex.app7548.model.addon.PageEmailModel;
import com.ralvevex.app7548.model.addon.TabSectionsItem;
import com.ralvevex.app7548.model.booking.Appointment;
import com.ralvevex.app7548.model.booking.BookingCategory;
import com.ralvevex.app7548.model.booking.BookingConfirmResponse;
import com.ralvevex.app7548.model.booking.BookingService;
import com.ralvevex.app7548.model.booking.RecommendedDate;
import com.ralvevex.app7548.model.booking.requestmodel.BookingConfirmRequestModel;
import com.ralvevex.app7548.model.booking.requestmodel.CalendarRequestModel;
import com.ralvevex.app7548.model.booking.requestmodel.SuggestedDatesRequestModel;
import com.ralvevex.app7548.model.booking.single.DefaultCalendar;
import com.ralvevex.app7548.model.booking.suggested.SuggestedCalendar;
import com.ralvevex.app7548.model.chat.ChatSeenModel;
import com.ralvevex.app7548.model.chat.ConversationId;
import com.ralvevex.app7548.model.chat.chatcreatemessage.ChatCreateMessage;
import com.ralvevex.app7548.model.chat.chatmessage.ChatMessage;
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel;
import com.ralvevex.app7548.model.chat.search.newuserconversation.NewUserConversationModel;
import com.ralvevex.app7548.model.comment.CommentModel;
import com.ralvevex.app7548.model.comment.EditCommentModel;
import com.ralvevex.app7548.model.comment.newcomment.FeedNewCommentModel;
import com.ralvevex.app7548.model.comment.newcomment.GalleryNewCommentModel;
import com.ralvevex.app7548.model.event.Event;
import com.ralvevex.app7548.model.event.EventCalendarItem;
import com.ralvevex.app7548.model.event.EventsResponseModel;
import com.ralvevex.app7548.model.feed.EditFeedModel;
import com.ralvevex.app7548.model.feed.FeedModel;
import com.ralvevex.app7548.model.feed.LikeModel;
import com.ralvevex.app7548.model.feed.NewFeedModel;
import com.ralvevex.app7548.model.feed.ReportModel;
import com.ralvevex.app7548.model.feed.ToggleFeedLikeModel;
import com.ralvevex.app7548.model.feedback.AnswerModel;
import com.ralvevex.app7548.model.feedback.FeedbackModel;
import com.ralvevex.app7548.model.file.UploadedFileModel;
import com.ralvevex.app7548.model.gallery.Album;
import com.ralvevex.app7548.model.gallery.AlbumFile;
import com.ralvevex.app7548.model.gallery.ToggleAlbumItemLikeModel;
import com.ralvevex.app7548.model.history.WishModel;
import com.ralvevex.app7548.model.history.appointment.AppointmentModel;
import com.ralvevex.app7548.model.network.AccessTokenResponseModel;
import com.ralvevex.app7548.model.network.ChangePasswordRequest;
import com.ralvevex.app7548.model.network.ForgetPasswordRequest;
import com.ralvevex.app7548.model.network.LoginTypeModel;
import com.ralvevex.app7548.model.push.RegisterBaiduDeviceModel;
import com.ralvevex.app7548.model.push.RegisterGcmDeviceModel;
import com.ralvevex.app7548.model.push.UnregisterDeviceModel;
import com.ralvevex.app7548.model.settings.AppConfig;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;
import com.ralvevex.app7548.model.shop.ProductIdModel;
import com.ralvevex.app7548.model.shop.ShopCategoryModel;
import com.ralvevex.app7548.model.shop.coupon.CouponModel;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app7548.model.shop.purchase.PurchaseResponse;
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel;
import com.ralvevex.app7548.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.util.ServerUrlBuilderKt;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Turns RalveVexApi calls into subscriptions for the UI. Most methods subscribe the caller's
 * ResponseSubscriber through subscribe() and return the Subscription. Methods that return a bare
 * Observable leave threading and error handling to the caller.
 */
public class RequestManager {

    /**
     * Fixed role value sent with every login() call; login() is its only user.
     */
    private static final int CLIENT_ROLE = 1;
    /**
     * Grant type passed on each login() call, next to the caller's credentials and CLIENT_ROLE;
     * register() and refreshToken() do not send it.
     */
    private static final String GRANT_TYPE = "password";

    /**
     * Source of every Observable here; RequestManager adds only threading, subscription and the
     * 401 refresh on top of these calls.
     */
    private final RalveVexApi mServerApi;
    /**
     * Used only by handleError. It decides whether a refresh is attempted, supplies the stored
     * refresh token and receives the new token pair.
     */
    private final AccountManager mAccountManager;

    /**
     * Both collaborators are injected and kept for the object's lifetime. Nothing here checks them
     * for null, so a null one surfaces as a NullPointerException when it is first used.
     */
    public RequestManager(RalveVexApi serverApi,
                          AccountManager accountManager) {
        mServerApi = serverApi;
        mAccountManager = accountManager;
    }

    /**
     * As in most methods below, the Observable is created here and subscribe attaches to it before
     * the Subscription is returned. The request itself then runs on the IO scheduler.
     */
    public Subscription sendLocation(DeviceLocationModel locationModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.sendLocation(locationModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Parameters arrive as (loginType, email, password, name), but the API is called with (email,
     * password, loginType, name). Keep that mapping if either signature changes.
     */
    public Subscription register(int loginType, String email, String password, String name, ResponseSubscriber<AccessTokenResponseModel> responseSubscriber) {
        Observable<AccessTokenResponseModel> observable = mServerApi.register(email, password, loginType, name);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The credentials are sent together with GRANT_TYPE and CLIENT_ROLE. Because this goes through
     * subscribe, a 401 while an account is already stored still enters handleError's refresh path
     * before the caller sees it.
     */
    public Subscription login(int loginType, String login, String password, ResponseSubscriber<AccessTokenResponseModel> responseSubscriber) {
        Observable<AccessTokenResponseModel> observable = mServerApi.login(login, password, GRANT_TYPE, CLIENT_ROLE, loginType);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The login type and login are packed into one ForgetPasswordRequest body by its create
     * factory, not sent as separate arguments.
     */
    public Subscription forgotPassword(int loginType, String login, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.forgetPassword(ForgetPasswordRequest.create(loginType, login));
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Because it goes through subscribe, a failure here is handled like any other request.
     * handleError sends its own refresh without a further refresh on 401.
     */
    public Subscription refreshToken(RefreshTokenBody body, ResponseSubscriber<AccessTokenResponseModel> responseSubscriber) {
        Observable<AccessTokenResponseModel> observable = mServerApi.refreshToken(body);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The list of login types comes back through subscribe like any other request; it takes no
     * arguments.
     */
    public Subscription getLoginTypes(ResponseSubscriber<List<LoginTypeModel>> responseSubscriber) {
        Observable<List<LoginTypeModel>> observable = mServerApi.getLoginTypes();
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Push registration for GCM; registerBaiduDevice differs only in the model it sends, and
     * unRegisterDevice below uses a third model.
     */
    public Subscription registerGcmDevice(RegisterGcmDeviceModel registerGcmDeviceModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.registerGcmDevice(registerGcmDeviceModel);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription registerBaiduDevice(RegisterBaiduDeviceModel registerBaiduDeviceModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.registerBaiduDevice(registerBaiduDeviceModel);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription unRegisterDevice(UnregisterDeviceModel unregisterDeviceModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.unRegisterDevice(unregisterDeviceModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Returns the raw API Observable with no IO or main-thread scheduling and no 401 refresh. The
     * caller must subscribe, choose threads and handle a 401 itself. getMenuConfig and the other
     * Observable-returning methods below work the same way.
     */
    public Observable<AppConfig> getAppConfig(int appId) {
        return mServerApi.getAppConfig(appId);
    }

    public Observable<MenuConfig> getMenuConfig() {
        return mServerApi.getMenuConfig();
    }

    /**
     * Unlike most calls, the access token travels here as an explicit argument supplied by the
     * caller, next to the usual subscriber.
     */
    public Subscription getSettings(String accessToken, ResponseSubscriber<AccountSettings> responseSubscriber) {
        Observable<AccountSettings> observable = mServerApi.getSettings(accessToken);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The settings model and the caller-supplied access token are sent together; the result is a
     * bare ResponseBody, not the saved settings.
     */
    public Subscription setSettings(AccountSettings settingsModel, String accessToken, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> obserbable = mServerApi.setSettings(settingsModel, accessToken);
        return subscribe(obserbable, responseSubscriber);
    }

    public Subscription getAccount(ResponseSubscriber<Account> accountResponseSubscriber) {
        Observable<Account> observable = mServerApi.getAccount();
        return subscribe(observable, accountResponseSubscriber);
    }

    /**
     * Saving returns an Account from the API rather than a bare ResponseBody, so the same
     * subscriber type works for getAccount and saveAccount.
     */
    public Subscription saveAccount(Account account, ResponseSubscriber<Account> accountResponseSubscriber) {
        Observable<Account> observable = mServerApi.saveAccount(account);
        return subscribe(observable, accountResponseSubscriber);
    }

    /**
     * Both passwords are wrapped in a ChangePasswordRequest by its create factory; the plain
     * strings are not sent as separate parameters.
     */
    public Subscription changePassword(String oldPassword, String newPassword, ResponseSubscriber<ResponseBody> responseSubscriber) {
        ChangePasswordRequest changePasswordRequest = ChangePasswordRequest.create(oldPassword, newPassword);
        Observable<ResponseBody> observable = mServerApi.changePassword(changePasswordRequest);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Nothing here checks the search word for null or emptiness; it is forwarded as given.
     */
    public Subscription searchUsers(String searchWord, ResponseSubscriber<List<User>> responseSubscriber) {
        Observable<List<User>> observable = mServerApi.searchUsers(searchWord);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription changeContactInfo(ClientContactInfo clientContactInfoModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.changeContactInfo(clientContactInfoModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * start is boxed, so a null can be forwarded. The same holds for the other Integer start
     * parameters in the paginated calls below.
     */
    public Subscription requestFeedPaginationInfo(Integer start, ResponseSubscriber<PaginationResponse<FeedModel>> paginationResponseSubscriber) {
        Observable<PaginationResponse<FeedModel>> observable = mServerApi.getFeedPaginationInfo(start);
        return subscribe(observable, paginationResponseSubscriber);
    }

    public Subscription postFeed(NewFeedModel newFeedModel, ResponseSubscriber<FeedModel> responseSubscriber) {
        Observable<FeedModel> observable = mServerApi.postFeed(newFeedModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The edit result comes back as an EditFeedModel, the same type that was sent, rather than a
     * full FeedModel.
     */
    public Subscription editFeed(EditFeedModel editFeedModel, ResponseSubscriber<EditFeedModel> responseSubscriber) {
        Observable<EditFeedModel> editFeedModelObservable = mServerApi.editFeed(editFeedModel);
        return subscribe(editFeedModelObservable, responseSubscriber);
    }

    public Subscription deleteFeed(int feedId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.deleteFeed(feedId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The API takes three arguments and the middle one is always null from here; only feedId and
     * start vary.
     */
    public Subscription getFeedCommentsPaginated(int feedId, Integer start, ResponseSubscriber<PaginationResponse<CommentModel>> paginationResponseSubscriber) {
        Observable<PaginationResponse<CommentModel>> observable = mServerApi.getFeedCommentsPaginated(feedId, null, start);
        return subscribe(observable, paginationResponseSubscriber);
    }

    public Subscription postComment(FeedNewCommentModel newCommentModel, ResponseSubscriber<CommentModel> responseSubscriber) {
        Observable<CommentModel> observable = mServerApi.postComment(newCommentModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Feed comment edit and delete; the gallery versions below take the same argument types but
     * call separate API methods.
     */
    public Subscription editComment(EditCommentModel editCommentModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.editComment(editCommentModel);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription deleteComment(int commentId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.deleteComment(commentId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getFeedLikes(int feedId, ResponseSubscriber<List<LikeModel>> responseSubscriber) {
        Observable<List<LikeModel>> observable = mServerApi.getFeedLikes(feedId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Like and report calls yield only a ResponseBody, so no updated feed model reaches the caller
     * from them.
     */
    public Subscription toggleFeedLike(ToggleFeedLikeModel likeModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.toggleFeedLike(likeModel);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription reportFeed(ReportModel reportModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.reportFeed(reportModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Gallery paging passes both start and limit, unlike the feed calls; getGalleryAlbumAllItems
     * below sends only albumId and start.
     */
    public Subscription getGalleryAlbums(Integer start, Integer limit, ResponseSubscriber<PaginationResponse<Album>> responseSubscriber) {
        Observable<PaginationResponse<Album>> observable = mServerApi.getGalleryAlbums(start, limit);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getGalleryAlbumItems(Integer albumId, Integer start, Integer limit, ResponseSubscriber<PaginationResponse<AlbumFile>> responseSubscriber) {
        Observable<PaginationResponse<AlbumFile>> observable = mServerApi.getGalleryAlbumItems(albumId, start, limit);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getGalleryAlbumAllItems(Integer albumId, Integer start, ResponseSubscriber<PaginationResponse<AlbumFile>> responseSubscriber) {
        Observable<PaginationResponse<AlbumFile>> observable = mServerApi.getGalleryAlbumAllItems(albumId, start);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getGalleryAlbumFileCommentsPaginationInfo(int fileId, Integer start, Integer limit, ResponseSubscriber<PaginationResponse<CommentModel>> responseSubscriber) {
        Observable<PaginationResponse<CommentModel>> observable = mServerApi.getGalleryAlbumFileCommentsPaginationInfo(fileId, start, limit);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Gallery comments are posted with GalleryNewCommentModel, feed comments with
     * FeedNewCommentModel; both come back as CommentModel.
     */
    public Subscription postGalleryComment(GalleryNewCommentModel model, ResponseSubscriber<CommentModel> responseSubscriber) {
        Observable<CommentModel> observable = mServerApi.postGalleryComment(model);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription editGalleryComment(EditCommentModel editCommentModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.editGalleryComment(editCommentModel);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription deleteGalleryComment(int commentId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.deleteGalleryComment(commentId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription toggleAlbumItemLike(ToggleAlbumItemLikeModel model, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.toggleAlbumItemLike(model);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Only the file id is sent. The call yields a ResponseBody, not a new share count.
     */
    public Subscription incrementAmountOfShares(int fileId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.incrementAmountOfShares(fileId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getBookingCategories(ResponseSubscriber<List<BookingCategory>> responseSubscriber) {
        Observable<List<BookingCategory>> observable = mServerApi.getBookingCategories();
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The category id is forwarded unchanged; the service list arrives through subscribe like
     * other requests.
     */
    public Subscription getBookingServices(int categoryId, ResponseSubscriber<List<BookingService>> responseSubscriber) {
        Observable<List<BookingService>> observable = mServerApi.getBookingServices(categoryId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Among the booking calls, only getAppointment and the three calendar methods below return the
     * raw Observable and skip subscribe's threading and 401 refresh. confirmBooking and
     * applyBookingCoupon go through subscribe.
     */
    public Observable<Appointment> getAppointment(int appointmentId) {
        return mServerApi.getAppointment(appointmentId);
    }

    /**
     * serviceId goes in as a separate argument beside the request model; getCalendar and
     * getSuggestedCalendar follow the same pattern.
     */
    public Observable<List<RecommendedDate>> getRecommendedDates(int serviceId, SuggestedDatesRequestModel suggestedDatesRequestModel) {
        return mServerApi.getRecommendedDates(serviceId, suggestedDatesRequestModel);
    }

    public Observable<DefaultCalendar> getCalendar(int serviceId, CalendarRequestModel calendarRequestModel) {
        return mServerApi.getCalendar(serviceId, calendarRequestModel);
    }

    public Observable<SuggestedCalendar> getSuggestedCalendar(int serviceId, CalendarRequestModel calendarRequestModel) {
        return mServerApi.getSuggestedCalendar(serviceId, calendarRequestModel);
    }

    /**
     * Confirmation goes through subscribe. A 401 while an account is stored therefore makes the
     * same request run again after the refresh, as with makePurchase.
     */
    public Subscription confirmBooking(BookingConfirmRequestModel bookingConfirmRequestModel, ResponseSubscriber<BookingConfirmResponse> confirmBookingResponseSubscriber) {
        Observable<BookingConfirmResponse> observable = mServerApi.confirmBooking(bookingConfirmRequestModel);
        return subscribe(observable, confirmBookingResponseSubscriber);
    }

    /**
     * The coupon code is checked against a list of service ids; getCouponDiscount does the same
     * for shop product ids.
     */
    public Subscription applyBookingCoupon(String couponCode, List<Integer> serviceIds, ResponseSubscriber<CouponModel> couponModelResponseSubscriber) {
        Observable<CouponModel> observable = mServerApi.applyBookingCoupon(couponCode, serviceIds);
        return subscribe(observable, couponModelResponseSubscriber);
    }

    public Subscription getShopCategories(Integer parentId, ResponseSubscriber<List<ShopCategoryModel>> responseSubscriber) {
        // A null parentId becomes an empty string so the API always receives a String. For
        // example, 12 becomes "12" and null becomes "".
        String pid = parentId != null ? String.valueOf(parentId) : "";
        Observable<List<ShopCategoryModel>> observable = mServerApi.getShopCategories(pid);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getShopCategoryProducts(int categoryId, Integer start, ResponseSubscriber<PaginationResponse<ProductModel>> responseSubscriber) {
        Observable<PaginationResponse<ProductModel>> observable = mServerApi.getShopCategoryProducts(categoryId, start);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The product id is forwarded unchanged; the result is a single ProductModel rather than a
     * paginated response.
     */
    public Subscription getProductInfo(int productId, ResponseSubscriber<ProductModel> responseSubscriber) {
        Observable<ProductModel> observable = mServerApi.getProductInfo(productId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getCouponDiscount(String coupon, List<Integer> productIds, ResponseSubscriber<CouponModel> responseSubscriber) {
        Observable<CouponModel> observable = mServerApi.getCouponDiscount(coupon, productIds);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The purchase goes through subscribe. After a 401 while an account is stored, it is sent a
     * second time once the token is refreshed.
     */
    public Subscription makePurchase(PurchaseRequestModel purchaseRequestModel, ResponseSubscriber<PurchaseResponse> responseSubscriber) {
        Observable<PurchaseResponse> observable = mServerApi.makePurchase(purchaseRequestModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * filterByDate is a nullable Long here, while getEventByDate and getEventsCalendar take a
     * primitive long and so cannot forward null.
     */
    public Subscription getEvents(Long filterByDate, ResponseSubscriber<EventsResponseModel> responseSubscriber) {
        Observable<EventsResponseModel> observable = mServerApi.getEvents(filterByDate);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Event ids are long in these calls, unlike the int ids used by the feed, gallery and shop
     * methods.
     */
    public Subscription subscribeEvent(long eventId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.subscribeEvent(eventId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription unSubscribeEvent(long eventId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.unSubscribeEvent(eventId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getEventDetails(long eventId, ResponseSubscriber<Event> responseSubscriber) {
        Observable<Event> observable = mServerApi.getEventDetails(eventId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Raw Observable, like getEventsCalendar below; the caller sets threads and handles errors,
     * including a 401.
     */
    public Observable<List<Event>> getEventByDate(long filterByDate) {
        return mServerApi.getEventsByDate(filterByDate);
    }

    public Observable<List<EventCalendarItem>> getEventsCalendar(long filterByDate) {
        return mServerApi.getEventsCalendar(filterByDate);
    }

    /**
     * The wishlist appears in three forms here: this plain ProductModel list, the paginated
     * WishModel list from getMyWishListPaginationInfo, and the add and delete calls.
     */
    public Subscription getWishProducts(ResponseSubscriber<List<ProductModel>> responseSubscriber) {
        Observable<List<ProductModel>> observable = mServerApi.getWishProducts();
        return subscribe(observable, responseSubscriber);
    }

    public Subscription addProductToWishlist(ProductIdModel productIdModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.addProductToWishlist(productIdModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Removal sends only the product id, while addProductToWishlist sends a ProductIdModel.
     */
    public Subscription deleteProductFromWishlist(int productId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.deleteProductFromWishlist(productId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getQuestions(int appId, ResponseSubscriber<List<FeedbackModel>> responseSubscriber) {
        Observable<List<FeedbackModel>> observable = mServerApi.getQuestions(appId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription sendAnswers(AnswerModel answerModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.sendAnswer(answerModel);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getAppProfile(ResponseSubscriber<AppProfile> responseSubscriber) {
        Observable<AppProfile> observable = mServerApi.getAppProfile();
        return subscribe(observable, responseSubscriber);
    }

    /**
     * getAppProfile takes no id, while this call needs the user id.
     */
    public Subscription getUserProfile(int userId, ResponseSubscriber<UserProfile> responseSubscriber) {
        Observable<UserProfile> observable = mServerApi.getUserProfile(userId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * userId is boxed too, so null can be forwarded alongside start.
     */
    public Subscription getMyFeedPaginationInfo(Integer start, Integer userId, ResponseSubscriber<PaginationResponse<FeedModel>> responseSubscriber) {
        Observable<PaginationResponse<FeedModel>> observable = mServerApi.getMyFeedPaginationInfo(start, userId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getMyPurchaseProductsPaginationInfo(Integer start, ResponseSubscriber<PaginationResponse<PurchaseModel>> responseSubscriber) {
        Observable<PaginationResponse<PurchaseModel>> observable = mServerApi.getMyPurchaseProductsPaginationInfo(start);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The int argument named start is forwarded unchanged as the only argument of
     * getMyPurchaseProduct; getMyAppointmentInfo does the same.
     */
    public Subscription getMyPurchaseProduct(int start, ResponseSubscriber<PurchaseModel> responseSubscriber) {
        Observable<PurchaseModel> observable = mServerApi.getMyPurchaseProduct(start);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getMyAppointmentPaginationInfo(Integer start, ResponseSubscriber<PaginationResponse<AppointmentModel>> responseSubscriber) {
        Observable<PaginationResponse<AppointmentModel>> observable = mServerApi.getMyAppointmentPaginationInfo(start);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getMyAppointmentInfo(int start, ResponseSubscriber<AppointmentModel> responseSubscriber) {
        Observable<AppointmentModel> observable = mServerApi.getMyAppointmentInfo(start);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getMyWishListPaginationInfo(Integer start, ResponseSubscriber<PaginationResponse<WishModel>> responseSubscriber) {
        Observable<PaginationResponse<WishModel>> observable = mServerApi.getMyWishListPaginationInfo(start);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription deletePurchase(int purchaseId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.deletePurchase(purchaseId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The appointment id is a String here, not an int as in most other id parameters.
     */
    public Subscription declineBooking(String appointmentId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.declineBooking(appointmentId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Sending and editing both yield a ChatMessage. editMessage sends the whole ChatMessage rather
     * than a separate edit model.
     */
    public Subscription sendMessage(ChatCreateMessage chatCreateMessage, ResponseSubscriber<ChatMessage> responseSubscriber) {
        Observable<ChatMessage> observable = mServerApi.sendMessage(chatCreateMessage);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription editMessage(ChatMessage chatMessage, ResponseSubscriber<ChatMessage> responseSubscriber) {
        Observable<ChatMessage> observable = mServerApi.editMessage(chatMessage);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * A single conversation comes back here, while getConversations delivers a list.
     */
    public Subscription getConversationWithAdmin(ResponseSubscriber<ChatConversationModel> responseSubscriber) {
        Observable<ChatConversationModel> observable = mServerApi.getConversationWithAdmin();
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getConversations(ResponseSubscriber<List<ChatConversationModel>> responseSubscriber) {
        Observable<List<ChatConversationModel>> observable = mServerApi.getConversations();
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Conversation ids are Strings, and paging uses the boxed start like the other paginated
     * calls.
     */
    public Subscription getConversationMessages(String conversationId, Integer start, ResponseSubscriber<PaginationResponse<ChatMessage>> responseSubscriber) {
        Observable<PaginationResponse<ChatMessage>> observable = mServerApi.getConversationMessages(conversationId, start);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Typing and seen notices yield only a ResponseBody. Each still goes through subscribe and so
     * can trigger a refresh on a 401.
     */
    public Subscription sendIsTyping(ConversationId conversationId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.sendIsTyping(conversationId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription sendSeen(ChatSeenModel chatSeenModel, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.sendSeen(chatSeenModel);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The API method is getSearchedModels; searchString, modelType and userId are forwarded in the
     * same order.
     */
    public Subscription getChatSearchResult(String searchString, String modelType, int userId, ResponseSubscriber<PaginationResponse<ChatConversationModel>> responseSubscriber) {
        Observable<PaginationResponse<ChatConversationModel>> observable = mServerApi.getSearchedModels(searchString, modelType, userId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * picturesize is forwarded as the third argument; nothing here validates it.
     */
    public Subscription getChatSearchNewUser(String searchString, Integer start, int picturesize, ResponseSubscriber<PaginationResponse<NewUserConversationModel>> responseSubscriber) {
        Observable<PaginationResponse<NewUserConversationModel>> observable = mServerApi.getSearchedNewUser(searchString, start, picturesize);
        return subscribe(observable, responseSubscriber);

    }

    /**
     * Deleting a message yields a ChatMessage from the API rather than a bare ResponseBody.
     */
    public Subscription deleteMessage(int messageId, ResponseSubscriber<ChatMessage> responseSubscriber) {
        Observable<ChatMessage> observable = mServerApi.deleteMessage(messageId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getAppDetails(int appId, ResponseSubscriber<AppDetailsModel> responseSubscriber) {
        Observable<AppDetailsModel> observable = mServerApi.getAppDetails(appId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getAllBusinessesLocation(ResponseSubscriber<List<AppDetailsOnMapModel>> responseSubscriber) {
        Observable<List<AppDetailsOnMapModel>> observable = mServerApi.getAllBusinessesLocation();
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getAppPages(int appId, ResponseSubscriber<AppPageModel> responseSubscriber) {
        Observable<AppPageModel> observable = mServerApi.getAppPages(appId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The section id and the boxed start are forwarded; the items arrive as a paginated response.
     */
    public Subscription getTabSections(int sectionId, Integer start, ResponseSubscriber<PaginationResponse<TabSectionsItem>> responseSubscriber) {
        Observable<PaginationResponse<TabSectionsItem>> observable = mServerApi.getTabSections(sectionId, start);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription sendSharePage(PageEmailModel model, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.sendSharePage(model);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Builds one multipart form field. The part name is fileTypeHeader, the filename is the file's
     * own name, and the body is a ProgressRequestBody over the file and the subscriber. For a Uri
     * whose path is /sdcard/a.jpg and the header "picture", the part is named picture with the
     * filename a.jpg.
     */
    private MultipartBody.Part createMultipartBody(Uri uri, String fileTypeHeader, ProgressResponseSubscriber subscriber) {
        // Only the Uri's path is used, so the Uri has to name a file on the local file system.
        // Nothing here checks that the file exists before the body is built.
        File file = new File(uri.getPath());
        ProgressRequestBody fileBody = new ProgressRequestBody(file, subscriber);
        return MultipartBody.Part.createFormData(fileTypeHeader, file.getName(), fileBody);
    }

    /**
     * The same ProgressResponseSubscriber is handed to the request body through
     * createMultipartBody and to subscribe for the result.
     */
    public Subscription uploadImage(Uri uri, ProgressResponseSubscriber<List<UploadedFileModel>> responseSubscriber) {
        MultipartBody.Part imgFile = createMultipartBody(uri, "picture", responseSubscriber);
        Observable<List<UploadedFileModel>> observable = mServerApi.uploadImage(imgFile);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Same flow as uploadImage with the part named "video"; uploadAudio and uploadFile differ only
     * in the part name and the API method.
     */
    public Subscription uploadVideo(Uri uri, ProgressResponseSubscriber<List<UploadedFileModel>> responseSubscriber) {
        MultipartBody.Part videoFile = createMultipartBody(uri, "video", responseSubscriber);
        Observable<List<UploadedFileModel>> observable = mServerApi.uploadVideo(videoFile);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription uploadAudio(Uri uri, ProgressResponseSubscriber<List<UploadedFileModel>> responseSubscriber) {
        MultipartBody.Part audioFile = createMultipartBody(uri, "audio", responseSubscriber);
        Observable<List<UploadedFileModel>> observable = mServerApi.uploadAudio(audioFile);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription uploadFile(Uri uri, ProgressResponseSubscriber<List<UploadedFileModel>> responseSubscriber) {
        MultipartBody.Part file = createMultipartBody(uri, "file", responseSubscriber);
        Observable<List<UploadedFileModel>> observable = mServerApi.uploadFile(file);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * ServerUrlBuilderKt.imageUrl turns the bare name into the URL that downloadFile fetches;
     * downloadVideo and downloadFile use videoUrl and fileUrl in the same way.
     */
    public Subscription downloadImage(String imageName, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.downloadFile(ServerUrlBuilderKt.imageUrl(imageName));
        return subscribe(observable, responseSubscriber);
    }

    public Subscription downloadVideo(String videoName, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.downloadFile(ServerUrlBuilderKt.videoUrl(videoName));
        return subscribe(observable, responseSubscriber);
    }

    /**
     * This builds its URL with fileUrl, whatever the parameter name suggests.
     */
    public Subscription downloadFile(String imageName, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.downloadFile(ServerUrlBuilderKt.fileUrl(imageName));
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getNearbyApps(String type, double latitude, double longitude, int page,
                                      ResponseSubscriber<List<App>> responseSubscriber) {
        Observable<List<App>> observable = mServerApi.getNearbyApps(type, longitude, latitude);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * isInstalled is forwarded with the type and app id; unInstallApp and removeApp send only the
     * type and app id.
     */
    public Subscription installApp(String type, int appId, boolean isInstalled,
                                   ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.installApp(type, appId, isInstalled);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription unInstallApp(String type, int appId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.unInstallApp(type, appId);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription removeApp(String type, int appId, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.removeApp(type, appId);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Both store searches send the type string; getSearchesResult also sends the search string,
     * ahead of the type.
     */
    public Subscription getPopularSearches(String type, ResponseSubscriber<List<App>> responseSubscriber) {
        Observable<List<App>> observable = mServerApi.getPopularSearches(type);
        return subscribe(observable, responseSubscriber);
    }

    public Subscription getSearchesResult(String searchString, String type,
                                          ResponseSubscriber<List<App>> responseSubscriber) {
        Observable<List<App>> observable = mServerApi.getSearchesResult(searchString, type);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * The url is passed through unchanged, unlike the download methods, which build their URL from
     * a name.
     */
    public Subscription getWebPage(String url, ResponseSubscriber<ResponseBody> responseSubscriber) {
        Observable<ResponseBody> observable = mServerApi.getWebPage(url);
        return subscribe(observable, responseSubscriber);
    }

    /**
     * Wraps the caller's subscriber so results and completion pass straight through, while errors
     * are diverted to handleError. The returned Subscription belongs to this wrapper.
     */
    private <T> Subscription subscribe(Observable<T> observable, final ResponseSubscriber<T> responseSubscriber) {
        // subscribeOn puts the request on the IO scheduler, and observeOn moves every callback,
        // handleError included, onto the main thread. unsafeSubscribe skips RxJava's
        // SafeSubscriber wrapper. An exception thrown inside a callback is therefore not turned
        // into onError, and the wrapper is not unsubscribed automatically after a terminal event.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsafeSubscribe(new Subscriber<T>() {
                    // Passes straight through. It does not fire after onError, since an error ends
                    // this wrapper's stream.
                    @Override
                    public void onCompleted() {
                        responseSubscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go through handleError instead of straight to the caller. After a
                        // 401 that is refreshed, the caller's callbacks come from the replayed
                        // request.
                        handleError(observable, responseSubscriber, e);
                    }

                    // Each emitted item reaches the caller unchanged; no mapping or caching
                    // happens here.
                    @Override
                    public void onNext(T t) {
                        responseSubscriber.onNext(t);
                    }
                });
    }

    /**
     * Same threading as subscribe, but every error goes straight to the caller's subscriber.
     */
    private <T> Subscription subscribeWithoutRefresh(Observable<T> observable, final ResponseSubscriber<T> responseSubscriber) {
        // Used for the token refresh and for the replay after it. No path in this wrapper leads
        // back into handleError, so a failure here never starts another refresh.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsafeSubscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        responseSubscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Handed over as is; no cast to RetrofitException happens here, unlike in
                        // handleError.
                        responseSubscriber.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        responseSubscriber.onNext(t);
                    }
                });
    }

    /**
     * Chooses between a token refresh and a plain error. Example: getAccount fails with a 401
     * while an account is stored. The stored refresh token is sent, the new access and refresh
     * tokens are stored, and the getAccount Observable is subscribed again, so the caller's onNext
     * then receives the Account. A 500, a 401 with no stored account, or an error with no response
     * goes to the caller's onError unchanged.
     */
    private <T> void handleError(final Observable<T> observable, final ResponseSubscriber<T> responseSubscriber,
                                 final Throwable error) {

        // The cast has no instanceof check, so every error reaching here is expected to be a
        // RetrofitException. getResponse() supplies the HTTP response when there is one.
        Response response = ((RetrofitException) error).getResponse();
        // All three conditions must hold. The null check comes first so code() is never called on
        // a missing response, and without a stored account no refresh is attempted.
        if (response != null && response.code() == 401 && mAccountManager.isAccountExist()) { // try to refresh token 401 Unauthorized
            RefreshTokenBody body = new RefreshTokenBody();
            // The refresh token comes from the AccountManager. The Subscriptions of the refresh
            // below and of the replay are not kept, so unsubscribing the Subscription the caller
            // got from subscribe does not reach either of them.
            body.setToken(mAccountManager.restoreRefreshToken());

            // The refresh runs on the IO scheduler and its callbacks arrive on the main thread.
            // Its own failure is not refreshed again.
            subscribeWithoutRefresh(mServerApi.refreshToken(body), new ResponseSubscriber<AccessTokenResponseModel>() {
                @Override
                public void onSuccess(AccessTokenResponseModel accessTokenResponseModel) {
                    // Tokens are stored before the replay, so the AccountManager already holds the
                    // new pair when the request starts again.
                    mAccountManager.storeToken(accessTokenResponseModel.accessToken(), accessTokenResponseModel.refreshToken());
                    // Subscribing to the same Observable again runs the request a second time with
                    // the caller's own subscriber. If that attempt also fails, the error goes
                    // straight to the caller.
                    subscribeWithoutRefresh(observable, responseSubscriber); // resend request with new token
                }

                // refreshError, messageRes and message are not used here.
                @Override
                public void onError(RetrofitException refreshError, @StringRes Integer messageRes, String message) {
                    // The caller receives the same Throwable its request failed with, with no sign
                    // that a refresh was tried, and the stored tokens stay as they were.
                    responseSubscriber.onError(error); // return the original 401 error
                }
            });
        } else {
            // Any other error, including a 401 when no account is stored, reaches the caller
            // without a retry.
            responseSubscriber.onError(error);
        }
    }
}
