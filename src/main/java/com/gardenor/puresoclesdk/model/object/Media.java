/*
 * Parcelable description of one media item (image, video or embed), filled by Gson, with integer
 * constants that classify mediaType. The is* helpers derive a display category from mediaType and
 * the image path. The Parcel constructor mirrors writeToParcel field by field, so both must change
 * together.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class Media implements Parcelable {
    /**
     * Values compared against mediaType. The numbering has gaps (4 is followed by 9), so it must
     * not be treated as a contiguous range.
     */
    public static final int NONE = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int DAILYMOTION = 3;
    public static final int YOUTUBE = 4;
    public static final int ALLOCINE = 9;
    public static final int MP4 = 10;
    public static final int VIMEO = 14;
    public static final int M6 = 16;
    public static final int VIDEO_EMBED = 18;
    public static final int INSTAGRAM = 23;

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
    @SerializedName("id")
    private long id;
    @SerializedName("image")
    private String image;
    @SerializedName("date_published")
    private long datePublished;
    @SerializedName("copyright")
    private String copyright;
    @SerializedName("legend")
    private String legend;
    @SerializedName("type_id")
    private int mediaType;
    @SerializedName("sub_type_id")
    private int mediaSubType;
    @SerializedName("url")
    private String url;
    @SerializedName("tags")
    private List<Tag> tags;
    @SerializedName("entity_linked")
    private List<Entity> entities;
    private String duration;
    @SerializedName("dailymotion_id")
    private String dailyMotionId;

    public Media() {

    }

    public Media(String image) {
        this.image = image;
    }

    /**
     * Builds a plain video: mediaType becomes VIDEO, so isVideo() returns true and isSimpleImage()
     * returns false.
     */
    public Media(long id, String videoUrl) {
        this.id = id;
        this.url = videoUrl;
        this.mediaType = VIDEO;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public boolean isVideoEmbed() {
        return getMediaType() == VIDEO_EMBED;
    }

    public boolean isVideo() {
        return getMediaType() == VIDEO;
    }

    /**
     * Case-sensitive suffix check on the image path: "a.gif" matches, "a.GIF" does not, and a null
     * image gives false.
     */
    public boolean isGif() {
        return getImage() != null && getImage().endsWith(".gif");
    }

    /**
     * True for anything that is neither VIDEO nor a .gif image, embeds included. For example, a
     * YOUTUBE (4) media with image "a.jpg" counts as a simple image.
     */
    public boolean isSimpleImage() {
        return !isVideo() && !isGif();
    }

    public long getId() {
        return id;
    }

    /**
     * Never returns null; a missing id becomes the empty string.
     */
    public String getDailyMotionId() {
        return (dailyMotionId == null) ? "" : dailyMotionId;
    }

    public void setDailyMotionId(String id) {
        this.dailyMotionId = id;
    }

    public String getImage() {
        return image;
    }

    public long getDatePublished() {
        return datePublished;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getLegend() {
        return legend;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getMediaSubType() {
        return mediaSubType;
    }

    public String getUrl() {
        return url;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Reads in writeToParcel order. datePublished comes after url here, though it is declared
     * earlier, because writeToParcel puts it there.
     */
    protected Media(Parcel in) {
        id = in.readLong();
        image = in.readString();
        copyright = in.readString();
        legend = in.readString();
        mediaType = in.readInt();
        mediaSubType = in.readInt();
        url = in.readString();
        datePublished = in.readLong();
        // readList appends into an existing list, so fresh lists are created first.
        tags = new ArrayList<>();
        in.readList(tags, Tag.class.getClassLoader());
        entities = new ArrayList<>();
        in.readList(entities, getClass().getClassLoader());
        duration = in.readString();
        dailyMotionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(image);
        dest.writeString(copyright);
        dest.writeString(legend);
        dest.writeInt(mediaType);
        dest.writeInt(mediaSubType);
        dest.writeString(url);
        dest.writeLong(datePublished);
        dest.writeList(tags);
        dest.writeList(entities);
        dest.writeString(duration);
        dest.writeString(dailyMotionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /*******
     * All possible media type
     *******/
    @Retention(RetentionPolicy.SOURCE)
    public @interface MEDIA_TYPE {
    }

    /*******
     * All possible media sub type
     *******/
    @Retention(RetentionPolicy.SOURCE)
    public @interface MEDIA_SUB_TYPE {
    }
}
