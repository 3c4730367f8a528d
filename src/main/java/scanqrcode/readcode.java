/*
 * Activity that shows a camera QR decoder and keeps the camera running only while it is in the
 * foreground. On the first decoded code it hands the text back to the caller as an OK result and
 * closes; pressing back closes it with no result.
 */
package scanqrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.frontend.gridviewmainclass;

public class readcode extends Activity implements QRCodeReaderView.OnQRCodeReadListener {

    public readcode() {
    }

    private QRCodeReaderView qrCodeReaderView;
    private TextView resultTextView;

    gridviewmainclass griditem = new gridviewmainclass();




    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.readcode);

        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        // The static flag is set here and again on a read, and only onBackPressed clears it.
        gridviewmainclass.qrscanfalse = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate must have assigned the view before this runs, since startCamera is called on it
        // here.
        qrCodeReaderView.startCamera();
        Log.d( "YAS ", "onResume readcode" );
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrCodeReaderView.stopCamera();
        Log.d( "YAS ", "onPause readcode" );
    }

    @Override
    public void onBackPressed() {

        gridviewmainclass.qrscanfalse = false;
        qrCodeReaderView.stopCamera();
        Log.d( "YAS ", "onBackPressed readcode" );
        // No setResult is made on this path, so the caller receives the default cancelled result.
        this.finish();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        Log.d( "YAS ","text "+text );
        Toast.makeText(this,"QR code "+text,Toast.LENGTH_LONG).show();
        gridviewmainclass.qrscanfalse = true;

        // Hand the scanned text back to the calling activity
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SCANED_QR_CODE",text);
        returnIntent.putExtra("SCANED_OK","OK");
        // setResult must come before finish for the result to reach the caller.
        setResult(RESULT_OK,returnIntent);

        finish();

    }
}
