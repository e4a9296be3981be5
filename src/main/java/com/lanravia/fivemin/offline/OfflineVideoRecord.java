/*
 * Sugar ORM row in table "offline_video" that keeps a downloaded video's metadata. Targets and the
 * icon are stored as JSON text through one lazily built Gson, and their getters parse that text
 * back on every call. newInstance flattens a VideoItem through the inner Builder, and toVideo
 * turns a row back into a DownloadableVideo.
 */
package com.lanravia.fivemin.offline;

import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanravia.ace.core.model.Image;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.acetype.ResponseHandler;
import com.lanravia.fivemin.model.Channel;
import com.lanravia.fivemin.model.DownloadableVideo;
import com.lanravia.fivemin.model.VideoItem;

@Table(name = "offline_video")
public class OfflineVideoRecord extends com.orm.SugarRecord {

    @Column(name = "browseTarget")
    private String browseTarget;

    @Column(name = "title")
    private String title;

    @Column(name = "channelTarget")
    private String channelTarget;

    @Column(name = "duration")
    private long duration;

    @Column(name = "key")
    private String key;

    @Column(name = "icon")
    private String icon;

    @Column(name = "createDate")
    private int createDate;

    private static Gson gson;

    /**
     * Built on first use with whatever settings ResponseHandler applies to the builder. The
     * setters serialize with this same instance and the getters parse with it, so both sides share
     * one configuration.
     */
    private static Gson getGson() {

        if (gson == null) {

            GsonBuilder builder = new GsonBuilder();
            ResponseHandler.getInstance().configureGson(builder);
            gson = builder.create();

        }

        return gson;
    }

    /**
     * Reads video.getChannel() directly, so the video must have a channel. The returned record is
     * the same object bind started from.
     */
    public static OfflineVideoRecord newInstance(VideoItem video) {
        return new OfflineVideoRecord()
                .bind()
                .setTitle(video.getTitle())
                .setBrowseTarget(video.getBrowseTarget())
                .setChannelTarget(video.getChannel().getBrowseTarget())
                .setCreateDate(video.getCreateDate())
                .setDuration(video.getDuration())
                .setKey(video.getId())
                .setIcon(Image.getImage(video.getImages(), 1))
                .build();
    }

    public String getTitle() {
        return title;
    }

    /**
     * fromJson creates a new Target on each call, so changes to the returned object are not
     * written back to the record. A target stored as null is serialized as the JSON text "null",
     * which parses back to null.
     */
    public Target getBrowseTarget() {
        return getGson().fromJson(browseTarget, Target.class);
    }

    public int getCreateDate() {
        return createDate;
    }

    /**
     * The Builder writes straight into this record rather than into a copy. build just hands the
     * same instance back.
     */
    public Builder bind() {
        return new Builder(this);
    }

    public Target getChannelTarget() {
        return getGson().fromJson(channelTarget, Target.class);
    }

    public long getDuration() {
        return duration;
    }

    public String getKey() {
        return key;
    }

    public Image getIcon() {
        return getGson().fromJson(icon, Image.class);
    }

    /**
     * Rebuilds a video from the stored fields; the channel gets this record's channel target, and
     * the icon is the only image kept.
     */
    public DownloadableVideo toVideo() {
        DownloadableVideo video = new DownloadableVideo();
        VideoItem.VideoBinder binder = video.binder();
        // The rebuilt channel only has its browse target set.
        binder.setChannel((Channel) new Channel().binder()
                .browseTarget(getChannelTarget()).getItem());
        binder.title(getTitle());
        binder.browseTarget(getBrowseTarget());
        binder.setDuration(getDuration());
        binder.createDate(getCreateDate());
        binder.id(getKey());
        binder.image(getIcon());

        return video;
    }

    /**
     * Inner, non-static class, so it can reach the record's private fields. Target and Image
     * values are turned into JSON the moment they are set.
     */
    public class Builder {

        private OfflineVideoRecord record;

        public Builder(OfflineVideoRecord record) {
            this.record = record;
        }

        public Builder setTitle(String title) {
            record.title = title;
            return this;
        }

        public Builder setBrowseTarget(Target target) {
            record.browseTarget = getGson().toJson(target);
            return this;
        }

        public Builder setCreateDate(int createDate) {
            record.createDate = createDate;
            return this;
        }

        public Builder setChannelTarget(Target target) {
            record.channelTarget = getGson().toJson(target);
            return this;
        }

        public Builder setDuration(long duration) {
            record.duration = duration;
            return this;
        }

        public Builder setKey(String key) {
            record.key = key;
            return this;
        }

        public Builder setIcon(Image icon) {
            record.icon = getGson().toJson(icon);
            return this;
        }

        public OfflineVideoRecord build() {
            return record;
        }
    }
}
