package com.quatetor.brazilgrouplinks.Frog;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.quatetor.brazilgrouplinks.R;

/**
 * The launcher: the "Recent Link" and "Categories" tabs of TabsPagerAdapter on a ViewPager.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
    }
}
