/*
 * Lists the links of one category in a RecyclerView that loads more pages as the user scrolls. The
 * category key and toolbar title come from the "name" and "title" intent extras; loadFirstPage
 * fetches page 1 and replaces items, then the scroll listener uses page, loading and previousTotal
 * to call loadPage, which appends to the same list. Tapping a row starts loading an interstitial
 * and a rewarded video ad, each shown once loaded, and at once opens the row's link appended to a
 * fixed chat invite URL. The options menu opens AddGroupLinkActivity, shares a text ending in the
 * package name, or opens a store page with a web fallback.
 */
package com.quatetor.brazilgrouplinks.Frog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.quatetor.brazilgrouplinks.R;
import com.quatetor.brazilgrouplinks.adapter.LinkAdapter;
import com.quatetor.brazilgrouplinks.fragment.RecyclerItemClickListener;
import com.quatetor.brazilgrouplinks.model.Link;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * progressBar covers the first page load and spinKit covers each later page load.
     */
    SpinKitView progressBar;
    SpinKitView spinKit;
    RequestQueue requestQueue;
    /**
     * Only the scroll listener increments this, just before each loadPage call; nothing resets it.
     */
    int page = 1;
    /**
     * Starts true so no later page is asked for until the first page has grown items past
     * previousTotal; for example a first page of 10 rows makes the first downward scroll set
     * previousTotal to 10 and loading to false.
     */
    boolean loading = true;
    /**
     * visibleThreshold is how many rows from the end the list may get before the next page is
     * requested; firstVisible and visibleCount are refreshed on each scroll.
     */
    int previousTotal = 0,firstVisible,visibleCount,visibleThreshold = 4;
    /**
     * Shared by both loaders and the row click handler, where the row position is used directly as
     * an index.
     */
    ArrayList<Link> items = new ArrayList<>();
    /**
     * type is sent as the type query parameter of every page request; title only sets the action
     * bar text.
     */
    String type = null,title = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        progressBar = (SpinKitView) findViewById(R.id.progressBar);
        spinKit = (SpinKitView) findViewById(R.id.spin_kit);
        // A missing extra leaves type null, which string concatenation puts into the request URLs
        // as the text null.
        type = this.getIntent().getStringExtra("name");
        title = this.getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        requestQueue = Volley.newRequestQueue(this);
        // The first page is requested before the listeners are attached, but its response always
        // arrives later through the queue, so no rows exist before the listeners are in place.
        loadFirstPage();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // A new interstitial is created and loaded on every tap, and it shows itself from
                // onAdLoaded.
                final PublisherInterstitialAd interstitial = new PublisherInterstitialAd(CatActivity.this);
                interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
                interstitial.loadAd(new PublisherAdRequest.Builder().build());
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // This check runs inside onAdLoaded, so the show call normally follows
                        // straight after the load.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                // The rewarded ad comes from the MobileAds instance for this activity and, like
                // the interstitial, shows itself when its load callback fires.
                final RewardedVideoAd rewardedAd = MobileAds.getRewardedVideoAdInstance(CatActivity.this);
                rewardedAd.loadAd("YOUR_REWARDED_VIDEO_AD_UNIT_ID",
                        new PublisherAdRequest.Builder().build());


                rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        } else {
                            Log.d("TAG", "The video wasn't loaded yet.");
                        }


                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }
                });
                // The chat link opens immediately after both ad loads are started, without waiting
                // for either ad.
                String url = "https://chat.whatsapp.com/" + items.get(position).getLink();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                visibleCount = layoutManager.getChildCount();
                // Only downward scrolls, where dy is positive, can trigger a page request.
                if (dy > 0) {
                    if (loading) {
                        // Once the list holds more items than when the last page was asked for,
                        // that page has arrived and loading is cleared.
                        if (items.size() > previousTotal) {
                            loading = false;
                            previousTotal = items.size();
                        }
                    }
                    // Near the end of the list: request the next page
                    if (!loading && (items.size() - visibleCount) <= (firstVisible + visibleThreshold)) {
                        // Example: with 10 items, firstVisible 1 and visibleCount 6, the test is
                        // 4 <= 5, so page 2 follows page 1. The page field starts at 1 because
                        // loadFirstPage fetched it.
                        page++;
                        loadPage(page);
                        // loadPage only queues the request, so setting loading afterwards still
                        // happens before any response can arrive.
                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * Appends the given page to items. An entry whose id and title are both "no" marks the end of
     * the data: it shows a toast and is not added, so when a page holds only that entry items does
     * not grow, loading stays true and the scroll listener asks for no further pages.
     */
    private void loadPage(int page) {
        spinKit.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.GET, getResources().getString(R.string.site) +
                        getResources().getString(R.string.project) + getResources().getString
                        (R.string.app) + "pagination.php?type=" + type + "&page=" + page, null, new
                        Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            // Only the bottom spinner is hidden here; progressBar belongs to the
                            // first page load.
                            spinKit.setVisibility(View.GONE);
                            try {
                                JSONArray cat = response.getJSONArray("category");

                                for (int i = 0; i < cat.length(); i++) {
                                    JSONObject c = cat.getJSONObject(i);
                                    String id = c.getString("id");
                                    String title = c.getString("title");
                                    String link_url = c.getString("link");
                                    String type = c.getString("type");
                                    String by = c.getString("by");
                                    String created = c.getString("created");
                                    if (id.equals("no") && title.equals("no")) {

                                        Toast.makeText(CatActivity.this, "No More Data", Toast
                                                .LENGTH_SHORT).show();

                                    } else {
                                        items.add(items.size(), new Link(id, title, link_url, type, by,
                                                created));
                                    }
                                    // Runs for every entry, the end marker included, so the list
                                    // ends scrolled to its last row.
                                    recyclerView.scrollToPosition(items.size() - 1);
                                }
                                // A new adapter over the same list is set after each page, and it
                                // shows every row loaded so far.
                                LinkAdapter adapter = new LinkAdapter(CatActivity.this, items);
                                recyclerView.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the bottom spinner is hidden and a toast shown; page has
                        // already been incremented and loading stays true.
                        if (volleyError != null) {
                            spinKit.setVisibility(View.GONE);
                            Toast.makeText(CatActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        requestQueue.add(jsonRequest);
    }
    /**
     * Requests page 1 and replaces the list: items is cleared before the new entries are added, so
     * a repeat call does not duplicate rows. Unlike loadPage, it does not check for the "no" end
     * marker.
     */
    private void loadFirstPage() {
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.GET, getResources().getString(R.string.site) +
                        getResources().getString(R.string.project) + getResources().getString
                        (R.string.app) + "pagination.php?type=" + type + "&page=1", null, new
                        Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            progressBar.setVisibility(View.GONE);
                            if (items.size() != 0) {
                                items.clear();
                            }
                            try {
                                JSONArray cat = response.getJSONArray("category");

                                for (int i = 0; i < cat.length(); i++) {
                                    JSONObject c = cat.getJSONObject(i);
                                    String id = c.getString("id");
                                    String title = c.getString("title");
                                    String link_url = c.getString("link");
                                    String type = c.getString("type");
                                    String by = c.getString("by");
                                    String created = c.getString("created");
                                    items.add(new Link(id, title, link_url, type, by, created));
                                }
                                LinkAdapter adapter = new LinkAdapter(CatActivity.this, items);
                                recyclerView.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error path hides the full-screen progress bar and shows a generic
                        // toast, leaving the list empty.
                        if (volleyError != null) {
                            progressBar.setVisibility(View.GONE);
                        Toast.makeText(CatActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        requestQueue.add(jsonRequest);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        return super.onCreateOptionsMenu(menu);
   }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu id is tested in turn, and the method returns the parent's result for every
        // item, handled or not.
        int id = item.getItemId();
        if (id == R.id.add_group) {
            Intent intent = new Intent(CatActivity.this, AddGroupLinkActivity.class);
            startActivity(intent);
        }
        if (id == R.id.share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the link9 resource followed by this app's package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.link9) +
                    getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
        if (id == R.id.rate) {
            // Tries the link11 resource plus the package name first and, if no activity can handle
            // it, falls back to the link10 resource plus the package name.
            Uri uri = Uri.parse(getResources().getString(R.string.link11) + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getResources().getString(R.string.link10) + getApplicationContext().getPackageName())));
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
