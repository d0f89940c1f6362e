/*
 * Holds one playlist entry as the list shows it: thumbnail address, video id, title, raw duration
 * text, view count and like count. VideoListActivity builds each one from its two API responses,
 * and VideoAdapter reads the getters to fill a row.
 */
package com.fenvator.alanwalkermusicvideo;

public class Video {
    //FUNGSI COSTUM MODEL

    private String vid_Thumb;
    /**
     * The value stored here by VideoListActivity is the bare videoId, which VideoPlayActivity
     * later hands to loadVideo.
     */
    private String vid_Url;
    private String vid_Title;
    /**
     * Kept as the raw duration text, such as PT4M13S; VideoAdapter turns it into clock form only
     * when a row is bound.
     */
    private String vid_Duration;
    /**
     * Views are a long, as view counts pass the int range; likes come from JSONObject.optInt.
     */
    private long vid_View;
    private int vid_like;

    /**
     * The constructor takes duration before views and likes, and VideoListActivity passes its
     * values in that same order.
     */
    public Video(String vid_Thumb, String vid_Url, String vid_Title, String vid_Duration, long vid_View, int vid_like ) {
        this.vid_Thumb = vid_Thumb;
        this.vid_Url = vid_Url;
        this.vid_Title = vid_Title;
        this.vid_Duration = vid_Duration;
        this.vid_View = vid_View;
        this.vid_like = vid_like;
    }

    public String getVid_Thumb() {
        return vid_Thumb;
    }

    public void setVid_Thumb(String vid_Thumb) {
        this.vid_Thumb = vid_Thumb;
    }

    public String getVid_Url() {
        return vid_Url;
    }

    public void setVid_Url(String vid_Url) {
        this.vid_Url = vid_Url;
    }

    public String getVid_Title() {
        return vid_Title;
    }

    public void setVid_Title(String vid_Title) {
        this.vid_Title = vid_Title;
    }

    public String getVid_Duration() { return vid_Duration; }

    public void setVid_Duration(String vid_Duration) { this.vid_Duration = vid_Duration; }

    public long getVid_View() {
        return vid_View;
    }

    public void setVid_View(long vid_View) {
        this.vid_View = vid_View;
    }

    public int getVid_like() {
        return vid_like;
    }

    public void setVid_like(int vid_like) {
        this.vid_like = vid_like;
    }
}
