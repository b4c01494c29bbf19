/*
 * Lets the user pan and pinch-zoom an image under a fixed crop frame, then returns the cropped
 * result as a file path. After the first layout pass, initClipView loads the picture named by the
 * caller's "image_uri" extra and overlays a ClipView with the "aspect" ratio. Once that frame is
 * drawn, the image is fitted to it. Touch events then change a Matrix that is applied to the
 * ImageView. Confirming captures the window, crops it to the frame rectangle, saves it under the
 * public Pictures directory and finishes with result code 300 and a "filepath" extra; cancelling
 * or a failed save finishes with no result set.
 */
package com.dorrolin.shihun.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.dorrolin.shihun.game.ClipView.OnDrawListenerComplete;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClipPictureActivity extends Activity implements OnTouchListener,OnClickListener {

	/**
	 * Holds the current image transform. savedMatrix keeps the transform from the start of the
	 * gesture, so each move is applied to that snapshot rather than stacked on top of the previous
	 * move.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Gesture state: DRAG after the first finger goes down, ZOOM once a second finger lands more
	 * than 10 pixels away, and NONE after any finger lifts.
	 */
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when ZOOM began. The new spacing divided by this value gives the zoom factor.
	 */
	private float oldDist = 1f;
	private Bitmap bitmap;
	/**
	 * Points at the most recently created instance. The button listeners finish the activity and
	 * set its result through it.
	 */
	private static Activity thisact=null;
	private ImageView srcPic;
	private static String filedstpath="";
	private View sure;
	private View cancel;
	private ClipView clippicview;
	private static final String LOG_TAG="bxzw_Camera";
	
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.clip_picture);
		thisact=this;
		srcPic = (ImageView) this.findViewById(R.id.src_pic);
		srcPic.setOnTouchListener(this);
		sure=this.findViewById(R.id.sure);
		sure.setBackgroundColor(Color.BLACK);
		sure.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg) 
			{
				Bitmap bitmaptemp=getBitmap();
				try{
					Intent intent = thisact.getIntent();
			        if (intent != null) 
			        {
	                    // If the output directory cannot be created, getOutputMediaFile returns
	                    // null and Uri.fromFile throws; a failed save throws too. The catch then
	                    // tells the user and ends the activity with no result set.
	                    Uri uri = getOutputMediaFileUri();
	                    // 将裁剪好的图片存在文件中
	                    if (ClipPictureActivity.saveBitmap(bitmaptemp,uri.getPath()) == null)
	                        throw new IOException("cannot save " + uri.getPath());
	                    intent.putExtra("filepath", uri.getPath());
			            // Result code 300 and the "filepath" extra tell the caller where the crop
			            // was written. The intent sent back is the same one that started this
			            // activity.
			            thisact.setResult(300,intent);
	                    thisact.finish();
			        }
				}
				catch(Exception e)
				{
					Toast.makeText(thisact, "Image save failed!", Toast.LENGTH_LONG).show();
					thisact.finish();
				}
				
			}	
		});
		cancel=this.findViewById(R.id.cancel);
		cancel.setBackgroundColor(Color.BLACK);
		cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg) 
			{
				// Finishes without calling setResult, so the caller receives the default canceled
				// result.
				thisact.finish();
			}	
		});
		ViewTreeObserver vto2 = srcPic.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			// The listener removes itself so that initialization runs only on the first layout. It
			// waits for layout because srcPic.getTop() is 0 before then, and that value is passed
			// to ClipView as the top bar height.
			srcPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			initClipView(srcPic.getTop());
         }
 });
		
	}
	private Boolean CheckHasPermission(String permission)
	{
		return GameApp.getApp().checkCallingOrSelfPermission(permission)==PackageManager.PERMISSION_GRANTED;
	}
	private void initClipView(int top) {
        Intent intent = getIntent();
        // Expects a string extra "image_uri" and a float extra "aspect". If "aspect" is missing,
        // getFloat returns 0.
        Uri uri = Uri.parse(intent.getStringExtra("image_uri"));
        filedstpath=uri.getPath();
        float aspectx=intent.getExtras().getFloat("aspect");
        // These flags are added to the activity's own intent, which is the intent later handed
        // back through setResult.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If the stream cannot be opened or closed, the IOException is only printed. No ClipView
        // is then added, and the image view stays empty.
        try 
        {
                InputStream in = this.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                clippicview=new ClipView(this);
                clippicview.setCustomTopBarHeight(top);
                clippicview.setClipRatio(aspectx);
                clippicview.addOnDrawCompleteListener(new OnDrawListenerComplete() {
                @Override
                public void onDrawComplete() 
                {
                   	// Unregistered first so that the fitting below runs once, not on every redraw
                   	// of the frame.
                   	clippicview.removeOnDrawCompleteListener();   
                   	int clipheight=clippicview.getClipHeight();
                   	int clipwidth=clippicview.getClipWidth();
                   	int centerx=clippicview.getClipLeftMargin()+clipwidth/2;
                   	int centery=clippicview.getClipTopMargin()+clipheight/2;
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // 缩放图片的尺寸
                    float scale = (float) clipwidth * 1 / width;
                    if(width>height)
                    {
                    	scale = (float) clipheight*1 / height;
                    }
                    float halfbitewidth=width*scale/2;
                    // Adding the top bar height to the half-height moves the image up by that
                    // amount. With the 600x400 example image, a frame centered at (360, 500) and a
                    // 100 pixel bar, the translation is (360-300, 500-300) = (60, 200).
                    float halfbiteheight=height*scale/2+clippicview.getCustomTopBarHeight();
                    // The MATRIX scale type is required for setImageMatrix to take effect.
                    srcPic.setScaleType(ScaleType.MATRIX);
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(centerx-halfbitewidth, centery-halfbiteheight);
                    srcPic.setImageMatrix(matrix);
                    srcPic.setImageBitmap(bitmap);
                }
            });
             // Added over the existing layout rather than replacing it.
             this.addContentView(clippicview, new LayoutParams(

             LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        } 
        catch (IOException e) 
        {
                 e.printStackTrace();
        }
 }
	
	@Override
	public boolean onTouch(View v, MotionEvent rawEvent) {
		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer index bits, so second-finger events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(rawEvent.getX(), rawEvent.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(rawEvent);
			// Spacings of 10 pixels or less are ignored, which keeps the later divisor away from
			// zero.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, rawEvent);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting either finger ends the gesture. The remaining finger does nothing until a
			// new ACTION_DOWN.
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// The matrix is rebuilt from the snapshot on each move, so the offset is the total
				// distance from the down point. A finger moved from (100,100) to (130,80)
				// translates the image by (30,-20).
				matrix.set(savedMatrix);
				matrix.postTranslate(rawEvent.getX() - start.x, rawEvent.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(rawEvent);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The factor is relative to the starting spacing: fingers 100 pixels apart
					// that spread to 150 give 1.5. Scaling is about the midpoint captured at
					// ACTION_POINTER_DOWN.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		// Returning true consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{  
	    super.onConfigurationChanged(newConfig);  
	}  

	@Override
	public void onClick(View arg)
	{
	} 
	/**
	 * 多点触控
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		// Distance between pointers 0 and 1. Callers only use it while a second finger is down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 多点触控
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private Bitmap getBitmap() {
		// 获取屏幕
		View dView = getWindow().getDecorView();
		// Renders the whole window, overlay included, into a cache bitmap so that the visible crop
		// can be cut from it.
		dView.setDrawingCacheEnabled(true);
		dView.buildDrawingCache();
		Bitmap bmp = dView.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height. It is added to the clip's top
		// margin to find the matching row in the full-window capture.
		int statusBarHeight = frame.top;

		// If the rectangle reaches past the captured bitmap, createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(bmp, clippicview.getClipLeftMargin(), (clippicview.getClipTopMargin()+statusBarHeight),
				clippicview.getClipWidth(), clippicview.getClipHeight());
		// The cache is destroyed only after createBitmap has copied the region it needs.
		dView.destroyDrawingCache();
		return bitmap;
	}
	private static Uri getOutputMediaFileUri() 
	{    
		return Uri.fromFile(getOutputMediaFile());
	}
	
	/** Create a File for saving an image or video */
	private static File getOutputMediaFile() 
	{
	    // To be safe, you should check that the SDCard is mounted
	    // using Environment.getExternalStorageState() before doing this.
	   File mediaStorageDir=null;
	   try{
	   
	    
	    mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");
	    Log.d(LOG_TAG,"Successfully created mediaStorageDir: " + mediaStorageDir);
	   }
	   catch(Exception e)
	   {
		   e.printStackTrace();
		   Log.d(LOG_TAG,"Error in Creating mediaStorageDir: " + mediaStorageDir);
	   }
	    // This location works best if you want the created images to be shared
	    // between applications and persist after your app has been uninstalled.

	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists())
	    {
	        if (! mediaStorageDir.mkdirs())
	        {
	            Log.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
	            return null;
	        }
	    }

	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    // File names have one-second resolution, so two saves within the same second get the same
	    // name, and saveBitmap overwrites the first file.
	    File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".png");

	    return mediaFile;
	}
	
	
	/**
	 * 保存修剪的头像
	 * 
	 * @param mBitmap
	 *            Bitmap Bitmap
	 * @param PATH
	 *            String 路径
	 * @return String 文件名
	 */
	public static String saveBitmap(Bitmap mBitmap, String PATH) 
	{
		File f = new File(PATH);

		try 
		{
			// Parent directories and the file are created only when absent. An existing file is
			// truncated when the stream below opens it.
			if(!f.exists())
			{
				f.getParentFile().mkdirs();
				f.createNewFile();
			}

			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			try
			{
				// Always writes JPEG at quality 100, whatever extension the path has.
				// compress answers false when writing to the stream fails.
				if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
					throw new IOException("cannot write " + PATH);
				fOut.flush();
			}
			finally
			{
				fOut.close();
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// Null signals failure; the confirm handler turns it into an exception.
			return null;
		}

		return f.getAbsolutePath();
	}

}
