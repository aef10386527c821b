/*
 * Builds the launcher screen: a ViewPager of three fragment pages whose tab labels come from
 * titles, and a search field whose editor action passes its text to SearchActivity as the "query"
 * extra. API is the shared base address to which SearchActivity appends list_movies.json. Setting
 * the yts.api system property before the class loads points it at another server.
 */
package com.dortelix.moviedownloader.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortelix.moviedownloader.Fragments.New;
import com.dortelix.moviedownloader.Fragments.Popular;
import com.dortelix.moviedownloader.Fragments.Recommended;
import com.dortelix.moviedownloader.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The launcher screen: the tabs New, Popular and Recommended over a ViewPager, and a search field
 * that opens SearchActivity.
 */
public class MainActivity extends BaseActivity {
    /**
     * The YTS API address, read once from the system property "yts.api".
     */
    public static final String API = System.getProperty("yts.api", "https://yts.mx/api/v2/");

    /**
     * Sets both the page count and the tab labels, so adding a title adds a page; getItem hands
     * any position past 1 a Recommended fragment.
     */
    private final String[] titles = {"New", "Popular", "Recommended"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // With this behaviour only the page on screen is resumed; the other pages stay created but
        // are not resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new New();
                }
                return position == 1 ? new Popular() : new Recommended();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // With three pages, a limit of 2 keeps every page attached whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        ((EditText) findViewById(R.id.searchfield)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Runs for any editor action or key. An empty field still starts a search with an
                // empty query, and returning true consumes the action.
                startActivity(new Intent(MainActivity.this, SearchActivity.class).putExtra("query", textView.getText().toString()));
                return true;
            }
        });
    }
}
