/*
 * Queues log lines and posts each one over HTTP to a settable URL, keeping unsent lines in a file
 * between runs. The public methods hand their work to the executor. The constructor loads the
 * saved queue, AddLogEvent and addPackage append to it, and sendFirstI drains it by submitting one
 * POST task per item. The list dataQueue and the flag isSending are shared by these tasks. A POST
 * answered with anything but 200 is rescheduled with a higher retry count, while one that throws
 * goes back into the queue and file and is sent on the next add or restart.
 */
package com.dorrolin.shihun.clientlog;

import android.content.Context;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class LogSender {
	private Context context;
	private String urlPath;
	private ThreadExecutor executor;
	private List<SendData> dataQueue;
	private ILogger logger;
	private int retryDelayTime = 5 * 1000;	// 5秒
	private int maxRetryCount = Constants.MAX_RETRY_COUNT;
	/**
	 * Set true while sendFirstI drains the queue and false once it finds the queue empty; addI
	 * starts a drain only when it is false.
	 */
	private boolean isSending = false;
	/**
	 * File and entry name under which LogCommon stores the queue; reads and writes must use the
	 * same pair or saved items are lost.
	 */
	private static final String LOGDATA_QUEUE_FILENAME = "LogDataQueue";
	private static final String LOGDATA_QUEUE_NAME ="DATA QUEUE";
	public LogSender(Context context, String urlPath) {
		this.urlPath = urlPath;
		this.context = context;
		this.executor = new LogSingleThreadScheduler("LogSender");
		this.logger = LogCommon.getLogger();
		isSending = false;
		
		// Submitted here, before any addPackage call can submit addI, because addI relies on
		// dataQueue having been set by readDataQueue.
		this.executor.submit(new Runnable() {
			public void run() {
				LogCommon.readAdid();
				readDataQueue();
			}
		});
	}
	
	/**
	 * Stops the executor and drops the in-memory queue, but the queue file keeps whatever was last
	 * written, so those items are sent on the next start.
	 */
	public void teardown()
	{
		if(executor != null)
		{
			executor.teardown();
		}
		if(dataQueue != null)
		{
			dataQueue.clear();
		}
		this.executor = null;
		this.dataQueue = null;
		this.context = null;
		this.logger = null;
	}
	
	/**
	 * The time and adid are fixed now, in SendData's constructor, not when the POST happens; the
	 * caller does not wait for the send.
	 */
	public void AddLogEvent(String sendString) {
		final SendData sendData = new SendData(sendString);
		addPackage(sendData);
	}
	
	public void SetUploadUrlPath(final String urlPath)
	{
	   this.urlPath = urlPath;
	}
	
	public void sendLogToServer(final SendData sendData) {
		this.executor.submit(new Runnable() {
			public void run() {
			   sendLogToServerSync(sendData);
			}
		});
	}
	
	public void setLogLevelString(String strLevel, boolean markAsProduction)
	{
	   LogCommon.setLogLevelString(strLevel, markAsProduction);
	}
	
	/**
	 * Gives up once sendData.retryCount reaches maxRetryCount (6), so an item is rescheduled at most
	 * six times. The delay is passed to schedule unchanged.
	 */
	public void sendLogToServerDelaySecond(final SendData sendData, final int delayMillis) {
		
		//消息无效
		if(sendData.retryCount >= maxRetryCount)
		{
			logger.debug("May not be able to report success!");
			return;
		}
		
		sendData.retryCount++;
		this.executor.schedule(new Runnable() {
			public void run() {
				sendLogToServerSync(sendData);
			}
		}, delayMillis);
	}
	
	/**
	 * Blocking POST of one item's text as UTF-8 with 5-second connect and read timeouts. Only HTTP
	 * 200 counts as success. Any other code schedules a retry after Constants.TEN_SECOND
	 * milliseconds. Any exception puts the item back in the queue and file without starting a new
	 * send.
	 */
	public void sendLogToServerSync(final SendData sendData) {
		HttpURLConnection conn = null;
		logger.debug("Try to send log!");
		try {
			URL url = new URL(this.urlPath);
			String strSendData = sendData.toString();
			byte[] sendRawData = EncodingUtils.getBytes(strSendData, "UTF-8");
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Content-Type","text/plain");
			// The length is the byte count, not the character count: "é" is one character but two
			// UTF-8 bytes.
			conn.setRequestProperty("Content-Length",""+sendRawData.length);
			conn.connect();
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			try {
				outStream.write(sendRawData);
			} finally {
				// The body is finished before getResponseCode, which is where the request
				// completes and the answer is read.
				outStream.close();
			}
			Integer responseCode = conn.getResponseCode();
			if (responseCode != null && responseCode == HttpURLConnection.HTTP_OK) {
				logger.debug("Connect success and send successed!");
			} else {
				sendLogToServerDelaySecond(sendData, Constants.TEN_SECOND);
				logger.debug("Connect success and send failed! responseCode = (%d)", responseCode);
			}
		} catch (Exception e) {
	    	  // A thrown failure does not raise retryCount, so an item that keeps failing this way
	    	  // is never dropped by the retry limit.
	    	  logger.error("Connect Failed. Error = (%s)", e.getMessage());
	    	  addWithoutSendingI(sendData);
	    } finally {
			if (conn != null) {
	            conn.disconnect();
	        }
	    }
	}
	
	public void addPackage(final SendData sendData) {
		this.executor.submit(new Runnable() {
			public void run() {
				addI(sendData);
			}
		});
	}
	
	private void readDataQueue() {
			try {
				dataQueue = (List<SendData>) LogCommon.readObject(context, LOGDATA_QUEUE_FILENAME, LOGDATA_QUEUE_NAME, List.class);
			} catch (Exception e) {
				logger.error("Failed to read %s file (%s)", LOGDATA_QUEUE_FILENAME, e.getMessage());
				dataQueue = null;
			}

			// Both a null result and a read that threw end in a new empty list, so later adds
			// always have a list to use.
			if (dataQueue != null) {
				logger.debug("Package handler read %d packages", dataQueue.size());
			} else {
				dataQueue = new ArrayList<SendData>();
			}
			
			// Lines left over from the last run are sent as soon as loading finishes.
			sendFirstI();
	}
	
	private void addI(SendData sendData) {
		// Written to file before any send, so the item survives a restart that happens before
		// sendFirstI takes it.
		dataQueue.add(sendData);
		writeDataQueueI();
		if(!isSending)
		{
			sendFirstI();
		}
	}
	
	/**
	 * Starts no drain, so the failed item waits for the next add or restart instead of being
	 * retried at once.
	 */
	private void addWithoutSendingI(SendData sendData) {
		dataQueue.add(sendData);
		writeDataQueueI();
	}
	
	private void writeDataQueueI() {
		LogCommon.writeObject(dataQueue, context, LOGDATA_QUEUE_FILENAME, LOGDATA_QUEUE_NAME);
		logger.debug("Package handler wrote %d packages", dataQueue.size());
	}
	
	/**
	 * Empties the whole queue by recursion, one level per item, and submits one send per item. Each
	 * removal is written back to file, so a restart does not send the item again.
	 */
	private void sendFirstI() {
    	if (dataQueue.isEmpty()) {
            isSending = false;
            return;
        }
    	
    	isSending = true;
    	SendData sendData = dataQueue.remove(0);
    	writeDataQueueI();
    	// This only submits the POST, and the item is already off the queue, so a failed send has
    	// to add it back itself.
    	sendLogToServer(sendData);
    	
        sendFirstI();
    }

    private void sendNextI() {
        if (dataQueue.isEmpty()) {
            return;
        }

        dataQueue.remove(0);

        writeDataQueueI();
        sendFirstI();
    }
}
