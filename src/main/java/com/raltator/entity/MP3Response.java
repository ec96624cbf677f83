/*
 * Holds the audio link; link has no setter, so it stays null unless the private field is filled
 * directly.
 */
package com.raltator.entity;

/**
 * Reply of the audio server: the link of the audio stream.
 */
public class MP3Response {

    private String link;

    public String getLink() {
        return link;
    }
}
