/*
 * Describes the backend's REST endpoints as a Retrofit service: each method maps one HTTP verb to
 * a path relative to the base URL and returns an RxJava Observable of the decoded response. Calls
 * cover chat, feed, gallery, account and login, uploads, shop and purchases, pages, events,
 * booking, the app store, coupons and comments. Many list calls take boxed Integer cursors and
 * return a PaginationResponse, and Retrofit leaves a null query argument out of the URL. Methods
 * returning ResponseBody hand back the raw body without decoding it into a model.
 */
package com.ralvevex.app7548.component.network;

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

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RalveVexApi {

    /**
     * Creates a message and returns the stored ChatMessage; edit and delete below use the same
     * Chat/App path and differ only by HTTP verb.
     */
    @POST("Chat/App")
    Observable<ChatMessage> sendMessage(@Body ChatCreateMessage newMessage);

    @PUT("Chat/App")
    Observable<ChatMessage> editMessage(@Body ChatMessage editedMessage);

    /**
     * The id travels as the messageId query parameter, so this DELETE carries no body.
     */
    @DELETE("Chat/App")
    Observable<ChatMessage> deleteMessage(@Query("messageId") int messageId);

    /**
     * Seen and typing notices return a raw ResponseBody, so no model is decoded from the reply.
     */
    @PUT("Chat/Seen")
    Observable<ResponseBody> sendSeen(@Body ChatSeenModel conversationId);

    @PUT("Chat/IsTyping")
    Observable<ResponseBody> sendIsTyping(@Body ConversationId conversationId);

    @GET("Chat/App/Support")
    Observable<ChatConversationModel> getConversationWithAdmin();

    @GET("Chat/App")
    Observable<List<ChatConversationModel>> getConversations();

    /**
     * A null search or conversationId is dropped from the query string, while count is a primitive
     * int and is always sent.
     */
    @GET("v2/Chat/App")
    Observable<PaginationResponse<ChatConversationModel>> getSearchedModels(
            @Query("search") String search,
            @Query("conversationId") String conversationId,
            @Query("count") int count);

    /**
     * clientId is boxed, so passing null omits it; count is always sent.
     */
    @GET("v2/Chat/App/Search")
    Observable<PaginationResponse<NewUserConversationModel>> getSearchedNewUser(
            @Query("search") String search,
            @Query("clientId") Integer clientId,
            @Query("count") int count);

    /**
     * conversationId fills a path segment, and Retrofit rejects a null path value, so it must be
     * set; a null messageId just omits that parameter.
     */
    @GET("v2/Chat/App/{conversationId}")
    Observable<PaginationResponse<ChatMessage>> getConversationMessages(
            @Path("conversationId") String conversationId,
            @Query("messageId") Integer messageId);

    /**
     * Both count and commentId are boxed, so either may be null and is then left out of the URL.
     */
    @GET("Feed/{id}/CommentsPaginated")
    Observable<PaginationResponse<CommentModel>> getFeedCommentsPaginated(
            @Path("id") int id,
            @Query("count") Integer count,
            @Query("commentId") Integer commentId);

    @GET("Feed/{id}/Likes")
    Observable<List<LikeModel>> getFeedLikes(@Path("id") int id);

    /**
     * The album file id is a required path segment, while id and count are optional query
     * parameters dropped when null.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    Observable<PaginationResponse<CommentModel>> getGalleryAlbumFileCommentsPaginationInfo(
            @Path("albumFileId") int albumFileId,
            @Query("id") Integer id,
            @Query("count") Integer count);

    @GET("AppDetails/AppV2/{appId}")
    Observable<AppDetailsModel> getAppDetails(@Path("appId") int id);

    @GET("Application/AppConfigV2/{appId}")
    Observable<AppConfig> getAppConfig(@Path("appId") int id);

    /**
     * A null feedId sends the request with no feedId parameter at all.
     */
    @GET("v2/Feed/App/Pagination")
    Observable<PaginationResponse<FeedModel>> getFeedPaginationInfo(@Query("feedId") Integer feedId);

    /**
     * The clientId argument is sent under the key anotherProfileClientId and omitted when null.
     */
    @GET("v2/Feed/Profile")
    Observable<PaginationResponse<FeedModel>> getMyFeedPaginationInfo(
            @Query("feedId") Integer feedId,
            @Query("anotherProfileClientId") Integer clientId);

    @POST("v2/Feed/App")
    Observable<FeedModel> postFeed(@Body NewFeedModel feedItem);

    /**
     * Edit returns an EditFeedModel, the same type it sends as the JSON body.
     */
    @PUT("v2/Feed/Client")
    Observable<EditFeedModel> editFeed(@Body EditFeedModel editFeedModel);

    @DELETE("v2/Feed/Client/{id}")
    Observable<ResponseBody> deleteFeed(@Path("id") int feedId);

    @POST("Wish")
    Observable<ResponseBody> addProductToWishlist(@Body ProductIdModel productIdModel);

    /**
     * wishId is the paging cursor for the wishlist; null leaves it out of the query.
     */
    @GET("Wish/Paginated")
    Observable<PaginationResponse<WishModel>> getMyWishListPaginationInfo(@Query("wishId") Integer wishId);

    @DELETE("Wish/{id}")
    Observable<ResponseBody> deleteProductFromWishlist(@Path("id") int wishId);

    @GET("AlbumFiles/All")
    Observable<PaginationResponse<AlbumFile>> getGalleryAlbumAllItems(
            @Query("id") Integer id,
            @Query("count") Integer count);

    /**
     * albumId, id and count are all boxed, so any null one is dropped from the query string.
     */
    @GET("v2/AlbumFiles")
    Observable<PaginationResponse<AlbumFile>> getGalleryAlbumItems(
            @Query("albumId") Integer albumId,
            @Query("id") Integer id,
            @Query("count") Integer count);

    @GET("v2/Album")
    Observable<PaginationResponse<Album>> getGalleryAlbums(
            @Query("id") Integer id,
            @Query("count") Integer count);

    /**
     * A POST with no body; the album file id in the path is the only input.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    Observable<ResponseBody> incrementAmountOfShares(@Path("albumFileId") int albumFileId);

    /**
     * Sent as an application/x-www-form-urlencoded body; the email argument travels under the form
     * key username, and role and appId are ints written as decimal text.
     */
    @FormUrlEncoded
    @POST("Token")
    Observable<AccessTokenResponseModel> login(
            @Field("username") String email,
            @Field("password") String password,
            @Field("grant_type") String grantType,
            @Field("role") int role,
            @Field("appId") int appId);

    /**
     * The device identifier is a required path segment, and the settings object is sent as the
     * JSON body.
     */
    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    Observable<ResponseBody> setSettings(@Body AccountSettings accountSettings,
                                         @Path("uniqueDeviceIdentifier") String uniqueDeviceIdentifier);

    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    Observable<AccountSettings> getSettings(@Path("uniqueDeviceIdentifier") String uniqueDeviceIdentifier);

    @GET("Client/Profile/{id}")
    Observable<UserProfile> getUserProfile(@Path("id") int id);

    @GET("Client/App/Search")
    Observable<List<User>> searchUsers(@Query("keywords") String keywords);

    /**
     * Push registration for each provider is a PUT with its own registration model.
     */
    @PUT("Client/DeviceToken")
    Observable<ResponseBody> registerGcmDevice(@Body RegisterGcmDeviceModel registrationInfo);

    @PUT("Client/BaiduDevice")
    Observable<ResponseBody> registerBaiduDevice(@Body RegisterBaiduDeviceModel registrationInfo);

    @PUT("Client/ChangePassword")
    Observable<ResponseBody> changePassword(@Body ChangePasswordRequest request);

    @POST("AppPage/Email")
    Observable<ResponseBody> sendSharePage(@Body PageEmailModel pageEmailModel);

    @PUT("Client/ContactInfo")
    Observable<ResponseBody> changeContactInfo(@Body ClientContactInfo request);

    /**
     * Same GET path as getAppProfile; here the response is decoded into Account.
     */
    @GET("Client/AppProfile")
    Observable<Account> getAccount();

    @PUT("Client/AppProfile")
    Observable<Account> saveAccount(@Body Account user);

    /**
     * Shares the Client/AppProfile path with getAccount, decoding the same response into
     * AppProfile instead.
     */
    @GET("Client/AppProfile")
    Observable<AppProfile> getAppProfile();

    /**
     * Each upload is a multipart POST with one part built by the caller, and the reply is a list
     * of UploadedFileModel.
     */
    @Multipart
    @POST("Upload")
    Observable<List<UploadedFileModel>> uploadImage(@Part MultipartBody.Part file);

    @Multipart
    @POST("Upload/File")
    Observable<List<UploadedFileModel>> uploadFile(@Part MultipartBody.Part file);

    /**
     * The fixed query convert=true is part of the relative path, so every video upload sends it.
     */
    @Multipart
    @POST("Upload/Video?convert=true")
    Observable<List<UploadedFileModel>> uploadVideo(@Part MultipartBody.Part file);

    @Multipart
    @POST("Upload/Sound")
    Observable<List<UploadedFileModel>> uploadAudio(@Part MultipartBody.Part file);

    /**
     * parentId is a String path segment and must be non-null.
     */
    @GET("CategoryProduct/app/{parentId}")
    Observable<List<ShopCategoryModel>> getShopCategories(@Path("parentId") String parentId);

    /**
     * Both categoryId and productId are boxed; either is omitted from the query when null.
     */
    @GET("v2/Product/App/ByCategory")
    Observable<PaginationResponse<ProductModel>> getShopCategoryProducts(
            @Query("categoryId") Integer categoryId,
            @Query("id") Integer productId);

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET
    Observable<ResponseBody> getWebPage(@Url String webPageUrl);

    /**
     * Same Wish path as addProductToWishlist, but GET returns product models instead of accepting
     * one.
     */
    @GET("Wish")
    Observable<List<ProductModel>> getWishProducts();

    @GET("v2/Product/App/{id}")
    Observable<ProductModel> getProductInfo(@Path("id") int id);

    @POST("v2/Purchase/Create")
    Observable<PurchaseResponse> makePurchase(@Body PurchaseRequestModel purchaseRequestModel);

    @GET("Purchase/{purchaseId}")
    Observable<PurchaseModel> getMyPurchaseProduct(@Path("purchaseId") int purchaseId);

    /**
     * The purchase id goes in the query string, so this DELETE has no body.
     */
    @DELETE("Purchase")
    Observable<ResponseBody> deletePurchase(@Query("purchaseId") int purchaseId);

    /**
     * purchaseId is the paging cursor; null omits it.
     */
    @GET("Purchase/MyPurchases")
    Observable<PaginationResponse<PurchaseModel>> getMyPurchaseProductsPaginationInfo(@Query("purchaseId") Integer purchaseId);

    @GET("AppPage/Config")
    Observable<AppPageModel> getAppPages(@Query("pageId") int pageId);

    /**
     * tabId is always sent, while a null lastSectionId is omitted.
     */
    @GET("AppPage/Sections")
    Observable<PaginationResponse<TabSectionsItem>> getTabSections(
            @Query("tabId") int tabId,
            @Query("lastSectionId") Integer id);

    @PUT("Comment")
    Observable<ResponseBody> editComment(@Body EditCommentModel editedComment);

    /**
     * Subscribing and unsubscribing are GET requests on the event path, with a long eventId.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    Observable<ResponseBody> subscribeEvent(@Path("eventId") long eventId);

    @GET("AppEvent/{eventId}")
    Observable<Event> getEventDetails(@Path("eventId") long eventId);

    /**
     * appEventId is a boxed Long and is left out of the query when null.
     */
    @GET("AppEvent")
    Observable<EventsResponseModel> getEvents(@Query("appEventId") Long appEventId);

    @GET("AppEvent/{eventId}/Unsubscribe")
    Observable<ResponseBody> unSubscribeEvent(@Path("eventId") long eventId);

    /**
     * dateStamp is a long sent as decimal text; ByMonthDay returns calendar items and ByDate
     * returns full events.
     */
    @GET("AppEvent/ByMonthDay")
    Observable<List<EventCalendarItem>> getEventsCalendar(@Query("dateStamp") long dateStamp);

    @GET("AppEvent/ByDate")
    Observable<List<Event>> getEventsByDate(@Query("dateStamp") long dateStamp);

    @GET("AppDetails/AppAllOnMap")
    Observable<List<AppDetailsOnMapModel>> getAllBusinessesLocation();

    @GET("Config/Login")
    Observable<List<LoginTypeModel>> getLoginTypes();

    @GET("Config/Menu")
    Observable<MenuConfig> getMenuConfig();

    /**
     * Posts a RefreshTokenBody as JSON and decodes the reply into the same token model that login
     * returns.
     */
    @POST("account/App/RefreshToken")
    Observable<AccessTokenResponseModel> refreshToken(@Body RefreshTokenBody refreshTokenBody);

    @PUT("PushTracker/Location")
    Observable<ResponseBody> sendLocation(@Body DeviceLocationModel request);

    /**
     * Form-encoded like login but with keys email, Password and AppId; the device id fills the
     * path and must be non-null.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    Observable<AccessTokenResponseModel> register(
            @Field("email") String email,
            @Field("Password") String password,
            @Field("AppId") int appId,
            @Path("uniqueDeviceIdentifier") String deviceId);

    @POST("account/App/ForgotPassword")
    Observable<ResponseBody> forgetPassword(@Body ForgetPasswordRequest forgetPasswordRequest);

    /**
     * The int type selects the question set through a path segment.
     */
    @GET("Feedback/App/{type}")
    Observable<List<FeedbackModel>> getQuestions(@Path("type") int type);

    @POST("Answer/Create")
    Observable<ResponseBody> sendAnswer(@Body AnswerModel answerModel);

    @GET("v2/categories")
    Observable<List<BookingCategory>> getBookingCategories();

    @GET("v2/appointments")
    Observable<List<BookingService>> getBookingServices(@Query("categoryId") int categoryId);

    @POST("v2/calendar/{appointmentId}")
    Observable<DefaultCalendar> getCalendar(@Path("appointmentId") int appointmentId,
                                            @Body CalendarRequestModel requestModel);

    @POST("v2/calendar/{appointmentId}/suggested")
    Observable<SuggestedCalendar> getSuggestedCalendar(@Path("appointmentId") int appointmentId,
                                                       @Body CalendarRequestModel requestModel);

    @POST("v2/calendar/{appointmentId}/dates")
    Observable<List<RecommendedDate>> getRecommendedDates(@Path("appointmentId") int appointmentId,
                                                          @Body SuggestedDatesRequestModel requestModel);

    /**
     * Confirms a booking from a request model and returns a BookingConfirmResponse.
     */
    @POST("v2/bookings/CreateBookingsWithInfo")
    Observable<BookingConfirmResponse> confirmBooking(@Body BookingConfirmRequestModel confirmRequestModel);

    @GET("v2/appointments/{appointmentId}")
    Observable<Appointment> getAppointment(@Path("appointmentId") int appointmentId);

    /**
     * The bookingInfoId cursor is omitted when null.
     */
    @GET("v2/bookings/Profile")
    Observable<PaginationResponse<AppointmentModel>> getMyAppointmentPaginationInfo(@Query("bookingInfoId") Integer id);

    @GET("v2/bookings/{bookingInfoId}")
    Observable<AppointmentModel> getMyAppointmentInfo(@Path("bookingInfoId") int bookingInfoId);

    /**
     * Declining uses a String reference number in the path, not the numeric bookingInfoId used for
     * reading a booking.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    Observable<ResponseBody> declineBooking(@Path("referenceNumber") String referenceNumber);

    /**
     * Store calls send the device id as the UniqueDeviceIdentifier header; longitude and latitude
     * are doubles written into the query string.
     */
    @GET("Store/Nearby")
    Observable<List<App>> getNearbyApps(@Header("UniqueDeviceIdentifier") String deviceId,
                                        @Query("Longitude") double longitude,
                                        @Query("Latitude") double latitude);

    @GET("Store/Search/Popular")
    Observable<List<App>> getPopularSearches(@Header("UniqueDeviceIdentifier") String deviceId);

    @GET("Store/Search")
    Observable<List<App>> getSearchesResult(@Header("UniqueDeviceIdentifier") String deviceId,
                                            @Query("keywords") String query);

    /**
     * fromSearch is a boolean path segment, so the URL ends in /true or /false.
     */
    @POST("Store/Install/{appId}/{fromSearch}")
    Observable<ResponseBody> installApp(@Header("UniqueDeviceIdentifier") String deviceId,
                                        @Path("appId") int appId,
                                        @Path("fromSearch") boolean fromSearch);


    /**
     * Uninstall and remove share the same shape: the device id header plus the app id in the path.
     */
    @POST("Store/Uninstall/{appId}")
    Observable<ResponseBody> unInstallApp(@Header("UniqueDeviceIdentifier") String deviceId,
                                          @Path("appId") int appId);

    @POST("Store/Remove/{appId}")
    Observable<ResponseBody> removeApp(@Header("UniqueDeviceIdentifier") String deviceId,
                                       @Path("appId") int appId);

    /**
     * The coupon code goes in the query string and the product ids as a JSON array body;
     * applyBookingCoupon uses the same shape with booking ids.
     */
    @POST("Coupon/shop")
    Observable<CouponModel> getCouponDiscount(@Query("couponCode") String couponCode,
                                              @Body List<Integer> productIds);

    @POST("Coupon/booking")
    Observable<CouponModel> applyBookingCoupon(@Query("couponCode") String couponCode,
                                               @Body List<Integer> bookingIds);

    /**
     * Logout is sent as a POST whose body is an UnregisterDeviceModel.
     */
    @POST("Client/Logout")
    Observable<ResponseBody> unRegisterDevice(@Body UnregisterDeviceModel unregisterDeviceBody);

    /**
     * Feed and album like toggles are POSTs that return only a raw ResponseBody.
     */
    @POST("Feed/App/Like")
    Observable<ResponseBody> toggleFeedLike(@Body ToggleFeedLikeModel toggleFeedLikeModel);

    @POST("AlbumFiles/Like")
    Observable<ResponseBody> toggleAlbumItemLike(@Body ToggleAlbumItemLikeModel toggleFeedLikeModel);

    /**
     * Adding a feed comment returns the created CommentModel; deleting takes the comment id in the
     * path.
     */
    @POST("Feed/App/AddComment")
    Observable<CommentModel> postComment(@Body FeedNewCommentModel newCommentModel);

    @DELETE("Feed/App/DeleteComment/{id}")
    Observable<ResponseBody> deleteComment(@Path("id") int commentId);

    @POST("Feed/App/AddReport")
    Observable<ResponseBody> reportFeed(@Body ReportModel reportModel);

    /**
     * Gallery comments use the AlbumFileComment path with POST, DELETE and PUT, and editing shares
     * EditCommentModel with editComment.
     */
    @POST("AlbumFileComment")
    Observable<CommentModel> postGalleryComment(@Body GalleryNewCommentModel newCommentModel);

    @DELETE("AlbumFileComment/{id}")
    Observable<ResponseBody> deleteGalleryComment(@Path("id") int commentId);

    @PUT("AlbumFileComment")
    Observable<ResponseBody> editGalleryComment(@Body EditCommentModel editedComment);
}
