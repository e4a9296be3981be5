/*
 * Video document with view count, duration, channel, stream URL and download availability and
 * offer, read from JSON. It builds display text for the count and duration and exposes the
 * inherited rating as a LikeInfo. A copy constructor duplicates an item, and binder returns a
 * VideoBinder whose chained setters write duration and channel straight into the bound item.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.content.LikeInfo;
import com.lanravia.ace.core.model.Availability;
import com.lanravia.ace.core.model.Document;
import com.lanravia.ace.core.model.Offer;
import com.lanravia.ace.core.base.Rating;
import com.lanravia.fivemin.util.DateFormatter;

public class VideoItem extends Document {
    @SerializedName("view_count")
    private long viewCount;

    @SerializedName("download_availability")
    private Availability availability;

    @SerializedName("download_offer")
    private Offer offer;

    @SerializedName("duration")
    private long duration;

    @SerializedName("channel")
    private Channel channel;

     @SerializedName("stream_url")
    private String streamUrl;

    public Availability getDownloadAvailability() {
        return availability;
    }

    public Offer getDownloadOffer() {
        return offer;
    }


    /**
     * Delegates to getTypedRating, so the inherited rating must be a LikeInfo or null; any other
     * Rating type raises ClassCastException.
     */
    @Override
    public Rating getRating() {
        return getTypedRating();
    }

    public String getViewCountText() {
        // Zero or negative counts give null; 1500 views give "1500" followed by a fixed label
        // word.
        if (viewCount <= 0)
            return null;
        return viewCount + " بازدید";
    }

    public long getDuration() {
        return duration;
    }

    public String getDurationText() {
        return DateFormatter.formatDuration(duration);
    }

    public LikeInfo getTypedRating() {
        return (LikeInfo) super.getRating();
    }

    public Channel getChannel() {
        return channel;
    }

    public VideoItem() {
    }

    /**
     * Copies the Document fields through super, then view count, duration and stream URL; a
     * present channel is copied through its cloneMe.
     */
    public VideoItem(VideoItem item) {
        super(item);
        viewCount = item.viewCount;
        duration = item.duration;
        streamUrl = item.streamUrl;
        if (item.channel != null)
            channel = item.channel.cloneMe();
    }

    /**
     * The covariant return type lets callers use the video setters without a cast.
     */
    @Override
    public VideoBinder binder() {
        return new VideoBinder(this);
    }

    /**
     * An inner class whose setters assign the item's private fields directly and return the
     * binder, so calls chain as in item.binder().setDuration(90).setChannel(c).
     */
    public class VideoBinder extends Document.DocumentBinder<VideoItem> {
        public VideoBinder(VideoItem item) {
            super(item);
        }

        public VideoBinder setDuration(long duration) {
            getItem().duration = duration;
            return this;
        }

        public VideoBinder setChannel(Channel channel) {
            getItem().channel = channel;
            return this;
        }

        @Override
        public VideoItem getItem() {
            // VideoBinder's constructor accepts only a VideoItem, so narrowing the stored item
            // back is expected to succeed.
            return (VideoItem) super.getItem();
        }
    }
}
