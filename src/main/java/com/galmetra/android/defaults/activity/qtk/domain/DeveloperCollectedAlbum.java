/*
 * Carries one album record that is read from JSON and passed between Android components. Gson
 * fills the fields through their @SerializedName keys, and several of these keys accept two
 * spellings. The class pairs writeToParcel with a Parcel constructor and CREATOR, so instances can
 * travel inside Intents and Bundles. The announcer, the latest and recommended tracks, the track
 * list and the price details reuse model types from the imported opensdk package, which are
 * themselves Parcelable. The only logic beyond the accessors is the parcel round trip, whose write
 * and read sequences must keep the same field order.
 */
package com.galmetra.android.defaults.activity.qtk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.LastUpTrack;
import com.ximalaya.ting.android.opensdk.model.album.RecommendTrack;
import com.ximalaya.ting.android.opensdk.model.pay.AlbumPriceTypeDetail;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

/**
 * Parcelable is implemented by hand, so every field added to the class needs a matching write in
 * writeToParcel and a matching read in the Parcel constructor. Without both, the field is silently
 * lost when an instance crosses a Parcel.
 */
public class DeveloperCollectedAlbum implements Parcelable {

    /**
     * Gson reads the id from either the "id" key or the "albumId" key, so both response shapes
     * decode into the same field, and on output it always writes "id". If both keys appear in one
     * object, the one read last wins.
     */
    @SerializedName(value = "id", alternate = "albumId")
    private long id;

    /**
     * Accepts "album_title" or the shorter "title" on input, and writes "album_title" on output.
     */
    @SerializedName(value = "album_title", alternate = "title")
    private String albumTitle;

    @SerializedName("album_tags")
    private String albumTags;

    @SerializedName("album_intro")
    private String albumIntro;

    /**
     * The three cover URLs are independent strings; nothing here derives one size from another or
     * falls back when one is missing.
     */
    @SerializedName("cover_url_small")
    private String coverUrlSmall;

    @SerializedName("cover_url_middle")
    private String coverUrlMiddle;

    @SerializedName("cover_url_large")
    private String coverUrlLarge;

    /**
     * Announcer comes from the opensdk model package and crosses a Parcel through writeParcelable,
     * so it relies on that type's own Parcelable support.
     */
    @SerializedName("announcer")
    private Announcer announcer;

    @SerializedName("play_count")
    private long playCount;

    @SerializedName("favorite_count")
    private long favoriteCount;

    @SerializedName("include_track_count")
    private long includeTrackCount;

    @SerializedName("last_uptrack")
    private LastUpTrack lastUptrack;

    @SerializedName("recommend_track")
    private RecommendTrack recommendTrack;

    @SerializedName("updated_at")
    private long updatedAt;

    @SerializedName("created_at")
    private long createdAt;

    private long soundLastListenId;

    /**
     * Kept as an int flag rather than a boolean and written with writeInt, so whatever integer the
     * JSON holds survives the Parcel unchanged.
     */
    @SerializedName("is_finished")
    private int isFinished;

    @SerializedName("updated_tracks_count")
    private int updatedTracksCount;

    /**
     * The JSON key "recommend_src" comes from the annotation, so the field and its accessors can
     * be renamed without changing what Gson reads or writes.
     */
    @SerializedName("recommend_src")
    private String recommentSrc;

    @SerializedName("based_relative_album_id")
    private long basedRelativeAlbumId;

    @SerializedName("recommend_trace")
    private String recommendTrace;

    /**
     * Unlike the long counters above, the share count is held as a String, so Gson takes it as
     * text and no numeric parsing happens here.
     */
    @SerializedName("share_count")
    private String shareCount;

    /**
     * Has no annotation, so the JSON key is "tracks". The list of opensdk Track objects is
     * parcelled with writeTypedList and rebuilt with Track.CREATOR.
     */
    private List<Track> tracks;

    @SerializedName("subscribe_count")
    private long subscribeCount;

    @SerializedName("can_download")
    private boolean canDownload;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("tracks_natural_ordered")
    private boolean tracksNaturalOrdered;

    @SerializedName("is_paid")
    private int isPaid;

    @SerializedName("estimated_track_count")
    private int estimatedTrackCount;

    @SerializedName("album_rich_intro")
    private String albumRichIntro;

    @SerializedName("speaker_intro")
    private String speakerIntro;

    @SerializedName("free_track_count")
    private int freeTrackCount;

    @SerializedName("free_track_ids")
    private String freeTrackIds;

    @SerializedName("bought_track_ids")
    private String boughtTrackIds;

    @SerializedName("sale_intro")
    private String saleIntro;

    @SerializedName("expected_revenue")
    private String expectedRevenue;

    @SerializedName("buy_notes")
    private String buyNotes;

    @SerializedName("speaker_title")
    private String speakerTitle;

    @SerializedName("speaker_content")
    private String speakerContent;

    @SerializedName("has_sample")
    private boolean hasSample;

    @SerializedName("composed_price_type")
    private int composedPriceType;

    /**
     * The two price fields come from different keys: this one is a raw String taken from
     * "price_type_detail", while priceTypeInfos below is a parsed list taken from
     * "price_type_info".
     */
    @SerializedName("price_type_detail")
    private String priceTypeDetails;

    @SerializedName("price_type_info")
    private List<AlbumPriceTypeDetail> priceTypeInfos;

    @SerializedName("detail_banner_url")
    private String detailBannerUrl;

    @SerializedName("album_score")
    private String albumScore;

    @SerializedName("recommend_reason")
    private String recommendReason;

    @SerializedName("selling_point")
    private String sellingPoint;

    /**
     * These is-prefixed booleans keep the prefix in the field name, but their accessors drop it
     * (isVipFree(), setVipFree). The JSON key comes from the annotation.
     */
    @SerializedName("is_vipfree")
    private boolean isVipFree;

    @SerializedName("is_vip_exclusive")
    private boolean isVipExclusive;

    /**
     * Gson uses this public no-argument constructor when it is present. A decoded album therefore
     * starts with numbers at 0, booleans false and references null before the JSON values are
     * applied.
     */
    public DeveloperCollectedAlbum() {
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getAlbumRichIntro() {
        return albumRichIntro;
    }

    public String getAlbumScore() {
        return albumScore;
    }

    public String getAlbumTags() {
        return albumTags;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public long getBasedRelativeAlbumId() {
        return basedRelativeAlbumId;
    }

    public String getBoughtTrackIds() {
        return boughtTrackIds;
    }

    public String getBuyNotes() {
        return buyNotes;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getComposedPriceType() {
        return composedPriceType;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDetailBannerUrl() {
        return detailBannerUrl;
    }

    public int getEstimatedTrackCount() {
        return estimatedTrackCount;
    }

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public int getFreeTrackCount() {
        return freeTrackCount;
    }

    public String getFreeTrackIds() {
        return freeTrackIds;
    }

    public long getId() {
        return id;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public LastUpTrack getLastUptrack() {
        return lastUptrack;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getPriceTypeDetails() {
        return priceTypeDetails;
    }

    /**
     * Returns the stored list itself, not a copy. After a Parcel round trip it is a new ArrayList
     * holding new AlbumPriceTypeDetail objects.
     */
    public List<AlbumPriceTypeDetail> getPriceTypeInfos() {
        return priceTypeInfos;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getRecommendTrace() {
        return recommendTrace;
    }

    public RecommendTrack getRecommendTrack() {
        return recommendTrack;
    }

    public String getRecommentSrc() {
        return recommentSrc;
    }

    public String getSaleIntro() {
        return saleIntro;
    }

    public String getSellingPoint() {
        return sellingPoint;
    }

    public String getShareCount() {
        return shareCount;
    }

    public long getSoundLastListenId() {
        return soundLastListenId;
    }

    public String getSpeakerContent() {
        return speakerContent;
    }

    public String getSpeakerIntro() {
        return speakerIntro;
    }

    public String getSpeakerTitle() {
        return speakerTitle;
    }

    public long getSubscribeCount() {
        return subscribeCount;
    }

    /**
     * Also returned without copying, so changes to it alter this album; it is null when the JSON
     * had no "tracks" key and nothing set it.
     */
    public List<Track> getTracks() {
        return tracks;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getUpdatedTracksCount() {
        return updatedTracksCount;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public boolean isHasSample() {
        return hasSample;
    }

    public boolean isTracksNaturalOrdered() {
        return tracksNaturalOrdered;
    }

    public boolean isVipExclusive() {
        return isVipExclusive;
    }

    public boolean isVipFree() {
        return isVipFree;
    }

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public void setAlbumRichIntro(String albumRichIntro) {
        this.albumRichIntro = albumRichIntro;
    }

    public void setAlbumScore(String albumScore) {
        this.albumScore = albumScore;
    }

    public void setAlbumTags(String albumTags) {
        this.albumTags = albumTags;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public void setBasedRelativeAlbumId(long basedRelativeAlbumId) {
        this.basedRelativeAlbumId = basedRelativeAlbumId;
    }

    public void setBoughtTrackIds(String boughtTrackIds) {
        this.boughtTrackIds = boughtTrackIds;
    }

    public void setBuyNotes(String buyNotes) {
        this.buyNotes = buyNotes;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setComposedPriceType(int composedPriceType) {
        this.composedPriceType = composedPriceType;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDetailBannerUrl(String detailBannerUrl) {
        this.detailBannerUrl = detailBannerUrl;
    }

    public void setEstimatedTrackCount(int estimatedTrackCount) {
        this.estimatedTrackCount = estimatedTrackCount;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setFreeTrackCount(int freeTrackCount) {
        this.freeTrackCount = freeTrackCount;
    }

    public void setFreeTrackIds(String freeTrackIds) {
        this.freeTrackIds = freeTrackIds;
    }

    public void setHasSample(boolean hasSample) {
        this.hasSample = hasSample;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIncludeTrackCount(long includeTrackCount) {
        this.includeTrackCount = includeTrackCount;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public void setLastUptrack(LastUpTrack lastUptrack) {
        this.lastUptrack = lastUptrack;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setPriceTypeDetails(String priceTypeDetails) {
        this.priceTypeDetails = priceTypeDetails;
    }

    public void setPriceTypeInfos(List<AlbumPriceTypeDetail> priceTypeInfos) {
        this.priceTypeInfos = priceTypeInfos;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setRecommendTrace(String recommendTrace) {
        this.recommendTrace = recommendTrace;
    }

    public void setRecommendTrack(RecommendTrack recommendTrack) {
        this.recommendTrack = recommendTrack;
    }

    public void setRecommentSrc(String recommentSrc) {
        this.recommentSrc = recommentSrc;
    }

    public void setSaleIntro(String saleIntro) {
        this.saleIntro = saleIntro;
    }

    public void setSellingPoint(String sellingPoint) {
        this.sellingPoint = sellingPoint;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public void setSoundLastListenId(long soundLastListenId) {
        this.soundLastListenId = soundLastListenId;
    }

    public void setSpeakerContent(String speakerContent) {
        this.speakerContent = speakerContent;
    }

    public void setSpeakerIntro(String speakerIntro) {
        this.speakerIntro = speakerIntro;
    }

    public void setSpeakerTitle(String speakerTitle) {
        this.speakerTitle = speakerTitle;
    }

    public void setSubscribeCount(long subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public void setTracksNaturalOrdered(boolean tracksNaturalOrdered) {
        this.tracksNaturalOrdered = tracksNaturalOrdered;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedTracksCount(int updatedTracksCount) {
        this.updatedTracksCount = updatedTracksCount;
    }

    /**
     * Sets the isVipExclusive field; the assignment needs no this prefix because the parameter
     * name, vipExclusive, does not shadow the field.
     */
    public void setVipExclusive(boolean vipExclusive) {
        isVipExclusive = vipExclusive;
    }

    public void setVipFree(boolean vipFree) {
        isVipFree = vipFree;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case the
     * CONTENTS_FILE_DESCRIPTOR bit is meant for.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in one fixed sequence, and the Parcel constructor reads them back in
     * exactly the same order. Parcel stores values without names, so moving, adding or removing a
     * single write here without the matching read shifts every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.albumTitle);
        dest.writeString(this.albumTags);
        dest.writeString(this.albumIntro);
        dest.writeString(this.coverUrlSmall);
        dest.writeString(this.coverUrlMiddle);
        dest.writeString(this.coverUrlLarge);
        // writeParcelable records the object's class name before its contents and writes a null
        // marker when announcer is null, so an absent announcer comes back as null.
        dest.writeParcelable(this.announcer, flags);
        dest.writeLong(this.playCount);
        dest.writeLong(this.favoriteCount);
        dest.writeLong(this.includeTrackCount);
        dest.writeParcelable(this.lastUptrack, flags);
        dest.writeParcelable(this.recommendTrack, flags);
        dest.writeLong(this.updatedAt);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.soundLastListenId);
        dest.writeInt(this.isFinished);
        dest.writeInt(this.updatedTracksCount);
        dest.writeString(this.recommentSrc);
        dest.writeLong(this.basedRelativeAlbumId);
        dest.writeString(this.recommendTrace);
        dest.writeString(this.shareCount);
        // writeTypedList writes the list size and then each element. A null list is written as
        // size -1 and comes back as null, and null elements come back as nulls.
        dest.writeTypedList(this.tracks);
        dest.writeLong(this.subscribeCount);
        // Each boolean is stored as a single byte, 1 for true and 0 for false, which matches the
        // readByte() != 0 test in the constructor.
        dest.writeByte(this.canDownload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.categoryId);
        dest.writeByte(this.tracksNaturalOrdered ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isPaid);
        dest.writeInt(this.estimatedTrackCount);
        dest.writeString(this.albumRichIntro);
        dest.writeString(this.speakerIntro);
        dest.writeInt(this.freeTrackCount);
        dest.writeString(this.freeTrackIds);
        dest.writeString(this.boughtTrackIds);
        dest.writeString(this.saleIntro);
        dest.writeString(this.expectedRevenue);
        dest.writeString(this.buyNotes);
        dest.writeString(this.speakerTitle);
        dest.writeString(this.speakerContent);
        dest.writeByte(this.hasSample ? (byte) 1 : (byte) 0);
        dest.writeInt(this.composedPriceType);
        dest.writeString(this.priceTypeDetails);
        // The price list is written the same way as the tracks, size first and then the elements,
        // and is read back with AlbumPriceTypeDetail.CREATOR.
        dest.writeTypedList(this.priceTypeInfos);
        dest.writeString(this.detailBannerUrl);
        dest.writeString(this.albumScore);
        dest.writeString(this.recommendReason);
        dest.writeString(this.sellingPoint);
        dest.writeByte(this.isVipFree ? (byte) 1 : (byte) 0);
        // isVipExclusive is the last value written, so it must stay the last value read; a new
        // field should be appended at the end of both sequences together.
        dest.writeByte(this.isVipExclusive ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an album from a Parcel by reading every value in the order writeToParcel wrote it;
     * CREATOR is what calls this constructor.
     */
    protected DeveloperCollectedAlbum(Parcel in) {
        // Example: if id 42 was written first as a long, this read consumes those eight bytes and
        // returns 42, leaving the parcel positioned at the albumTitle string.
        this.id = in.readLong();
        this.albumTitle = in.readString();
        this.albumTags = in.readString();
        this.albumIntro = in.readString();
        this.coverUrlSmall = in.readString();
        this.coverUrlMiddle = in.readString();
        this.coverUrlLarge = in.readString();
        // Passing Announcer's class loader lets readParcelable load the class whose name was
        // written, which matters when that class is not reachable from the default loader. A
        // written null comes back as null.
        this.announcer = in.readParcelable(Announcer.class.getClassLoader());
        this.playCount = in.readLong();
        this.favoriteCount = in.readLong();
        this.includeTrackCount = in.readLong();
        this.lastUptrack = in.readParcelable(LastUpTrack.class.getClassLoader());
        this.recommendTrack = in.readParcelable(RecommendTrack.class.getClassLoader());
        this.updatedAt = in.readLong();
        this.createdAt = in.readLong();
        this.soundLastListenId = in.readLong();
        this.isFinished = in.readInt();
        this.updatedTracksCount = in.readInt();
        this.recommentSrc = in.readString();
        this.basedRelativeAlbumId = in.readLong();
        this.recommendTrace = in.readString();
        this.shareCount = in.readString();
        // createTypedArrayList reads the size written by writeTypedList and calls Track.CREATOR
        // once for each non-null element; a size of -1 yields null, matching a null list on the
        // write side.
        this.tracks = in.createTypedArrayList(Track.CREATOR);
        this.subscribeCount = in.readLong();
        // Any non-zero byte counts as true, so the 1 written for true and the 0 written for false
        // round-trip exactly.
        this.canDownload = in.readByte() != 0;
        this.categoryId = in.readInt();
        this.tracksNaturalOrdered = in.readByte() != 0;
        this.isPaid = in.readInt();
        this.estimatedTrackCount = in.readInt();
        this.albumRichIntro = in.readString();
        this.speakerIntro = in.readString();
        this.freeTrackCount = in.readInt();
        this.freeTrackIds = in.readString();
        this.boughtTrackIds = in.readString();
        this.saleIntro = in.readString();
        this.expectedRevenue = in.readString();
        this.buyNotes = in.readString();
        this.speakerTitle = in.readString();
        this.speakerContent = in.readString();
        this.hasSample = in.readByte() != 0;
        this.composedPriceType = in.readInt();
        this.priceTypeDetails = in.readString();
        this.priceTypeInfos = in.createTypedArrayList(AlbumPriceTypeDetail.CREATOR);
        this.detailBannerUrl = in.readString();
        this.albumScore = in.readString();
        this.recommendReason = in.readString();
        this.sellingPoint = in.readString();
        this.isVipFree = in.readByte() != 0;
        // Last read, paired with the last write; after it the parcel's position sits just past
        // this object, where any enclosing data continues.
        this.isVipExclusive = in.readByte() != 0;
    }

    /**
     * Parcelable types must expose a public static CREATOR field, and Android finds it by
     * reflection when unparcelling, for example from an Intent extra.
     */
    public static final Creator<DeveloperCollectedAlbum> CREATOR = new Creator<DeveloperCollectedAlbum>() {
        @Override
        public DeveloperCollectedAlbum createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which assumes the parcel is positioned at the
            // start of data written by writeToParcel.
            return new DeveloperCollectedAlbum(source);
        }

        @Override
        public DeveloperCollectedAlbum[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, for callers to fill
            // in.
            return new DeveloperCollectedAlbum[size];
        }
    };
}
