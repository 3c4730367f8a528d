/*
 * Runs a four-page intro: each tap on the next text or on the arrow image shows the next picture
 * and caption, and a tap after the last page opens gridviewmainclass. Opening the screen also
 * stores first_open as 1 in the Revo7012 preferences. Both tap handlers share the count field,
 * which holds the index of the page to show next.
 */
package com.welleno.revouninstaller.frontend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welleno.revouninstaller.R;

public class info_page extends AppCompatActivity {


    /**
     * Index of the next page to show; it is 1 once page 0 is on screen.
     */
    int count;

    SharedPreferences sharedPref;
    String MyPREFERENCES = "Revo7012";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_page);

        getSupportActionBar().hide();//hide the title bar
        final ImageView img = findViewById(R.id.info_page_img);
        ImageView imgr = findViewById(R.id.info_page_img_next);
        final TextView next = findViewById(R.id.info_page_next);
        final TextView info = findViewById(R.id.info_page_info);
        // Only indices 0 to 3 are read, because count is never above 3 when it is used as an
        // index.
        final int[] images = new int[]{

                R.drawable.homepage1,
                R.drawable.homepage2,
                R.drawable.homepage3,
                R.drawable.homepage4,
                R.drawable.homepage1,
                R.drawable.homepage1,
                R.drawable.homepage1,
                R.drawable.homepage1,
                R.drawable.homepage1,
                R.drawable.homepage1,

        };

        final int[] infos = new int[]{

                R.string.info_page_info1,
                R.string.info_page_info2,
                R.string.info_page_info3,
                R.string.info_page_info4,
                R.string.info_page_info3,
                R.string.info_page_info3,
                R.string.info_page_info3,
                R.string.info_page_info3,
                R.string.info_page_info3,
                R.string.info_page_info3,

        };
        // commit writes synchronously, so the flag is saved before the screen reacts to any tap.
        sharedPref = getSharedPreferences(MyPREFERENCES ,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("first_open", 1);
        editor.commit();

        img.setImageResource(images[0]);
        info.setText(getResources().getString(infos[0]));
        next.setText(getResources().getString(R.string.info_page_next));
        count = 1;
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Trace: taps at count 1, 2 and 3 show pages 1, 2 and 3, and the tap at count
                    // 3 also relabels the button to Exit; the next tap, at count 4, starts the
                    // main screen. count is not increased then, so any further tap starts it
                    // again.
                    if(count>2){
                        next.setText("Exit");
                    }
                    if(count>3){

                        Intent i = new Intent(info_page.this, gridviewmainclass.class);
                        startActivity(i);
                    }
                    else
                    {
                        img.setImageResource(images[count]);
                        info.setText(getResources().getString(infos[count]));
                        count++;
                    }

            }
        });

        // Same steps as the text handler and the same count, so taps on either one advance the
        // same page.
        imgr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(count>2){
                    next.setText("Exit");
                }
                if(count>3){

                    Intent i = new Intent(info_page.this, gridviewmainclass.class);
                    startActivity(i);
                }
                else
                {
                    img.setImageResource(images[count]);
                    info.setText(getResources().getString(infos[count]));
                    count++;
                }

            }
        });


    }
}
