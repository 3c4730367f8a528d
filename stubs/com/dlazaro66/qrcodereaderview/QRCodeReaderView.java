// Stand-in for QRCodeReaderView (a camera QR reader; the device is not rebuilt): a plain view, no camera is opened, nothing is read.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept; with no camera it is never called by this view. */
    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }
}
