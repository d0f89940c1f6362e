// Stand-in for the YouTube Android Player API (com.google.android.youtube.player): no video is streamed.
package com.google.android.youtube.player;

/** The stand-in's initialization never fails, so it reports none of these. */
public enum YouTubeInitializationResult {
}
