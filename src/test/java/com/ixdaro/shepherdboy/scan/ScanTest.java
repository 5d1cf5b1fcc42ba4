/*
 * Tests picking a picture from the scan screen's album. The helper draws a QR code into a 300 by
 * 300 PNG in the cache directory, answers the album request with it as a PictureSelector result,
 * and lets the screen decode it. A decoded link opens the web page screen and finishes the scan
 * screen. Other texts, and a blank picture, each end in their own toast.
 */
package com.ixdaro.shepherdboy.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixdaro.shepherdboy.AppTestBase;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.module.scan.ScanActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ScanTest extends AppTestBase {

    /**
     * Picks a picture holding a QR code of {@code text} (none when null) from the album of the scan screen; a
     * picture under the compression minimum comes back uncompressed.
     */
    private ScanActivity scanPicture(String text, boolean compressed) throws WriterException, IOException {
        // The picture starts all white, so when text is null it holds no code at all.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) {
            // Asked for 300 by 300, the writer returns a matrix of that size with the modules
            // already scaled up, so each matrix cell maps to one pixel, black where the cell is
            // set.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality of 100, so the file keeps exactly the pixels
            // drawn.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = start(ScanActivity.class);
        click(scan.findViewById(R.id.iv_album));
        // The album picker never runs: its request is taken from the shadow and answered with
        // RESULT_OK and the single LocalMedia, as if the user had picked it.
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        if (compressed) {
            media.setCompressPath(file.getPath());
        }
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        settle();
        return scan;
    }

    @Test
    public void scannedQLinkOpensWebPage() throws Exception {
        String link = "https://h5.webapp.example/q?code=8";
        ScanActivity scan = scanPicture(link, false);
        // The scan screen finishes right after decoding, and the next started activity is a
        // WebViewActivity whose web view last loaded exactly the scanned URL.
        assertTrue(scan.isFinishing());
        Activity web = startNext();
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void unknownCodesShowTheirError() throws Exception {
        scanPicture("6901234567892", true);
        // Each case starts a fresh scan screen and reads lastToast right after, so the suffixes
        // --2 and --3 belong to the number and the second link in that order.
        assertEquals("二维码识别错误，请联系提供方--2", lastToast());
        scanPicture("https://h5.webapp.example/a?d=1A2B", true);
        assertEquals("二维码识别错误，请联系提供方--3", lastToast());
        scanPicture(null, true);
        assertEquals("未发现二维码/条码", lastToast());
    }
}
