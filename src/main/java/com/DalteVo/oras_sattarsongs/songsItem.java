/*
 * Immutable value holder for one song: the three fields are set once in the constructor and read
 * only through getters.
 */
package com.DalteVo.oras_sattarsongs;

/**
 * One song of a list: its title, key_id (the 1-based song number as text, also the favourites'
 * key) and songID (the 0-based number, so raw/m(songID + 1) is its sound).
 */
public class songsItem {
    private final String title;
    private final String key_id;
    /**
     * Example: the third song has key_id "3" and songID 2, so its sound is raw/m3.
     */
    private final int songID;

    public songsItem(String title, String key_id, int songID) {
        this.title = title;
        this.key_id = key_id;
        this.songID = songID;
    }

    public String getTitle() {
        return title;
    }

    public String getKey_id() {
        return key_id;
    }

    public int getSongID() {
        return songID;
    }
}
