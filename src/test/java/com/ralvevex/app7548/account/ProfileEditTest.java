/*
 * Drives the edit-profile screen in apps 7548 and 7549: changing names, picking a photo and a
 * cover through a gallery and the crop screen, and changing the password. Each test then checks
 * the backend's user record and the stored account. galleryPicture registers a fake gallery
 * activity for image GET_CONTENT intents and writes a 300 x 200 PNG. pickAndCrop presses a view,
 * answers the intent the app sends out with that file, and leaves ImageCropActivity by the given
 * button. The helpers must run in that order, because the answer points at the file galleryPicture
 * wrote.
 */
package com.ralvevex.app7548.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.ralvevex.app7548.AppHost;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.ImageCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/** Editing my profile (with a cropped photo) and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void blueberryEditsTheNameAndACroppedPhoto() throws Exception {
        String email = Ui.newUser(7548, "Edith", "+1555000104");
        Ui ui = new Ui().launch(7548).signIn("My account", email, "secret1");
        ui.signedIn();
        ui.drawer("My account").press("Edit profile").see("Gender");
        ui.type(R.id.first_name, "Edwina");

        File picture = galleryPicture();
        pickAndCrop(ui, R.id.photo_holder, picture, R.id.done);
        pickAndCrop(ui, R.id.capture_cover, picture, R.id.done);

        ui.press(R.id.save_account).toast("Your settings are saved");
        // The save can reach the backend after the toast shows, so the test polls until imageName
        // is present and not JSON null before it reads the other fields.
        assertTrue(ui.waitFor(() -> Ui.user(7548, email).has("imageName") && !Ui.user(7548, email).get("imageName").isJsonNull()));
        assertEquals("Edwina", Ui.user(7548, email).get("firstName").getAsString());
        String image = Ui.user(7548, email).get("imageName").getAsString();
        Bitmap served = BitmapFactory.decodeStream(new URL(AppHost.backend().url() + "media/uploads/images/" + image).openStream());
        assertNotNull(served);
        // The picked picture is 300 x 200, so a 200 x 200 result shows the server holds the
        // cropped image, not the original.
        assertEquals(200, served.getWidth());
        assertEquals(200, served.getHeight());
        assertEquals("Edwina", ui.accounts().restoreAccount().firstName());
        String cover = Ui.user(7548, email).get("backgroundImage").getAsString();
        assertEquals(200, BitmapFactory.decodeStream(new URL(AppHost.backend().url() + "media/uploads/images/" + cover).openStream()).getWidth());
    }

    /** A photo picked and then left on the crop screen by its back button is not uploaded; the profile still saves. */
    @Test
    public void leavingTheCropKeepsThePhoto() throws Exception {
        String email = Ui.newUser(7548, "Carl", "+1555000117");
        Ui ui = new Ui().launch(7548).signIn("My account", email, "secret1");
        ui.signedIn();
        ui.drawer("My account").press("Edit profile").see("Gender");
        // Pressing R.id.back instead of R.id.done leaves the crop screen without confirming the
        // crop.
        pickAndCrop(ui, R.id.photo_holder, galleryPicture(), R.id.back);
        ui.press(R.id.save_account).toast("Your settings are saved");
        assertTrue(!Ui.user(7548, email).has("imageName") || Ui.user(7548, email).get("imageName").isJsonNull());
    }

    /** The device has a gallery; the user picks a 300 x 200 picture in it. */
    private static File galleryPicture() throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("image/*");
        // These two calls make the package manager resolve an image GET_CONTENT intent to this
        // gallery, so the app has an activity to send its pick request to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Presses the view, picks the picture in the gallery the chooser offers, and leaves the crop screen by the button. */
    private static void pickAndCrop(Ui ui, int view, File picture, int button) {
        Activity menu = ui.activity();
        // The count taken before the press marks where new intents start, so the entry at this
        // index is the request that the press sent.
        int sent = ui.host.sentToOtherApps.size();
        ui.press(view);
        assertTrue(ui.waitFor(() -> ui.host.sentToOtherApps.size() > sent));
        // Answering with RESULT_OK and a file Uri plays the gallery handing back the picked
        // picture.
        ui.host.answer(ui.host.sentToOtherApps.get(sent), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(ui.waitFor(() -> ui.activity() instanceof ImageCropActivity));
        ui.host.settle(1000);
        ui.press(button);
        // Waiting for the same activity object that was current before the press confirms the crop
        // screen closed back to the screen the press came from.
        assertTrue(ui.waitFor(() -> ui.activity() == menu));
        ui.host.settle(500);
    }

    @Test
    public void substanceEditsTheProfileAndChangesThePassword() {
        String email = Ui.newUser(7549, "Pat", "+1555000105");
        Ui ui = new Ui().launch(7549).signIn("Log in", email, "secret1");
        ui.signedIn();
        ui.drawer("Pat Test").see("My posts");
        // In app 7549 the edit screen opens from a menu item on the profile, not from a drawer
        // entry.
        ui.menuItem(R.id.menu_item_edit).see("Gender");
        ui.type(R.id.last_name, "Tester").press(R.id.save_account).toast("Your settings are saved");
        assertTrue(ui.waitFor(() -> "Tester".equals(Ui.user(7549, email).get("lastName").getAsString())));

        ui.see("Pat Tester");
        ui.menuItem(R.id.menu_item_edit).press("Change password");
        // The first attempt uses a wrong current password, so the change is refused. Afterwards
        // only the current-password field is retyped, and the new-password fields keep their text.
        ui.type(R.id.current_password, "not-my-password").type(R.id.new_password, "secret2")
                .type(R.id.confirm_new_password, "secret2").press(R.id.update_account);
        ui.toast("Password is invalid");
        ui.type(R.id.current_password, "secret1").press(R.id.update_account);
        ui.toast("Your password was changed");
        assertEquals("secret2", Ui.user(7549, email).get("password").getAsString());
    }

    @Test
    public void blueberryChangesThePasswordWithTheProfile() {
        String email = Ui.newUser(7548, "Max", "+1555000106");
        Ui ui = new Ui().launch(7548).signIn("My account", email, "secret1");
        ui.signedIn();
        ui.drawer("My account").press("Edit profile").see("Gender");
        // Here the password change is switched on by a check box and is sent by the same save
        // button as the profile.
        ui.press(R.id.change_password_check);
        ui.type(R.id.current_password, "secret1").type(R.id.new_password, "secret3")
                .type(R.id.confirm_new_password, "secret3").press(R.id.save_account);
        ui.toast("Your password was changed");
        assertEquals("secret3", Ui.user(7548, email).get("password").getAsString());
    }
}
