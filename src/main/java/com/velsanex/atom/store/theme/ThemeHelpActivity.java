/*
 * Shows a fixed help layout and closes the screen when its close image is tapped.
 */
package com.velsanex.atom.store.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.base.BaseActivity;

public class ThemeHelpActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ImageView closeButton = (ImageView) findViewById(R.id.themeHelpCloseImageView);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() closes this screen and returns to whichever screen opened it.
                finish();
            }
        });
    }
}
