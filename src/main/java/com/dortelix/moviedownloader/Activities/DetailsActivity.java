package com.dortelix.moviedownloader.Activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
 * Shows one movie passed through the launching Intent and offers a magnet link per quality: 720p,
 * 1080p, 3D and 2160p. It also listens for its own interstitial ad.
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
     * Magnet URIs per quality. Each stays null when the Intent carries no torrent of that quality.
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
    Dialog notorrentdialog;
    TextView peers1080;
    TextView peers2160;
    TextView peers3D;
    TextView peers720;
    TextView ratingt;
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
    Torrent torrent;
    TextView yeart;
    CardView cardView720p;
    CardView cardView1080p;
    CardView cardView3d;
    CardView cardView2160p;
    List<Torrent> torrents;
    Button tyesbtn;
    Button tnobtn;
    Handler handler = new Handler();
    View view = null;
    MaxInterstitialAd interstitialAd = null;
    MaxAdView adView = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = getIntent();
        setContentView(R.layout.activity_details);
        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(1024);
        // setStatusBarColor exists only from API 21. Colour 0 is fully transparent, so the content
        // laid out behind the status bar shows through.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }
        AudienceNetworkAds.initialize(this);
        MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        this.interstitialAd = maxInterstitialAd;
        // The listener is set before loadAd so that onAdLoaded reaches this activity.
        maxInterstitialAd.setListener(this);
        this.interstitialAd.loadAd();
        this.adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        // -1 is MATCH_PARENT, so the banner spans the full width at a fixed height taken from
        // resources.
        this.adView.setLayoutParams(new FrameLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.banner_height)));
        this.adView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        ((LinearLayout) findViewById(R.id.banner_details)).addView(this.adView);
        this.adView.loadAd();
        this.kenBurnsView = (KenBurnsView) findViewById(R.id.detailsposter);
        this.cardView720p = (CardView) findViewById(R.id.qual720p);
        this.cardView1080p = (CardView) findViewById(R.id.qual1080p);
        this.cardView3d = (CardView) findViewById(R.id.qual3d);
        this.cardView2160p = (CardView) findViewById(R.id.qual2160p);
        this.movienamet = (TextView) findViewById(R.id.moiviename);
        this.synopsist = (TextView) findViewById(R.id.synopsis);
        this.ratingt = (TextView) findViewById(R.id.rating);
        this.runtimet = (TextView) findViewById(R.id.runtime);
        this.yeart = (TextView) findViewById(R.id.year);
        this.size720 = (TextView) findViewById(R.id.size720p);
        this.seeds720 = (TextView) findViewById(R.id.seeds720p);
        this.peers720 = (TextView) findViewById(R.id.peers720p);
        this.size1080 = (TextView) findViewById(R.id.size1080p);
        this.seeds1080 = (TextView) findViewById(R.id.seeds1080p);
        this.peers1080 = (TextView) findViewById(R.id.peers1080p);
        this.size3D = (TextView) findViewById(R.id.size3d);
        this.seeds3D = (TextView) findViewById(R.id.seeds3d);
        this.peers3D = (TextView) findViewById(R.id.peers3d);
        this.size2160 = (TextView) findViewById(R.id.size2160p);
        this.seeds2160 = (TextView) findViewById(R.id.seeds2160p);
        this.peers2160 = (TextView) findViewById(R.id.peers2160p);
        this.download720 = (Button) findViewById(R.id.download720);
        this.download1080 = (Button) findViewById(R.id.download1080);
        this.download3D = (Button) findViewById(R.id.download3d);
        this.download2160 = (Button) findViewById(R.id.download2160);
        this.copy720 = (Button) findViewById(R.id.CopyUrl720);
        this.copy1080 = (Button) findViewById(R.id.CopyUrl1080);
        this.copy3D = (Button) findViewById(R.id.CopyUrl3d);
        this.copy2160 = (Button) findViewById(R.id.CopyUrl2160);
        // The dialog is built once here and reused by showdilog. Its transparent window background
        // leaves only the layout's own shape visible, and touches outside it do not close it.
        this.notorrentdialog = new Dialog(this);
        this.notorrentdialog.setContentView(R.layout.torrentclientdialog);
        this.notorrentdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.notorrentdialog.setCanceledOnTouchOutside(false);
        // Each download button opens the magnet for its quality, then requests a new interstitial.
        // A successful load schedules a delayed show through onAdLoaded.
        this.download720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.openMagneturi(detailsActivity.d720, DetailsActivity.this);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        this.download1080.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.openMagneturi(detailsActivity.d1080, DetailsActivity.this);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        this.download3D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.openMagneturi(detailsActivity.d3d, DetailsActivity.this);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        this.download2160.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.openMagneturi(detailsActivity.d2160, DetailsActivity.this);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        // Copy buttons put the magnet URI, not the torrent URL, on the clipboard.
        this.copy720.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.copyText(detailsActivity.d720);
                DetailsActivity detailsActivity2 = DetailsActivity.this;
                detailsActivity2.showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        this.copy1080.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.copyText(detailsActivity.d1080);
                DetailsActivity detailsActivity2 = DetailsActivity.this;
                detailsActivity2.showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        this.copy3D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.copyText(detailsActivity.d3d);
                DetailsActivity detailsActivity2 = DetailsActivity.this;
                detailsActivity2.showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        this.copy2160.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.copyText(detailsActivity.d2160);
                DetailsActivity detailsActivity2 = DetailsActivity.this;
                detailsActivity2.showAlert("Copied", "Magnet Url Copied", null, R.color.alertcolor);
                DetailsActivity.this.interstitialAd.loadAd();
            }
        });
        this.torrents = new ArrayList<>();
        // "torrentsize" is the number of extras "Torrent0" to "Torrent{n-1}". With the default of
        // 0, every quality card keeps its layout visibility.
        int intExtra = intent.getIntExtra("torrentsize", 0);
        String stringExtra = intent.getStringExtra("runtime");
        String stringExtra2 = intent.getStringExtra("year");
        String stringExtra3 = intent.getStringExtra("rating");
        String stringExtra4 = intent.getStringExtra("moviename");
        String stringExtra5 = intent.getStringExtra("synopsis");
        String stringExtra6 = intent.getStringExtra("LargePoster");
        // Only the first torrent of each quality is shown
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        // Quality labels must match exactly, including case ("3D", not "3d"). Any other label is
        // only logged.
        for (int i = 0; i < intExtra; i++) {
            // One item is added per pass, so index i in torrents is always the torrent just read.
            this.torrent = (Torrent) intent.getParcelableExtra("Torrent" + i);
            this.torrents.add(this.torrent);
            String url = this.torrents.get(i).getUrl();
            String quality = this.torrents.get(i).getQuality();
            String hash = this.torrents.get(i).getHash();
            int seeds = this.torrents.get(i).getSeeds();
            int peers = this.torrents.get(i).getPeers();
            String size = this.torrents.get(i).getSize();
            if (quality.equals("720p")) {
                if (!z) {
                    this.cardView720p.setVisibility(0);
                    this.size720.setText(size);
                    this.peers720.setText("" + peers);
                    this.seeds720.setText("" + seeds);
                    try {
                        // UTF-8 is supported on every Java platform, so this catch is not reached
                        // in practice. If it were, d720 would stay null.
                        this.d720 = generateMagneticUrl(hash, stringExtra4);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    z = true;
                }
            } else if (quality.equals("1080p")) {
                if (!z2) {
                    this.cardView1080p.setVisibility(0);
                    this.size1080.setText(size);
                    this.peers1080.setText("" + peers);
                    this.seeds1080.setText("" + seeds);
                    try {
                        this.d1080 = generateMagneticUrl(hash, stringExtra4);
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                    }
                    z2 = true;
                }
            } else if (quality.equals("3D")) {
                if (!z3) {
                    this.cardView3d.setVisibility(0);
                    this.size3D.setText(size);
                    this.peers3D.setText("" + peers);
                    this.seeds3D.setText("" + seeds);
                    try {
                        this.d3d = generateMagneticUrl(hash, stringExtra4);
                    } catch (UnsupportedEncodingException e3) {
                        e3.printStackTrace();
                    }
                    z3 = true;
                }
            } else if (quality.equals("2160p") && !z4) {
                this.cardView2160p.setVisibility(0);
                this.size2160.setText(size);
                this.peers2160.setText("" + peers);
                this.seeds2160.setText("" + seeds);
                try {
                    this.d2160 = generateMagneticUrl(hash, stringExtra4);
                } catch (UnsupportedEncodingException e4) {
                    e4.printStackTrace();
                }
                z4 = true;
            }
            Log.i("url", url + "  " + quality);
        }
        RequestOptions error = new RequestOptions().placeholder(R.drawable.placeholder).centerCrop().error(R.drawable.placeholder);
        // The "LargePoster" extra is loaded, blurred with radius 10 and cross-faded into the
        // KenBurnsView.
        Glide.with(this).load(stringExtra6).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new BlurTransformation(10))).into(this.kenBurnsView);
        this.movienamet.setText(stringExtra4);
        // The runtime is shown with an "m" suffix, e.g. "120" becomes "120m".
        this.runtimet.setText(stringExtra + "m");
        this.ratingt.setText(stringExtra3);
        this.synopsist.setText(stringExtra5);
        this.yeart.setText(stringExtra2);
    }

    /**
     * After 5000 ms the interstitial is shown only if it is still ready then. Each call posts
     * another runnable; the field keeps only the latest one.
     */
    private void showAdWithDelay() {
        Handler handler = this.handler;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (DetailsActivity.this.interstitialAd.isReady()) {
                    DetailsActivity.this.interstitialAd.showAd();
                }
            }
        };
        this.runnable = runnable;
        handler.postDelayed(runnable, 5000L);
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
     * Replaces the primary clip with str as plain text.
     */
    public void copyText(String str) {
        ((ClipboardManager) getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("yify", str));
    }

    /**
     * Builds a magnet URI from the hash, the display name and eight fixed trackers. For example,
     * hash "ABC" and name "Big Movie" give "magnet:?xt=urn:btih:ABC&dn=Big%20Movie", then eight
     * "&tr=" parameters. The hash is inserted unencoded.
     */
    public String generateMagneticUrl(String str, String str2) throws UnsupportedEncodingException {
        String str3 = "magnet:?xt=urn:btih:" + str + "&dn=";
        // URLEncoder turns spaces into "+", so those become "%20" for URI decoders. A literal "+"
        // in the name is already "%2B" at that point, so it is not affected.
        String str4 = str3 + URLEncoder.encode(str2, "utf-8").replace("+", "%20");
        Log.e("TAG", "after mName encode = " + str4);
        String[] strArr = {"udp://open.demonii.com:1337/announce", "udp://tracker.openbittorrent.com:80", "udp://tracker.coppersurfer.tk:6969", "udp://glotorrents.pw:6969/announce", "udp://tracker.opentrackr.org:1337/announce", "udp://torrent.gresille.org:80/announce", "udp://p4p.arenabg.com:1337", "udp://tracker.leechers-paradise.org:6969"};
        String str5 = "";
        // The bound 8 equals the array length, so adding or removing a tracker means changing
        // both.
        for (int i = 0; i < 8; i++) {
            str5 = str5 + "&tr=" + URLEncoder.encode(strArr[i], "utf-8").replace("+", "%20");
        }
        Log.e("TAG", "after tracker encode = " + str5);
        Log.e("TAG", "final magnetic url  = " + str4 + str5);
        return str4 + str5;
    }

    public void startBrowser(String str, Context context) {
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
            str = "https://" + str;
        }
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }

    /**
     * Only strings starting with "magnet:" are acted on; anything else is just logged.
     */
    public void openMagneturi(String str, Context context) {
        Log.e("TAG", "openMagneturi magnet");
        if (str.startsWith("magnet:")) {
            Log.e("TAG", "url starts with magnet");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            // Checking for a handler first keeps startActivity from throwing
            // ActivityNotFoundException. With no handler, the dialog offering a torrent client is
            // shown instead.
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
     * Both listeners are set again on every call. The "yes" button opens a store page in the
     * browser but does not dismiss the dialog.
     */
    private void showdilog() {
        this.notorrentdialog.show();
        this.tyesbtn = (Button) this.notorrentdialog.findViewById(R.id.tyesBtn);
        this.tnobtn = (Button) this.notorrentdialog.findViewById(R.id.tnoBtn);
        this.tyesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                DetailsActivity detailsActivity = DetailsActivity.this;
                detailsActivity.startBrowser("https://play.google.com/store/apps/details?id=com.utorrent.client", detailsActivity);
            }
        });
        this.tnobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                DetailsActivity.this.notorrentdialog.dismiss();
            }
        });
    }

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
        // A click on the ad also schedules another delayed show of the interstitial.
        showAdWithDelay();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Every successful load, including those requested by the buttons, leads to a show attempt
        // 5 seconds later.
        showAdWithDelay();
    }
}
