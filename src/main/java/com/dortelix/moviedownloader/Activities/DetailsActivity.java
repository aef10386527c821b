/*
 * Shows one movie's details taken from the launching Intent. For each of four qualities it shows a
 * card with size, seeds, peers and two buttons that open or copy a magnet URI built from that
 * torrent's hash. onCreate reads the extras, binds the views and fills each card from the first
 * torrent of its quality; the magnet fields it sets are later read by the click listeners. Opening
 * a URI first checks that some installed activity can view it and otherwise shows a dialog that
 * offers a store page. A MAX interstitial and banner are loaded here, and the listener callbacks
 * show the interstitial five seconds after it loads or is clicked, through the shared Handler.
 */
package com.dortelix.moviedownloader.Activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dortelix.moviedownloader.Model.Torrent;
import com.dortelix.moviedownloader.R;
import com.facebook.ads.AudienceNetworkAds;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Implements MaxAdListener so the interstitial's load and click events come back to this activity
 * through setListener in onCreate.
 */
public class DetailsActivity extends BaseActivity implements MaxAdListener {
    String c1080;
    String c2160;
    String c3d;
    String c720;
    Button copy1080;
    Button copy2160;
    Button copy3D;
    Button copy720;
    /**
     * The d fields hold the magnet URIs that onCreate builds from the first torrent of each
     * quality. Such a field stays null when the extras hold no torrent of that quality or when
     * building the URI threw.
     */
    String d1080;
    String d2160;
    String d3d;
    String d720;
    Button download1080;
    Button download2160;
    Button download3D;
    Button download720;
    KenBurnsView kenBurnsView;
    TextView movienamet;
    /**
     * Built once in onCreate and shown by showdilog each time a magnet URI has no activity to
     * handle it.
     */
    Dialog notorrentdialog;
    TextView peers1080;
    TextView peers2160;
    TextView peers3D;
    TextView peers720;
    TextView ratingt;
    /**
     * Holds the last task posted by showAdWithDelay; each call replaces the reference, but tasks
     * posted earlier stay queued.
     */
    Runnable runnable;
    TextView runtimet;
    TextView seeds1080;
    TextView seeds2160;
    TextView seeds3D;
    TextView seeds720;
    TextView size1080;
    TextView size2160;
    TextView size3D;
    TextView size720;
    TextView synopsist;
    CollapsingToolbarLayout toolbarLayout;
    /**
     * Left holding the last torrent read by the loop in onCreate.
     */
    Torrent torrent;
    TextView yeart;
    CardView cardView720p;
    CardView cardView1080p;
    CardView cardView3d;
    CardView cardView2160p;
    /**
     * Torrent extras in index order. The loop adds entry i and reads it back at once, so the list
     * index matches the extra's number.
     */
    List<Torrent> torrents;
    Button tyesbtn;
    Button tnobtn;
    /**
     * Created with the activity, so it uses the looper of the thread that constructs it. It delays
     * the interstitial, and onDestroy clears its queue.
     */
    Handler handler = new Handler();
    View view = null;
    /**
     * Created in onCreate and asked to load again after every download or copy click.
     */
    MaxInterstitialAd interstitialAd = null;
    MaxAdView adView = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = getIntent();
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_details);
        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor exists only from Lollipop. A transparent bar lets the content laid out
        // behind it show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The Audience Network SDK is initialized before the MAX ads below are created and loaded.
        AudienceNetworkAds.initialize(this);
        this.interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        // The listener is set before loadAd, so the first load already reaches onAdLoaded here.
        this.interstitialAd.setListener(this);
        this.interstitialAd.loadAd();
        this.adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        // The banner spans the full width at a fixed height taken from resources.
        this.adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.banner_height)));
        this.adView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        ((LinearLayout) findViewById(R.id.banner_details)).addView(this.adView);
        this.adView.loadAd();
        this.kenBurnsView = findViewById(R.id.detailsposter);
        this.cardView720p = findViewById(R.id.qual720p);
        this.cardView1080p = findViewById(R.id.qual1080p);
        this.cardView3d = findViewById(R.id.qual3d);
        this.cardView2160p = findViewById(R.id.qual2160p);
        this.movienamet = findViewById(R.id.moiviename);
        this.synopsist = findViewById(R.id.synopsis);
        this.ratingt = findViewById(R.id.rating);
        this.runtimet = findViewById(R.id.runtime);
        this.yeart = findViewById(R.id.year);
        this.size720 = findViewById(R.id.size720p);
        this.seeds720 = findViewById(R.id.seeds720p);
        this.peers720 = findViewById(R.id.peers720p);
        this.size1080 = findViewById(R.id.size1080p);
        this.seeds1080 = findViewById(R.id.seeds1080p);
        this.peers1080 = findViewById(R.id.peers1080p);
        this.size3D = findViewById(R.id.size3d);
        this.seeds3D = findViewById(R.id.seeds3d);
        this.peers3D = findViewById(R.id.peers3d);
        this.size2160 = findViewById(R.id.size2160p);
        this.seeds2160 = findViewById(R.id.seeds2160p);
        this.peers2160 = findViewById(R.id.peers2160p);
        this.download720 = findViewById(R.id.download720);
        this.download1080 = findViewById(R.id.download1080);
        this.download3D = findViewById(R.id.download3d);
        this.download2160 = findViewById(R.id.download2160);
        this.copy720 = findViewById(R.id.CopyUrl720);
        this.copy1080 = findViewById(R.id.CopyUrl1080);
        this.copy3D = findViewById(R.id.CopyUrl3d);
        this.copy2160 = findViewById(R.id.CopyUrl2160);
        // The dialog and its layout are built once. The transparent window background lets the
        // layout's own shape show, and a touch outside does not close it.
        this.notorrentdialog = new Dialog(this);
        this.notorrentdialog.setContentView(R.layout.torrentclientdialog);
        this.notorrentdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.notorrentdialog.setCanceledOnTouchOutside(false);
        // Each download button opens its quality's magnet URI and then reloads the interstitial. A
        // successful load calls onAdLoaded, which shows the ad five seconds later.
        this.download720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMagneturi(d720, DetailsActivity.this);
                interstitialAd.loadAd();
            }
        });
        this.download1080.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMagneturi(d1080, DetailsActivity.this);
                interstitialAd.loadAd();
            }
        });
        this.download3D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMagneturi(d3d, DetailsActivity.this);
                interstitialAd.loadAd();
            }
        });
        this.download2160.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMagneturi(d2160, DetailsActivity.this);
                interstitialAd.loadAd();
            }
        });
        // Each copy button puts its quality's magnet URI on the clipboard, shows a confirmation
        // banner and reloads the interstitial. It copies the same URI the matching download button
        // opens.
        this.copy720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(d720);
                showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                interstitialAd.loadAd();
            }
        });
        this.copy1080.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(d1080);
                showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                interstitialAd.loadAd();
            }
        });
        this.copy3D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(d3d);
                showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                interstitialAd.loadAd();
            }
        });
        this.copy2160.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(d2160);
                showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                interstitialAd.loadAd();
            }
        });
        this.torrents = new ArrayList<>();
        // The count defaults to 0, so without this extra the loop runs zero times and no quality
        // card is filled.
        int torrentSize = intent.getIntExtra("torrentsize", 0);
        String runtime = intent.getStringExtra("runtime");
        String year = intent.getStringExtra("year");
        String rating = intent.getStringExtra("rating");
        String movieName = intent.getStringExtra("moviename");
        String synopsis = intent.getStringExtra("synopsis");
        // This key is "LargePoster" with capitals, unlike the other lower-case keys.
        String largePoster = intent.getStringExtra("LargePoster");
        // Only the first torrent of each quality is shown
        boolean shown720 = false;
        boolean shown1080 = false;
        boolean shown3d = false;
        boolean shown2160 = false;
        // Extras are keyed "Torrent" plus the index; with torrentsize 3 the keys Torrent0,
        // Torrent1 and Torrent2 are read. Matching on the quality string is exact and
        // case-sensitive, so any other value is only logged.
        for (int i = 0; i < torrentSize; i++) {
            this.torrent = intent.getParcelableExtra("Torrent" + i);
            this.torrents.add(this.torrent);
            String url = this.torrents.get(i).getUrl();
            String quality = this.torrents.get(i).getQuality();
            String hash = this.torrents.get(i).getHash();
            int seeds = this.torrents.get(i).getSeeds();
            int peers = this.torrents.get(i).getPeers();
            String size = this.torrents.get(i).getSize();
            if (quality.equals("720p")) {
                if (!shown720) {
                    this.cardView720p.setVisibility(View.VISIBLE);
                    this.size720.setText(size);
                    // Concatenating with "" turns the int into a String. TextView.setText(int)
                    // would treat the number as a string resource ID.
                    this.peers720.setText("" + peers);
                    this.seeds720.setText("" + seeds);
                    // If encoding throws, the card is still shown and the quality is still marked
                    // as shown, so later torrents of that quality do not retry.
                    try {
                        this.d720 = generateMagneticUrl(hash, movieName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    shown720 = true;
                }
            } else if (quality.equals("1080p")) {
                if (!shown1080) {
                    this.cardView1080p.setVisibility(View.VISIBLE);
                    this.size1080.setText(size);
                    this.peers1080.setText("" + peers);
                    this.seeds1080.setText("" + seeds);
                    try {
                        this.d1080 = generateMagneticUrl(hash, movieName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    shown1080 = true;
                }
            } else if (quality.equals("3D")) {
                if (!shown3d) {
                    this.cardView3d.setVisibility(View.VISIBLE);
                    this.size3D.setText(size);
                    this.peers3D.setText("" + peers);
                    this.seeds3D.setText("" + seeds);
                    try {
                        this.d3d = generateMagneticUrl(hash, movieName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    shown3d = true;
                }
            } else if (quality.equals("2160p") && !shown2160) {
                this.cardView2160p.setVisibility(View.VISIBLE);
                this.size2160.setText(size);
                this.peers2160.setText("" + peers);
                this.seeds2160.setText("" + seeds);
                try {
                    this.d2160 = generateMagneticUrl(hash, movieName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                shown2160 = true;
            }
            Log.i("url", url + "  " + quality);
        }
        // The poster URL is loaded with a crossfade and a blur of radius 10 into the KenBurnsView.
        Glide.with(this).load(largePoster).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new BlurTransformation(10))).into(this.kenBurnsView);
        this.movienamet.setText(movieName);
        // The runtime gets an "m" suffix, so "120" shows as "120m".
        this.runtimet.setText(runtime + "m");
        this.ratingt.setText(rating);
        this.synopsist.setText(synopsis);
        this.yeart.setText(year);
    }

    /**
     * Posts a task that shows the interstitial after 5000 ms, but only if it reports ready by
     * then. Two calls within five seconds queue two tasks, and both may try to show.
     */
    private void showAdWithDelay() {
        this.runnable = new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        };
        this.handler.postDelayed(this.runnable, 5000L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending interstitial runnable would otherwise run for the finished screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Replaces the primary clip with the text as plain text.
     */
    public void copyText(String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("yify", text));
    }

    /**
     * Builds a magnet URI from the info hash, the URL-encoded name and a fixed list of trackers.
     * URLEncoder writes spaces as '+', so each '+' becomes %20; a literal plus is already %2B and
     * is left alone. For example, hash "ABC" and name "Big Movie" give
     * "magnet:?xt=urn:btih:ABC&dn=Big%20Movie", followed by one &tr= parameter per tracker. UTF-8
     * support is required of every Java platform, so the declared exception does not occur in
     * practice.
     */
    public String generateMagneticUrl(String hash, String name) throws UnsupportedEncodingException {
        String magnetUrl = "magnet:?xt=urn:btih:" + hash + "&dn=" + URLEncoder.encode(name, "utf-8").replace("+", "%20");
        Log.e("TAG", "after mName encode = " + magnetUrl);
        String[] trackers = {"udp://open.demonii.com:1337/announce", "udp://tracker.openbittorrent.com:80", "udp://tracker.coppersurfer.tk:6969", "udp://glotorrents.pw:6969/announce", "udp://tracker.opentrackr.org:1337/announce", "udp://torrent.gresille.org:80/announce", "udp://p4p.arenabg.com:1337", "udp://tracker.leechers-paradise.org:6969"};
        String trackerParams = "";
        for (int i = 0; i < trackers.length; i++) {
            trackerParams = trackerParams + "&tr=" + URLEncoder.encode(trackers[i], "utf-8").replace("+", "%20");
        }
        Log.e("TAG", "after tracker encode = " + trackerParams);
        Log.e("TAG", "final magnetic url  = " + magnetUrl + trackerParams);
        return magnetUrl + trackerParams;
    }

    public void startBrowser(String url, Context context) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Acts only on strings that start with "magnet:"; any other string is only logged.
     * queryIntentActivities lists the activities that can VIEW the URI. With at least one, it
     * starts the intent; with none, it shows the dialog.
     */
    public void openMagneturi(String magnetUri, Context context) {
        Log.e("TAG", "openMagneturi magnet");
        if (magnetUri.startsWith("magnet:")) {
            Log.e("TAG", "url starts with magnet");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(magnetUri));
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
                Log.e("TAG", "yes act to handle");
                return;
            }
            showdilog();
            Log.e("TAG", "No act to handle");
            return;
        }
        Log.e("TAG", "url does not starts with magnet");
    }

    /**
     * Shows the dialog, then finds its buttons; the lookup works because onCreate already set the
     * dialog's content. Listeners are set again on each call and replace the earlier ones. Yes
     * opens the client's store page in a browser, and No only dismisses.
     */
    private void showdilog() {
        this.notorrentdialog.show();
        this.tyesbtn = this.notorrentdialog.findViewById(R.id.tyesBtn);
        this.tnobtn = this.notorrentdialog.findViewById(R.id.tnoBtn);
        this.tyesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startBrowser("https://play.google.com/store/apps/details?id=com.utorrent.client", DetailsActivity.this);
            }
        });
        this.tnobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notorrentdialog.dismiss();
            }
        });
    }

    /**
     * Display, hide and failure events need no action here; only load and click schedule a show.
     */
    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public void onAdLoadFailed(String str, MaxError maxError) {
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        // A click on the interstitial schedules another delayed show of the same ad object.
        showAdWithDelay();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Runs after the first load and after each reload from a button click, each time queuing a
        // show five seconds later.
        showAdWithDelay();
    }
}
