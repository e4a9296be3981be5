/*
 * VideoItem with an optional warning Notice and a flag for whether that warning is shown, plus two
 * EventMessage subclasses. BrowseEvent carries a Target to browse to, and MessageEvent carries a
 * message with the video as its argument. The copy constructor and cloneMe carry both the warning
 * and the flag over.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Target;

import ir.quavilin.smartutil.EventMessage;

public class VideoWithWarning extends VideoItem {
    @SerializedName("warning")
    private Notice warning;

    /**
     * Starts false and is read and written through isDescriptionExpanded and
     * setDescriptionExpanded.
     */
    private boolean warningShown;

    public VideoWithWarning() {
    }

    public VideoWithWarning(VideoWithWarning video) {
        super(video);
        // The warning Notice is shared by reference between the copies, not cloned.
        warning = video.warning;
        warningShown = video.warningShown;
    }

    public boolean isDescriptionExpanded() {
        return warningShown;
    }

    public void setDescriptionExpanded(boolean warningShown) {
        this.warningShown = warningShown;
    }

    /**
     * Overrides the inherited cloneMe so the copy keeps the VideoWithWarning type along with its
     * warning and flag.
     */
    @Override
    public VideoWithWarning cloneMe() {
        return new VideoWithWarning(this);
    }


    public Notice getWarning() {
        return warning;
    }

    public static class BrowseEvent extends EventMessage {
        Target target;

        public BrowseEvent(Target target) {
            // The cast passes a null argument array rather than an array holding one null element.
            super(0, null, (Object[]) null);
            this.target = target;
        }

        public static void postBrowse(Target target) {
            postEvent(new BrowseEvent(target));
        }

        public Target getTarget() {
            return target;
        }
    }
    public static class MessageEvent extends EventMessage {
        public MessageEvent(String message, Object... arguments) {
            super(0, message, arguments);
        }

        /**
         * The video becomes the event's only argument.
         */
        public static void postMessage(String message, VideoWithWarning video) {
            postEvent(new MessageEvent(message, video));

        }
    }
}
