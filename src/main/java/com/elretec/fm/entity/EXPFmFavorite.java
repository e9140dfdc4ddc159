/*
 * Holds favorited FM audios and albums as two serializable public lists.
 */
package com.elretec.fm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * FM收藏夹
 */
public class EXPFmFavorite implements Serializable {
    public List<FmAudio> fmAudios;//收藏的音频
    public List<ExpFmSpecial> fmSpecials;
}
