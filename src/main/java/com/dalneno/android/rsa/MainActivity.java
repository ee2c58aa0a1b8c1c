/*
 * Inflates activity_main and looks up its test1 and test2 buttons; only test1 gets a click
 * listener.
 */
package com.dalneno.android.rsa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {

    Button test1Button;
    Button test2Button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The casts assume these ids are Buttons in activity_main; a missing id yields null, and
        // the setOnClickListener call would then throw.
        test1Button = (Button) findViewById(R.id.test1);
        test2Button = (Button) findViewById(R.id.test2);

        test1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
