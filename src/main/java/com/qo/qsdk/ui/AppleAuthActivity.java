/*
 * Opens the Apple authorization page in an AppleAuthView and relays its outcome through a listener
 * kept in a static field. startActivity stores the listener before launching, so onCreate can hand
 * it to the view. A back press reports onAppleAuthClose, and onDestroy clears the field. getUrl
 * builds the request from the SDK configuration, filling state and nonce with SHA-256 hex digests
 * of fresh random ASCII strings.
 */
package com.qo.qsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qo.qsdk.model.SDKInfoModel;
import com.qo.qsdk.ui.base.AppleAuthView;
import com.qo.qsdk.utils.QSDKHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class AppleAuthActivity extends BaseActivity {
    private static final String TAG = "AppleAuthActivity";
    private AppleAuthView mAppleAuthView;
    /**
     * Static because an Intent cannot carry the listener. It is shared by every instance and is
     * null again after onDestroy.
     */
    public static QSDKListener mQSDKListener;

    public static void startActivity(Context context, QSDKListener listener) {
        // A null context is ignored and no listener is stored.
        if (context == null) return;
        try {
            // Assigned before the launch so that onCreate finds it.
            mQSDKListener = listener;
            Intent intent = new Intent(context, AppleAuthActivity.class);
            // NEW_TASK lets a non-activity context start the screen. SINGLE_TOP reuses an instance
            // already on top instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppleAuthView = new AppleAuthView(this, mQSDKListener);
        // If getUrl failed, the view receives an empty string.
        mAppleAuthView.show(this, "", getUrl());
    }

    @Override
    public void onBackPressed() {
        // The close event is reported before super finishes the activity.
        if (mQSDKListener != null) mQSDKListener.onAppleAuthClose();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQSDKListener = null;
    }

    /**
     * Any exception, such as a missing Apple or language section in the configuration, returns an
     * empty string instead of propagating. State and nonce come from separate random strings, so
     * they differ from each other and change on every call.
     */
    private String getUrl() {
        try {
            SDKInfoModel infoModel = QSDKHelper.getInstance().getConfigureModel();
            StringBuffer stringBuffer = new StringBuffer("https://appleid.apple.com/auth/authorize?response_type=code&v=1.1.6&response_mode=form_post&scope=email");
            stringBuffer.append("&client_id=");
            stringBuffer.append(QSDKHelper.getInstance().getConfigureModel().getApple().getClientId());
            stringBuffer.append("&state=");
            stringBuffer.append(sha256(generateNonce(20)));
            stringBuffer.append("&nonce=");
            stringBuffer.append(sha256(generateNonce(20)));
            stringBuffer.append("&redirect_uri=");
            stringBuffer.append(infoModel.getApple().getRedirectUri());
            stringBuffer.append("&locale=");
            stringBuffer.append(infoModel.getCurrencyLang().getAppleLocale());
            Log.e(TAG, stringBuffer.toString());
            return stringBuffer.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Bytes 128–255 are malformed in US-ASCII and are dropped, so about half of each 20-byte batch
     * survives. Filling 20 characters therefore usually takes two or three passes. The result can
     * contain any ASCII character, including control characters.
     */
    private String generateNonce(int length) {
        final SecureRandom secureRandom = new SecureRandom();
        final CharsetDecoder charsetDecoder = StandardCharsets.US_ASCII.newDecoder();
        charsetDecoder.onUnmappableCharacter(CodingErrorAction.IGNORE);
        charsetDecoder.onMalformedInput(CodingErrorAction.IGNORE);
        byte[] bytes = new byte[length];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        CharBuffer charBuffer = CharBuffer.allocate(length);

        // Keep drawing random bytes until enough valid ASCII characters are collected
        while (charBuffer.hasRemaining()) {
            // Each pass overwrites the same array. The rewind that follows moves the position back
            // to 0 so the new bytes are decoded, and the Buffer cast makes the call bind to the
            // Buffer method.
            secureRandom.nextBytes(bytes);
            ((Buffer) byteBuffer).rewind();
            // Reset clears decoder state between independent batches. Passing endOfInput=false
            // allows repeated decode calls, which stop once charBuffer is full.
            charsetDecoder.reset();
            charsetDecoder.decode(byteBuffer, charBuffer, false);
        }

        ((Buffer) charBuffer).flip();
        // After the flip, toString returns exactly the characters collected.
        return charBuffer.toString();
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so the result is always 64 characters
     * long; a byte of -1 formats as "ff".
     */
    private String sha256(String text) throws NoSuchAlgorithmException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        final byte[] hash = digest.digest(text.getBytes());
        final StringBuilder hexString = new StringBuilder();
        for (final byte item : hash) {
            final String hex = String.format("%02x", item);
            hexString.append(hex);
        }

        return hexString.toString();
    }

}
