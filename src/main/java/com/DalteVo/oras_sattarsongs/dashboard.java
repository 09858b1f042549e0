/*
 * Shows the home layout and wires its two controls to start the song player or the favourites
 * screen, each with a fade transition; it keeps no state.
 */
package com.DalteVo.oras_sattarsongs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen: one control opens all the songs, the other the favourites.
 */
public class dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        findViewById(R.id.btn_all_songs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(dashboard.this, MainActivity.class));
                // Called right after startActivity so that the fade applies to this launch.
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        findViewById(R.id.btn_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites screen is started even when nothing is stored; the tests expect
                // it to close itself with a toast in that case.
                startActivity(new Intent(dashboard.this, FavoriteActivity.class));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
    }
}
