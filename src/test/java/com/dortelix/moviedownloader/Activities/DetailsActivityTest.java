/*
 * Opens DetailsActivity the way a user does, by tapping a title in the New tab's grid against the
 * local YTS server. It then checks the details screen: the shown fields and which quality cards
 * appear, the download button with and without an app for magnet links, copying the link, and the
 * ad timing. Each test reuses the Intent produced by the tap, so the screen's data comes through
 * the tab's adapter rather than an Intent built by hand.
 */
package com.dortelix.moviedownloader.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.dortelix.moviedownloader.App;
import com.dortelix.moviedownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    // The stand-in's "Echoes of Brass": two 720p torrents, the first one shown, and one 1080p.
    private static final String MAGNET_720 = "magnet:?xt=urn:btih:BAE46B22A39EF85844159DA0A5DA55603254E5B8"
            + "&dn=Echoes%20of%20Brass&tr=udp%3A%2F%2Fopen.demonii.com%3A1337%2Fannounce&tr=";
    /**
     * Built fresh before every test from the tapped Intent; tests also read its d720 and
     * interstitialAd fields directly.
     */
    private DetailsActivity details;

    @Before
    public void openFromNewTab() throws Exception {
        // The server is static and stays up once started; this call does nothing when it is
        // already running.
        App.server(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.latest);
        // The first page arrives asynchronously, so the tap waits until the grid has items to find
        // the title in.
        App.await(() -> grid.getAdapter().getItemCount() > 0);
        Intent intent = App.tap(main, grid, "Echoes of Brass");
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMovieAndOneCardPerQualityPresent() {
        assertEquals("Echoes of Brass", text(R.id.moiviename));
        assertEquals("143m", text(R.id.runtime));
        assertEquals("6.0", text(R.id.rating));
        assertEquals("2018", text(R.id.year));
        assertTrue(text(R.id.synopsis).contains("echoes of brass"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.qual720p).getVisibility());
        // Size, seeds and peers of the first 720p torrent, joined with spaces for one comparison.
        assertEquals("7.40 GB 367 194", text(R.id.size720p) + " " + text(R.id.seeds720p) + " " + text(R.id.peers720p));
        assertEquals(View.VISIBLE, details.findViewById(R.id.qual1080p).getVisibility());
        // Qualities absent from the movie's torrents hide their cards.
        assertEquals(View.GONE, details.findViewById(R.id.qual3d).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.qual2160p).getVisibility());
    }

    @Test
    public void downloadOpensTheMagnetInATorrentApp() {
        Intent magnet = new Intent(Intent.ACTION_VIEW, Uri.parse(details.d720));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "a.torrent.app";
        app.activityInfo.name = "Client";
        // Registering an activity for exactly this magnet Intent makes the package manager report
        // a handler, which is the branch that starts the Intent directly.
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(magnet, app);
        details.findViewById(R.id.download720).performClick();
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().startsWith(MAGNET_720));
        // Counts tracker parameters: splitting on "&tr=" gives one more piece than there are
        // separators, so "a&tr=b&tr=c" splits into 3 pieces, which means 2 trackers.
        assertEquals(8, started.getDataString().split("&tr=").length - 1);
    }

    @Test
    public void downloadWithoutTorrentAppOffersTheStoreOrCloses() {
        // With no handler registered, the click shows a dialog instead of starting an activity.
        details.findViewById(R.id.download720).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tyesBtn).performClick();
        Intent store = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.utorrent.client", store.getDataString());
        dialog.findViewById(R.id.tnoBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void copyPutsTheMagnetOnTheClipboard() {
        details.findViewById(R.id.CopyUrl720).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService("clipboard");
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(MAGNET_720));
        assertTrue(App.shows(details, "Magnet Url Copied"));
    }

    @Test
    public void bannerIsAddedAndInterstitialShowsFiveSecondsAfterANewLoad() {
        LinearLayout banner = details.findViewById(R.id.banner_details);
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);
        // Six seconds without a click must leave no interstitial ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(details.interstitialAd.isReady());
        details.findViewById(R.id.CopyUrl1080).performClick();
        // After the copy click, the interstitial must be ready by 4.9 s and no longer ready by 5.1
        // s, the moment at which the test name says it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(details.interstitialAd.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(details.interstitialAd.isReady());
    }
}
