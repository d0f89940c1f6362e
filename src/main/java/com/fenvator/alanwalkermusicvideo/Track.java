/*
 * Plain data holder for one track shown in a list row: title, thumbnail address, URL, uploader
 * name, length and like count, each kept as a String with a getter and a setter.
 */
package com.fenvator.alanwalkermusicvideo;

public class Track  {
    private String songTitle;
    private String songThumbnail;
    private String songUrl;
    private String songUsername;
    /**
     * A length in milliseconds, which TrackAdapter renders as mm:ss.
     */
    private String songDuration;
    private String songLike;

    /**
     * Values are stored as given. TrackAdapter later parses songDuration with Long.parseLong and
     * songLike with Integer.parseInt, so both must hold plain digits.
     */
    public Track(String songTitle, String songThumbnail, String songUrl, String songUsername, String songDuration,
                 String songLike){
        this.songTitle = songTitle;
        this.songThumbnail = songThumbnail;
        this.songUrl = songUrl;
        this.songUsername = songUsername;
        this.songDuration = songDuration;
        this.songLike = songLike;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    public String getSongThumbnail() {
        return songThumbnail;
    }

    public void setSongThumbnail(String songThumbnail) {
        this.songThumbnail = songThumbnail;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongUsername() {
        return songUsername;
    }

    public void setSongUsername(String songUsername) {
        this.songUsername = songUsername;
    }

    public String getSongDuration() {
        return songDuration;
    }

    public void setSongDuration(String songDuration) {
        this.songDuration = songDuration;
    }

    public String getSongLike() {
        return songLike;
    }

    public void setSongLike(String songLike) {
        this.songLike = songLike;
    }

}
