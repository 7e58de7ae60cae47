/*
 * Tests the personal info screen's head picture, nickname and links, with real bitmap decoding. A
 * picture from the camera or the album goes to the crop screen; the cropped file is scaled,
 * uploaded to the test server, saved as the user's head picture and then shown rounded, while
 * cancelled results change nothing. The Media provider answers the album's content Uri with a file
 * path. The nickname page checks length and characters before sending, and shows the server's
 * refusal when the login key no longer matches.
 */
package com.calriro.activity.entry;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calriro.activity.MainApplication;
import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's graphics mode, in which BitmapFactory reads the files for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityMyInfoTest extends ShopTest {

    /**
     * Writes a blank JPEG of the given size at path, creating its folder first, so the screen
     * finds a real picture file.
     */
    private static void writePicture(String path, int w, int h) throws IOException {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static PopupWindow chooser(ActivityMyInfo info) {
        // Empties the queue of intents started for a result, so the next read sees only what the
        // chooser's buttons start.
        while (shadowOf(info).getNextStartedActivityForResult() != null) {
        }
        info.findViewById(R.id.head_layout).performClick();
        // The chooser is a popup window, taken from the application as the latest one shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void cameraPictureIsCroppedCompressedUploadedAndSaved() throws IOException {
        login();
        start(MainActivity.class);
        // Waits until starting the main screen has filled URL_ICON_ADDRESS before the info screen
        // is opened.
        waitFor(() -> !MainApplication.URL_ICON_ADDRESS.equals(""));
        ActivityMyInfo info = start(ActivityMyInfo.class);
        assertTrue(screen(info).contains("测试用户\n13800138000"));
        PopupWindow popup = chooser(info);
        popup.getContentView().findViewById(R.id.cricle_head_choose_photobtn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the file the photo should be written to; the test writes that
        // file itself.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(photo.getPath(), 1200, 900);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Marks the 1200 × 900 picture as rotated 90 degrees, so the screen has to turn it before
        // cropping.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        info.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // The crop request appears after the result is handled, so the test waits for it; the
        // array lets the lambda keep the intent it found.
        waitFor(() -> (crop[0] = shadowOf(info).getNextStartedActivityForResult()) != null);
        assertEquals("com.android.camera.action.CROP", crop[0].intent.getAction());
        assertEquals(photo, crop[0].intent.getData());
        // The photo was rewritten upright: turning 1200 × 900 a quarter turn gives a width of 900.
        assertEquals(900, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        Uri cropped = crop[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 960 × 960 crop is written where the crop intent asked for it.
        writePicture(cropped.getPath(), 960, 960);
        info.onActivityResult(crop[0].requestCode, Activity.RESULT_OK, new Intent());

        // The upload path under upload/1/ belongs to user 1.
        waitFor(() -> UserInfoTools.getHeadpic().startsWith("upload/1/"));
        String headpic = server.store().userByMobile("13800138000").headpic;
        assertEquals(headpic, UserInfoTools.getHeadpic());
        byte[] sent = server.store().uploads.get(headpic);
        Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // The 960 square reaches the server as 480 × 480, half its side.
        assertEquals(480, uploaded.getWidth());
        assertEquals(480, uploaded.getHeight());
        ImageView head = info.findViewById(R.id.userinfo_headimg);
        // A drawable class whose name contains Rounded shows the new picture was set on the head
        // view.
        waitFor(() -> head.getDrawable().getClass().getName().contains("Rounded"));
    }

    /** The media store as the album's result reaches it: a content Uri whose _data is the file. */
    public static class Media extends ContentProvider {
        /**
         * Path of the picture returned for every query; the test sets it before the album result
         * arrives.
         */
        static String file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds one row holding file under the requested columns, which fits a projection of
            // a single column such as _data.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{file});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update return 0.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumPictureIsCroppedAndUploadedAndCancelsChangeNothing() throws IOException {
        login();
        ActivityMyInfo info = start(ActivityMyInfo.class);
        Robolectric.setupContentProvider(Media.class, "media");
        // A 300 × 200 picture in the cache folder is what the album result points to.
        Media.file = RuntimeEnvironment.getApplication().getCacheDir() + "/album.jpg";
        writePicture(Media.file, 300, 200);

        chooser(info).getContentView().findViewById(R.id.cricle_head_choose_basephotobtn).performClick();
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        // The album button starts a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, album.intent.getAction());
        // A cancelled album result is ignored; the OK result with a content Uri is resolved
        // through Media to the file.
        info.onActivityResult(album.requestCode, Activity.RESULT_CANCELED, null);
        info.onActivityResult(album.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (crop[0] = shadowOf(info).getNextStartedActivityForResult()) != null);
        // The crop screen gets the file Uri resolved from the content Uri, not the content Uri
        // itself.
        assertEquals(Uri.fromFile(new File(Media.file)), crop[0].intent.getData());
        // An OK crop result with no intent and a cancelled one with an intent both upload nothing.
        info.onActivityResult(crop[0].requestCode, Activity.RESULT_OK, null);
        info.onActivityResult(crop[0].requestCode, Activity.RESULT_CANCELED, new Intent());
        assertEquals(0, server.store().uploads.size());

        Uri cropped = crop[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300 × 300 crop is sent at its full width of 300, whereas the 960 one was halved.
        writePicture(cropped.getPath(), 300, 300);
        info.onActivityResult(crop[0].requestCode, Activity.RESULT_OK, new Intent());
        // Waits for the head picture to be set from the upload.
        waitFor(() -> !UserInfoTools.getHeadpic().equals(""));
        byte[] sent = server.store().uploads.get(server.store().userByMobile("13800138000").headpic);
        assertEquals(300, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
    }

    @Test
    public void nicknameIsSavedAndShownAndOtherEntriesOpenTheirScreens() {
        login();
        ActivityMyInfo info = start(ActivityMyInfo.class);
        // The address and password entries each start their screen; each started intent is taken
        // off the queue in turn.
        info.findViewById(R.id.address_layout).performClick();
        assertEquals(ActivitySelectAddress.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.password_layout).performClick();
        assertEquals(ActivityMyPassword.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.nickname).performClick();
        // The nickname entry's intent is used to open the edit page, so the page gets the extras
        // the info screen sends.
        Intent next = shadowOf(info).getNextStartedActivity();

        ActivityModifyNickName edit = start(ActivityModifyNickName.class, next);
        EditText name = edit.findViewById(R.id.nickname_edit);
        // The current name appears as the hint, not as the field's text.
        assertEquals("测试用户", name.getHint().toString());
        name.setText("小明_Lee");
        edit.findViewById(R.id.confrim_btn).performClick();
        settle();
        assertTrue(edit.isFinishing());
        assertEquals("小明_Lee", server.store().userByMobile("13800138000").username);
        assertTrue(screen(start(ActivityMyInfo.class)).contains("小明_Lee\n13800138000"));
    }

    @Test
    public void nicknameRulesRefuseBeforeSendingAndServerRefusalIsShown() {
        login();
        ActivityModifyNickName edit = start(ActivityModifyNickName.class);
        EditText name = edit.findViewById(R.id.nickname_edit);
        // Each case pairs an input with the toast that refuses it before any request: eleven
        // Chinese characters and twenty-one Latin letters are both over the limit, ab 1 with its
        // space and digit is refused for its characters, and an empty field asks for a name.
        String[][] cases = {
                {"一二三四五六七八九十甲", "昵称在20个字符以内"},
                {"abcdefghijklmnopqrstu", "昵称在20个字符以内"},
                {"ab 1", "昵称名只支持中英文、下划线"},
                {"", "请输入昵称"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            edit.findViewById(R.id.confrim_btn).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // Ten Chinese characters pass the local rules, so the request is sent; changing the user's
        // key on the server makes the server refuse it as not logged in.
        name.setText("一二三四五六七八九十");
        server.store().userByMobile("13800138000").key = "other";
        edit.findViewById(R.id.confrim_btn).performClick();
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("测试用户", server.store().userByMobile("13800138000").username);
        // The page stays open and the stored name is unchanged.
        assertTrue(!edit.isFinishing());
    }
}
