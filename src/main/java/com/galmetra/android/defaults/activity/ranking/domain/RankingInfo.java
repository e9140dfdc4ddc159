/*
 * Plain holder pairing a ranking board's display name with the user data of its top entry, set and
 * read through getters and setters with no checks.
 */
package com.galmetra.android.defaults.activity.ranking.domain;

import com.galmetra.android.defaults.activity.app.mapper.UserInfo;

public class RankingInfo {

    private UserInfo championUser;//排行榜第一名信息
    private String   rankingName; //当前排行榜名称

    public UserInfo getChampionUser() {
        return championUser;
    }

    public String getRankingName() {
        return rankingName;
    }

    public void setChampionUser(UserInfo championUser) {
        this.championUser = championUser;
    }

    public void setRankingName(String rankingName) {
        this.rankingName = rankingName;
    }
}
