/*
 * Acts as a short-lived launcher for a scan. It shows the splash layout, applies the saved
 * language to the app's resources, and starts ScanService with the package details from the
 * incoming intent. It then opens ScanActivityMiddle and finishes itself.
 */
package com.welleno.revouninstaller.frontend.scan;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.welleno.revouninstaller.R;
import com.welleno.revouninstaller.scanservice.ScanService;

import java.util.Locale;

public class ScanActivityInit extends Activity {


/**
 * Name of the private preferences file that holds the "settings_lang" choice.
 */
String MyPREFERENCES = "Revo7012";
SharedPreferences sharedPref;
@Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );


        setContentView( R.layout.splash );
        
Log.v("Alex Morgan", "ScanActivityInit oncreate  ");

// This must be assigned before refreshLangage runs, because that method reads sharedPref.
sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE); 
refreshLangage();   

        ActionBar bar = getActionBar();
        if ( bar != null )
        {
            bar.hide();
        }

	// Begin scanning
	Intent scanServiceIntent = new Intent( ScanActivityInit.this, ScanService.class );
	// getStringExtra returns null for any extra the caller left out, so the service may receive
	// nulls.
	scanServiceIntent.putExtra( "packageName", getIntent().getStringExtra( "packageName" ) );
	scanServiceIntent.putExtra( "appLabel", getIntent().getStringExtra( "appLabel" ) );
	scanServiceIntent.putExtra( "versionName", getIntent().getStringExtra( "versionName" ) );

	startService( scanServiceIntent );
	
	Intent scanActivityIntent = new Intent( ScanActivityInit.this, ScanActivityMiddle.class );
        scanActivityIntent.putExtra( "storage", "system" );
        startActivity( scanActivityIntent );
        
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        this.finish();

    }

public void refreshLangage() 
{
String DEFAULT_LANG = "en";

String lang = "";
// This falls back to "en" when no language has been saved yet.
lang = sharedPref.getString("settings_lang", DEFAULT_LANG);
         
System.out.println( "Alex Morgan showAbout ?????????????????????????????????????????????????????????????? "+lang ); 

    Locale locale = new Locale(lang);
    Locale.setDefault(locale);

    Resources resources = getResources();
    // The code updates a copy of the current configuration, so the live object is not changed
    // before updateConfiguration applies it.
    Configuration config = new Configuration(resources.getConfiguration());
    config.locale = locale;
    resources.updateConfiguration(config, resources.getDisplayMetrics());



}

}
