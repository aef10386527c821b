/*
 * Holds one torrent's link, hash, quality, seed and peer counts and size text, and flattens them
 * into a Parcel. writeToParcel and the Parcel constructor must list the six fields in the same
 * order (url, hash, quality, seeds, peers, size), because a Parcel is read back by position.
 * Swapping two writes without the matching reads scrambles every later field.
 */
package com.dortelix.moviedownloader.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One torrent of a movie as the YTS API lists it. Parcelable, so that the adapters can hand it to
 * DetailsActivity as an Intent extra.
 */
public class Torrent implements Parcelable {
    private String url;
    private String hash;
    private String quality;
    private int seeds;
    private int peers;
    /**
     * The size as the API's text, such as "7.40 GB", not a number of bytes.
     */
    private String size;

    public Torrent() {
    }

    protected Torrent(Parcel in) {
        url = in.readString();
        hash = in.readString();
        quality = in.readString();
        seeds = in.readInt();
        peers = in.readInt();
        size = in.readString();
    }

    /**
     * Parcelable requires this static field: the platform calls createFromParcel to rebuild each
     * Torrent and newArray for typed arrays.
     */
    public static final Creator<Torrent> CREATOR = new Creator<Torrent>() {
        @Override
        public Torrent createFromParcel(Parcel in) {
            return new Torrent(in);
        }

        @Override
        public Torrent[] newArray(int size) {
            return new Torrent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(hash);
        dest.writeString(quality);
        dest.writeInt(seeds);
        dest.writeInt(peers);
        dest.writeString(size);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getSeeds() {
        return seeds;
    }

    public void setSeeds(int seeds) {
        this.seeds = seeds;
    }

    public int getPeers() {
        return peers;
    }

    public void setPeers(int peers) {
        this.peers = peers;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
