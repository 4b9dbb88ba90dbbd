/*
 * Turns the text extra into a square black-and-white bitmap with ZXing and shows it in the
 * qrcode_image view. An encoding failure is only logged, which leaves the image empty.
 */
package com.bralevo.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ntsshop.tts.R;

/** Shows the text of extra "qrcode_str" as a QR code, for the merchant to scan. */
public class QrcodeImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_image);
        addBackListener();
        setMidTitle("二维码");
        // This is 240 dp in pixels: on a density-3 screen it gives 720, so both the matrix and the
        // bitmap are 720 by 720.
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(getIntent().getStringExtra("qrcode_str"), BarcodeFormat.QR_CODE, size, size);
            // Holds one ARGB pixel per matrix cell in row-major order, so cell (x, y) lands at
            // index y * size + x; for size 720, cell (5, 2) is index 1445.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ImageView image = findViewById(R.id.qrcode_image);
            image.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
