package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult
 * (com.google.android.youtube.player, not served by any registry here). The stand-in player always
 * initialises, so no failure is ever reported.
 */
public enum YouTubeInitializationResult {
}
