/*
 * Drives CameraActivity and ClipPictureActivity on top of a running MyGame that has the storage
 * permission. A camera shot or a gallery pick, given as a file Uri or as a content Uri with no
 * file path, goes to the clip screen, is saved as a JPEG and is handed to the engine through
 * OnTakePhotoFinish. A clip that cannot be saved ends with a toast and no result, and without the
 * permission nothing is started. clip confirms the clip screen and hands its result back to
 * CameraActivity as the system would.
 */
package com.dorrolin.shihun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make Bitmap encode and decode real pixels, which assertJpeg reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    private ActivityController<MyGame> game;

    @Before
    public void startGame() {
        SdkServerStandIn.start().reset();
        game = Robolectric.buildActivity(MyGame.class).setup();
        // Without this permission neither the camera nor the gallery starts, as the last test
        // shows.
        shadowOf(game.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device, the public folders lie under the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Cleared after setup so waitFor only sees calls made by the test itself.
        ShadowGameJNILib.clear();
    }

    @After
    public void endGame() {
        game.pause().stop().destroy();
    }

    @Test
    public void cameraPhotoIsClippedSavedAndHandedToTheEngine() throws Exception {
        // The source is a static setting, set before CameraActivity is built; on creation it
        // starts the matching request.
        CameraActivity.setSelectProperty(CameraActivity.TAKEPICTURE);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app writes the photo to the file behind the FileProvider Uri it was given
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The Uri's path after /external/ is resolved under the external storage root, where the
        // clip screen will read the photo.
        File photo = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        writeRedJpeg(photo);
        // Camera results carry no data: the photo is in the file named by EXTRA_OUTPUT.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertJpeg(clip(camera, out.toString()));
        // Once the engine has the path, CameraActivity finishes.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void galleryPhotoIsClippedSavedAndHandedToTheEngine() throws Exception {
        File picked = new File(game.get().getCacheDir(), "picked.jpg");
        writeRedJpeg(picked);
        CameraActivity.setSelectProperty(CameraActivity.TAKEPHOTO);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A gallery pick returns the picture's Uri as the result data.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertJpeg(clip(camera, Uri.fromFile(picked).toString()));
    }

    @Test
    public void galleryPhotoFromAProviderWithoutAFilePathIsClipped() throws Exception {
        File picked = new File(game.get().getCacheDir(), "picked.jpg");
        writeRedJpeg(picked);
        // Registers PhotosProvider under the authority photos; the content Uri's path is the
        // file's own absolute path, which openFile opens.
        Robolectric.setupContentProvider(PhotosProvider.class, "photos");
        Uri content = Uri.parse("content://photos" + picked.getPath());
        CameraActivity.setSelectProperty(CameraActivity.TAKEPHOTO);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        // The provider's cursor has no rows, so CameraActivity gets no file path from it and must
        // read the picture through the provider.
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content));

        assertJpeg(clip(camera, content.toString()));
    }

    @Test
    public void aClipThatCannotBeSavedIsReportedAndEndsTheClipScreenWithoutAResult() throws Exception {
        File picked = new File(game.get().getCacheDir(), "picked.jpg");
        writeRedJpeg(picked);
        CameraActivity.setSelectProperty(CameraActivity.TAKEPHOTO);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The clip request is taken once and reused to build a clip screen for each blocker.
        Intent clipRequest = shadowOf(camera).getNextStartedActivityForResult().intent;
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // a file stands where the clip's folder (the file can't be written) or the Pictures folder
        // (the clip's folder can't be made) should be
        for (File blocker : new File[] {new File(pictures, "MyCameraApp"), pictures}) {
            // A leftover from an earlier case is removed first so createNewFile can succeed.
            blocker.delete();
            assertTrue(blocker.createNewFile());
            try {
                ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, clipRequest).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                clip.findViewById(R.id.sure).performClick();
                assertTrue(clip.isFinishing());
                // The clip screen finishes with RESULT_CANCELED and a toast instead of passing a
                // path back.
                assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
                assertEquals("Image save failed!", ShadowToast.getTextOfLatestToast());
            } finally {
                // Removed in finally so the next case and later tests can create the folder.
                blocker.delete();
            }
        }
    }

    @Test
    public void withoutTheStoragePermissionNeitherTheCameraNorTheGalleryStarts() {
        shadowOf(game.get().getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both sources are tried, and for each one no activity may be started for a result.
        for (int source : new int[] {CameraActivity.TAKEPICTURE, CameraActivity.TAKEPHOTO}) {
            CameraActivity.setSelectProperty(source);
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
            assertEquals(null, shadowOf(camera).getNextStartedActivityForResult());
        }
    }

    /** A photo app's provider: its rows have the picture's name but no file path (here: no rows). */
    public static class PhotosProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // An empty cursor with only a DISPLAY_NAME column.
            return new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The Uri path is the file's absolute path, opened read-only.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void writeRedJpeg(File file) throws IOException {
        // A 64x48 bitmap, all red, saved as JPEG at quality 90; try-with-resources closes the
        // stream.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (OutputStream os = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    /** The saved clip is a JPEG of the photo as shown in the clip frame. */
    private static void assertJpeg(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            // JPEG is lossy, so the centre pixel is only checked to be mostly red: red above 200,
            // green below 50.
            int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
            assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);
        }
    }

    /** Confirms the clip screen CameraActivity started for the image; returns the path the engine got. */
    private static String clip(CameraActivity camera, String imageUri) throws InterruptedException {
        ShadowActivity.IntentForResult clipRequest = shadowOf(camera).getNextStartedActivityForResult();
        // The clip screen must be the next activity started for a result, and it must carry the
        // given image Uri as the image_uri extra.
        assertEquals(ClipPictureActivity.class.getName(), clipRequest.intent.getComponent().getClassName());
        assertEquals(imageUri, clipRequest.intent.getStringExtra("image_uri"));
        ActivityController<ClipPictureActivity> clip = Robolectric.buildActivity(ClipPictureActivity.class, clipRequest.intent).setup();
        // Idling runs the clip screen's posted work before sure is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        clip.get().findViewById(R.id.sure).performClick();
        ShadowActivity clipShadow = shadowOf(clip.get());
        // A successful clip finishes with result code 300, which is fed back to CameraActivity
        // together with the clip's result intent.
        assertEquals(300, clipShadow.getResultCode());
        shadowOf(camera).receiveResult(clipRequest.intent, 300, clipShadow.getResultIntent());

        String path = clipShadow.getResultIntent().getStringExtra("filepath");
        // The engine must get OnTakePhotoFinish with that same filepath within 5 s.
        assertTrue(ShadowGameJNILib.waitFor("OnTakePhotoFinish(" + path + ")", 5000));
        return path;
    }
}
