/*
 * Holds one list entry: a display name, an int song value (a raw resource id where
 * NSongListActivity builds the list) and a favourite flag, each with a getter and setter.
 */
package com.dalrinor.English.ringtone.New;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so Java serialization can write the whole entry.
 */
public class MainBeen implements Serializable {
    public String mainName;
    public int SongData;
    public boolean Fav;

    public MainBeen(String mainName, int songData, boolean fav) {
        this.mainName = mainName;
        SongData = songData;
        Fav = fav;
    }

    public String getMainName() {
        return mainName;
    }

    public int getSongData() {
        return SongData;
    }

    public boolean isFav() {
        return Fav;
    }

    public void setFav(boolean fav) {
        Fav = fav;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public void setSongData(int songData) {
        SongData = songData;
    }
}
