/*
 * Holds one playlist row: a Long id, null before insert and filled by PlaylistDao afterwards, and
 * a name.
 */
package com.raltator.entity;

/**
 * Entity mapped to table "PLAYLIST".
 */
public class Playlist {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here.
     */
    private Long id;
    private String name;

    public Playlist() {
    }

    public Playlist(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, as the add-to-playlist dialog lists it.
     */
    @Override
    public String toString() {
        // A playlist with a null name returns null here.
        return name;
    }
}
