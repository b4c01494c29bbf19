/*
 * Connects the game's native side to two network paths: uploading a local file to a Tencent COS
 * bucket with temporary credentials, and downloading a URL through one shared AsyncHttpClient on a
 * lazily created ten-thread pool. initQiniu must run before UploadFile, which otherwise returns
 * without any callback. Each download records a name-to-path entry in m_downloadFiles so the
 * callbacks can find, check and delete the file. Results go back by queuing a GameJNILib call
 * through GameApp.mView.gameThreadQueueEvent instead of calling it from the callback thread.
 */
package com.dorrolin.shihun.game;

import android.widget.Toast;

import com.loopj.wanmei.android.http.AsyncHttpClient;
import com.loopj.wanmei.android.http.BinaryHttpResponseHandler;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class qiniumanager {
	/**
	 * Maps each download Name to filePath/Name. Every callback removes its entry except onFailure
	 * with a null or empty key, so an entry that stays means a download is still pending or ended
	 * on that early return.
	 */
	static Map<String,String>	m_downloadFiles = new HashMap<String,String>();
	static ThreadPoolExecutor	m_QiniuThreadPool;
	static AsyncHttpClient		m_httpClient;

	static String				region		= "ap-guangzhou";
	static long					keyDuration	= 600*1000;
	static String				appid		= "YOUR_COS_APPID";
	static String				localbucket	= "YOUR_COS_BUCKET";
	
	static CosXmlServiceConfig serviceConfig;
	
	/**
	 * Builds the shared config only once; later calls return at the null check, so the appid and
	 * region in effect are those read on the first call.
	 */
	public static void initQiniu() {
		if(serviceConfig != null){
			return;
		}
		serviceConfig = new CosXmlServiceConfig.Builder()
		              .setAppidAndRegion(appid, region)
		              .setDebuggable(true)
		              .builder();
	}
	
	public static void UploadFile(final String localpath,final String key,
								  final String tmpsecretId,final String tmpsecretKey,final String sessionToken,
								  final long StartTime,final long ExpiredTime) {
		// If initQiniu has not run, the upload is skipped and neither upload callback fires, so
		// the native side gets no result for this key.
		if(serviceConfig == null){
			return;
		}
		
		// A new credential provider and CosXmlService are built for each upload from the caller's
		// temporary secret, token and validity window; nothing is cached between uploads.
		MyCredentialProvider credentialProvider = new MyCredentialProvider(tmpsecretId, tmpsecretKey,
				sessionToken, StartTime, ExpiredTime);
		
		// 创建 CosXmlService 对象，实现对象存储服务各项操作.
		CosXmlService cosXmlService = new CosXmlService(GameApp.getApp().getApplicationContext(), serviceConfig, credentialProvider);

		// 上传对象
		PutObjectRequest putObjectRequest = new PutObjectRequest(localbucket, key, localpath);
		
		// Progress is ignored; only the final success or failure reaches the game.
		putObjectRequest.setProgressListener(new CosXmlProgressListener() {
		    @Override
		    public void onProgress(long progress, long max) {
		    }
		});
		
		// Both outcomes report the same key given to the upload, true for success and false for
		// any client or service failure, so the native side matches results to requests by key.
		cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
		    @Override
		    public void onSuccess(CosXmlRequest request, CosXmlResult result) {
		    	GameApp.mView.gameThreadQueueEvent(new Runnable(){
					@Override
					public void run() {
						GameJNILib.OnQiniuUploadResult(key,true);
					}
		        });
		    	
		    }

		    @Override
		    public void onFail(CosXmlRequest request, CosXmlClientException clientException,
		                       CosXmlServiceException serviceException) {
		    	GameApp.mView.gameThreadQueueEvent(new Runnable(){
					@Override
					public void run() {
						GameJNILib.OnQiniuUploadResult(key,false);
					}
		        });
		    }
		});
		
	}
	
	public static void DownloadFile(final String link,final String filePath,final String Name,int timeout){
		// Registered before the request starts so the callbacks can resolve the full path; a
		// second call with the same Name replaces the earlier path.
		m_downloadFiles.put(Name,filePath+"/"+Name);
		// The pool and client are created once and reused; each call re-applies the header, pool
		// and timeout to that single shared client.
		if(m_QiniuThreadPool == null)
			m_QiniuThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
		if(m_httpClient == null)
			m_httpClient = new AsyncHttpClient();
		m_httpClient.addHeader("Content-Type", "application/octet-stream");
		m_httpClient.setThreadPool(m_QiniuThreadPool);
		m_httpClient.setTimeout(timeout);
		// The key passed to the callbacks is looked up in m_downloadFiles, so it must match a Name
		// registered above for the size check and cleanup to apply.
		m_httpClient.get(link, new BinaryHttpResponseHandler(Name,filePath+"/"){

			@Override
			public void onSuccess(final int statusCode, final String key){
				if(m_downloadFiles.get(key) != null){
					String fullpath = m_downloadFiles.get(key).toString();		
					File target = new File(fullpath);
					// A file of 200 bytes or less counts as a failed download even on success: it
					// is deleted and reported through OnQiniuDownloadFail with the HTTP status,
					// e.g. a 150-byte body with status 200 gives a fail call carrying 200.
					if(target.exists() && target.length() <= 200){
						target.delete();
						m_downloadFiles.remove(key);
						GameApp.mView.gameThreadQueueEvent(new Runnable(){
							@Override
							public void run() {
								GameJNILib.OnQiniuDownloadFail(key,statusCode);
							}
			            });
						return;
					}
				}
				// Reached when the key has no entry, the file is missing, or it is over 200 bytes;
				// in each case success is reported with the status code.
				m_downloadFiles.remove(key);
				GameApp.mView.gameThreadQueueEvent(new Runnable(){
					@Override
					public void run() {
						GameJNILib.OnQiniuDownloadSeccess(key,statusCode);
					}
	            });
			}

			@Override
			public void onFailure(final Throwable error, final String key) {
				Class error_type = error.getClass();
				// The class is compared exactly, so only a plain IOException, not a subclass,
				// whose text contains the no-space message shows the toast; the failure is handled
				// below in either case.
				if(IOException.class == error_type && error.toString().indexOf("No space left on device") != -1){
					String no_space_tip;
					try {
						no_space_tip = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.no_space_tip"));
					} catch (Exception e) {
						e.printStackTrace();
						// Fallback text when the resource lookup throws, so the toast is still
						// shown.
						no_space_tip = "\u701b\u6a3a\u504d\u7ecc\u6d2a\u68ff\u6d93\u5d88\u51bb\u951b\ufffd";
					}
					Toast toast = Toast.makeText(GameApp.getApp(), no_space_tip, Toast.LENGTH_SHORT);
					toast.show();
				}
				// A null or empty key ends handling here, leaving any map entry and partial file
				// in place and sending no native callback.
				if(key == null || key == ""){
					return;
				}
				// Any partly written file is removed before the failure is reported.
				if(m_downloadFiles.get(key) != null){
					String fullpath = m_downloadFiles.get(key).toString();		
					File target = new File(fullpath);
					if(target.exists())
						target.delete();
				}
				m_downloadFiles.remove(key);
				NativeCrashManager.SDXLLog("StartDownloadUrl onFailure error=" + error.toString() + ",key = " + key);
				GameApp.mView.gameThreadQueueEvent(new Runnable(){
					@Override
					public void run() {
						// The throwable's hashCode goes in the code slot, so fail codes from this
						// path are not HTTP statuses, unlike those from onSuccess.
						GameJNILib.OnQiniuDownloadFail(key,error.hashCode());
					}
	            });
			}
		});
	}
}
