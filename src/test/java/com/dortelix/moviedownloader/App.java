package com.dortelix.moviedownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Test helpers: the YTS stand-in on the yts.api port, the main looper, what a screen shows. */
public final class App {
    private static HttpServer server;

    public static void server(boolean up) throws Exception {
        if (up && server == null) {
            int port = URI.create(System.getProperty("yts.api")).getPort();
            server = (HttpServer) Class.forName("YtsServer").getMethod("start", int.class).invoke(null, port);
        } else if (!up && server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Stops the stand-in; on its port each request gets the status and body once gate is open. */
    public static HttpServer answer(CountDownLatch gate, int status, String body) throws Exception {
        server(false);
        int port = URI.create(System.getProperty("yts.api")).getPort();
        HttpServer answer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        answer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        answer.start();
        return answer;
    }

    /** Runs the main looper, 10 ms of its clock at a time, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A cell that the grid's adapter has bound to the position. */
    private static View cell(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The text that the grid's adapter binds into the view id, position by position. */
    public static List<String> column(RecyclerView grid, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) cell(grid, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the grid's cell with the title and returns the Intent that the tap starts. */
    public static Intent tap(Activity activity, RecyclerView grid, String title) {
        cell(grid, column(grid, R.id.gridmovietitle).indexOf(title)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
