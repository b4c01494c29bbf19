package com.dorrolin.shihun.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends Activity {
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE = 200;
    private static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 300;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int TAKEPICTURE = 1;
    public static final int TAKEPHOTO = 2;
    /**
     * Static so that setSelectProperty can choose the mode before the activity is created;
     * onCreate reads it once.
     */
    private static int selectFunc = 1;
    // Log Tag
    private static final String LOG_TAG = "bxzw_Camera";

    // uri of the captured / clipped image file
    private static Uri fileUri;

    // aspect passed to the "Clip Picture" activity, 1:1 by default
    private static float mAspect = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Any value other than TAKEPICTURE or TAKEPHOTO launches nothing and leaves this activity
        // open.
        if (selectFunc == TAKEPICTURE) {
            takePicture();
        } else if (selectFunc == TAKEPHOTO) {
            takePhoto();
        }
    }

    private Boolean CheckHasPermission(String permName) {
        // The check goes through the application context, not this activity.
        if (GameApp.getApp().checkCallingOrSelfPermission(permName) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    public void takePicture() {
        // Without the permission, a toast is shown on the UI thread and nothing is launched.
        if (!this.CheckHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            GameApp.getApp().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GameApp.getApp(), GameApp.getApp().getUpdateResourceId("R.string.noExternalWaritePermission"), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        Log.d(LOG_TAG, "Take Picture Button Click");
        try {
            // create new Intent
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // the EXTRA_OUTPUT uri must be granted permission for read access
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // build the Uri object from file
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, true);
            // fileUri is static and is read back in onActivityResult, so it must be set before the
            // camera is launched. The camera writes the image to this content uri instead of
            // returning it in the result data.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            // Start Activity
            startActivityForResult(takePictureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this, "Image capture failed!", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    public void takePhoto() {
        if (!this.CheckHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            GameApp.getApp().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GameApp.getApp(), GameApp.getApp().getUpdateResourceId("R.string.noExternalWaritePermission"), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }

        Log.d(LOG_TAG, "Take Photo Button Click");
        try {
            // create new Intent to "Take Photo" function
            Intent takePhotoIntent = new Intent(Intent.ACTION_PICK);
            takePhotoIntent.setType("image/*");
            // Crop hints on the pick intent; the picked image is still clipped afterwards by
            // ClipPictureActivity using mAspect.
            takePhotoIntent.putExtra("aspectX", 5);
            takePhotoIntent.putExtra("aspectY", 4);
            takePhotoIntent.putExtra("outputX", 512);
            takePhotoIntent.putExtra("outputY", 512);
            takePhotoIntent.putExtra("return-data", false);

            // Start Activity
            startActivityForResult(takePhotoIntent, CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(this, "Image capture failed!", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    /**
     * Call before starting the activity, with TAKEPICTURE or TAKEPHOTO.
     */
    public static void setSelectProperty(int flag) {
        selectFunc = flag;
    }

    public static void setAspect(float Aspect) {
        mAspect = Aspect;
    }

    /*
     * Create a URI for taking photo
     */
    private static Uri getOutputMediaFileUri(int type, Boolean sharedFlag) {
        if (sharedFlag) {
            final String AUTHORITY_EXTENSION = ".fileprovider";
            String packageName = GameApp.getApp().getApplication().getPackageName();
            String authority = packageName + AUTHORITY_EXTENSION;
            Context context = GameApp.getApp();
            return FileProvider.getUriForFile(context, authority, getOutputMediaFile(type));
        }

        return Uri.fromFile(getOutputMediaFile(type));
    }

    /*
     * Create a File for saving an image
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        // Parameter 1: Location where the files should be stored
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "MyCameraApp");
            // This location works best if you want the created images to be shared
            // between apps and persist after your app has been uninstalled.
            Log.d(LOG_TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }

        // Parameter 2: Check if folder exists
        if (!mediaStorageDir.exists()) {
            // requires WRITE_EXTERNAL_STORAGE permission
            if (!mediaStorageDir.mkdirs()) {
                Log.d(LOG_TAG,
                        "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
                // Returns null when the directory cannot be created; both callers of the uri
                // builder run inside try blocks.
                return null;
            }
        }

        // Create a temporary media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names have one-second resolution (IMG_yyyyMMdd_HHmmss.png), so two calls within the same
        // second produce the same path.
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp
                    + ".png");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp
                    + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(LOG_TAG, "onActivityResult: requestCode: " + requestCode + ", resultCode: "
                + resultCode + ", data: " + data);

        // The three request-code checks are independent; a result matches at most one of them.
        if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) { // Take Picture
            Log.d(LOG_TAG, "CAPTURE_IMAGE");
            if (Activity.RESULT_OK == resultCode) { // Image captured and saved
                                                   // to fileUri specified in
                                                   // the Intent
                Log.d(LOG_TAG, "RESULT_OK");
                // Both branches do the same thing: the image is always taken from fileUri, whether
                // or not the camera also returned data.
                if (data != null) {
                    Log.d(LOG_TAG, "data is NOT null, file on default position.");
                    try {
                        Intent intent = new Intent(this, ClipPictureActivity.class); // start
                                                                                     // "Clip Picture" Activity
                        intent.putExtra("aspect", mAspect); // aspect
                        intent.putExtra("image_uri", fileUri.toString()); // image
                                                                          // uri
                        this.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);

                        // Hide this "Take Photo" layer
                        this.finishActivity(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    } catch (Exception e) {
                    }
                } else {
                    Log.d(LOG_TAG, "data IS null, file saved on target position.");
                    try {
                        Intent intent = new Intent(this, ClipPictureActivity.class); // start
                                                                                     // "Clip Picture" Activity
                        intent.putExtra("aspect", mAspect); // aspect
                        intent.putExtra("image_uri", fileUri.toString()); // image
                                                                          // uri
                        this.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);

                        // Hide this "Take Photo" layer
                        this.finishActivity(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    } catch (Exception e) {
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User cancelled the image capture
                this.finish();
            } else {
                // Image capture failed, advise user
                Toast.makeText(this, "Image capture failed!", Toast.LENGTH_LONG).show();
                this.finish();
            }
        } // if (CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE == requestCode)

        // Clip Picture Activity Return.
        if (requestCode == CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // ClipPictureActivity signals success with result code 300, the same number as the
            // crop request code. Any other result ends this activity without reporting a file to
            // the game.
            if (resultCode == 300) { // Clip Picture Activity Finished
                onClipPhotoFinished(resultCode, data); // process result data
                                                       // from Clip Picture
                                                       // Activity
            } else { // Do not clip the picture, exit TheLayer.
                this.finish();
            }

        }

        if (requestCode == CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE) {
            Log.d(LOG_TAG, "CAPTURE_VIDEO");
            if (resultCode == Activity.RESULT_OK) { // Image chose successful
                Uri selectUri;
                try {
                    // The picked image comes from the result's data uri, or, when that is null,
                    // from a "src_uri" extra.
                    selectUri = data.getData();
                    // System take photo error;
                    if (selectUri == null) {
                        Bundle bundle = data.getExtras();
                        String filepath = bundle.getString("src_uri");
                        if (filepath == null) {
                            Toast.makeText(this, "Image capture failed!", Toast.LENGTH_LONG).show();
                            this.finish();
                        } else {
                            selectUri = Uri.parse(filepath);
                        }
                    }
                    // For non-file uris the DATA column is queried, but the returned path is
                    // discarded. A provider without that column or without a row still hands the
                    // uri on; a failed query throws, and the catch below logs it and ends the
                    // activity.
                    if (!selectUri.getScheme().equals("file")) {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getContentResolver().query(selectUri, proj, null, null, null);
                        int actual_image_column_index = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        if (actual_image_column_index >= 0 && cursor.moveToFirst())
                            cursor.getString(actual_image_column_index);
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, e.toString());
                    this.finish();
                    return;
                }

                try {
                    Intent intent = new Intent(this, ClipPictureActivity.class); // start
                                                                                 // "Clip Picture" Activity
                    intent.putExtra("aspect", mAspect); // aspect
                    // The uri string itself, not a file path, is handed to ClipPictureActivity.
                    intent.putExtra("image_uri", selectUri.toString()); // image
                                                                        // uri
                    this.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);

                    // Hide this "Take Photo" layer
                    this.finishActivity(CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE);
                } catch (Exception e) {
                }
                return;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User cancelled the image capture
                this.finish();
            }
        }
    }

    /*
     * clip picture and save to file
     */
    private void clipPhoto(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // setDataAndType reads fileUri while it still holds the captured image, and only
            // afterwards is fileUri replaced by the crop output uri. Reordering these steps would
            // pass the output file as the input.
            intent.setDataAndType(fileUri, "image/*");
            intent.putExtra("crop", "true"); // crop；true ——>
                                             // 进入裁剪程序；若删除，则表示无需进入裁剪程序
            intent.putExtra("aspectX", mAspect * 9999); // aspect
            intent.putExtra("aspectY", 9998);
            intent.putExtra("outputX", 512);
            intent.putExtra("outputY", 512);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);

            // 将裁剪后的照片保存至FILE_URI，即：key “output” equals fileUri
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

            // start activity call startActivityForResult();
            // 对应下一个 onActivityResult(); 即：CROP_IMAGE_ACTIVITY_REQUEST_CODE 部分
            startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);

            // Hide this "Take Photo" layer
            this.finishActivity(CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            return;
        } catch (Exception e) {
            // Do nothing -- just let the user select their image again
        }
    }

    /*
     * resize new photo file
     */
    private void clipNewPhoto(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Unlike clipPhoto, the source is the uri argument, and no read-grant flag is set.
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true"); // crop=true 有这句才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
            intent.putExtra("aspectX", mAspect * 9999); // aspect
            intent.putExtra("aspectY", 9998);
            intent.putExtra("outputX", 512);
            intent.putExtra("outputY", 512);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);

            intent.putExtra("return-data", false);

            // 将裁剪后的照片保存至FILE_URI，即：key “output” equals fileUri
            fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE, false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        } catch (Exception e) {
            // Do nothing -- just let the user select their image again
        }
    }

    private void onClipPhotoFinished(int resultCode, Intent data) {
        saveBitmapToLocality(data);

        // finish this "Take Photo" layer
        this.finish();
    }

    /*
     * save new picture into locality
     */
    public void saveBitmapToLocality(Intent intent) {
        // With no result intent, nothing is reported to the game.
        if (null != intent) {
            Bundle extras = intent.getExtras();
            final String filepath = extras.getString("filepath");
            // The native callback is queued to run on the game thread rather than on this UI
            // thread.
            GameApp.mView.gameThreadQueueEvent(new Runnable() {
                public void run() {
                    GameJNILib.OnTakePhotoFinish(filepath);
                }
            });
        }

    }
}
