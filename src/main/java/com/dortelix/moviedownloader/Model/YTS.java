/*
 * Plain holder for one movie as SearchActivity fills it from a list_movies.json entry, one setter
 * per JSON key, plus the list of its torrents. It implements neither Parcelable nor Serializable,
 * so it cannot itself travel as an Intent extra.
 */
package com.dortelix.moviedownloader.Model;

import java.util.List;

/**
 * One movie of a YTS API list page, with its torrents.
 */
public class YTS {
    /**
     * The id is only written; nothing here reads it back.
     */
    private int id;
    private String title;
    private int year;
    private double rating;
    private int runtime;
    private String synopsis;
    /**
     * Image addresses kept as strings, taken from medium_cover_image and large_cover_image.
     */
    private String mediumCoverImage;
    private String largeCoverImage;
    /**
     * Holds the list it is given, so later changes to that list show through the getter.
     */
    private List<Torrent> torrents;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getMediumCoverImage() {
        return mediumCoverImage;
    }

    public void setMediumCoverImage(String mediumCoverImage) {
        this.mediumCoverImage = mediumCoverImage;
    }

    public String getLargeCoverImage() {
        return largeCoverImage;
    }

    public void setLargeCoverImage(String largeCoverImage) {
        this.largeCoverImage = largeCoverImage;
    }

    public List<Torrent> getTorrents() {
        return torrents;
    }

    public void setTorrents(List<Torrent> torrents) {
        this.torrents = torrents;
    }
}
