// Stand-in for ExoMedia 2.x (com.devbrackets.android:exomedia), which no registry here serves.
// Only the members the app calls; playback is handed to the platform MediaPlayer.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.builder.RenderBuilder;
import com.devbrackets.android.exomedia.event.EMMediaErrorEvent;
import com.devbrackets.android.exomedia.event.EMMediaPreparedEvent;
import com.devbrackets.android.exomedia.exoplayer.EMExoPlayer;
import com.devbrackets.android.exomedia.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.util.EMEventBus;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Video view over the platform MediaPlayer. States reported to the listeners follow ExoPlayer:
 * 1 idle, 2 preparing, 3 buffering, 4 ready, 5 ended. A source built by a RenderBuilder is read
 * through its DataSource.
 */
public class EMVideoView extends RelativeLayout {
    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;

    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private Uri videoUri;
    private EMEventBus bus;
    private List<ExoPlayerListener> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private int pendingSeek;
    private int bufferPercentage;
    private int state = STATE_IDLE;
    private int reportedState = -1;
    private boolean reportedPlayWhenReady;

    public EMVideoView(Context context) {
        super(context);
        setup(context);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public EMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(null);
            }
        });
    }

    public void setBus(EMEventBus bus) {
        this.bus = bus;
    }

    public void addExoPlayerListener(ExoPlayerListener listener) {
        listeners.add(listener);
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    public void setVideoURI(Uri uri, RenderBuilder renderBuilder) {
        videoUri = uri;
        release();
        if (uri == null)
            return;

        ExtractorSampleSource source = null;
        if (renderBuilder != null) {
            EMExoPlayer player = new EMExoPlayer();
            renderBuilder.buildRenderers(player);
            source = player.getExtractorSampleSource();
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeek > 0)
                    mp.seekTo(pendingSeek);
                pendingSeek = 0;
                if (playWhenReady)
                    mp.start();
                notifyState(STATE_READY);
                post(new EMMediaPreparedEvent());
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayerError(new Exception("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    notifyState(STATE_BUFFERING);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                    notifyState(STATE_READY);
                return false;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (ExoPlayerListener listener : new ArrayList<>(listeners))
                    listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        });
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid())
            mediaPlayer.setDisplay(surfaceView.getHolder());

        try {
            if (source != null && source.getDataSource() != null) {
                bufferPercentage = 100;
                mediaPlayer.setDataSource(new SourceMediaDataSource(source));
            } else {
                mediaPlayer.setDataSource(getContext(), uri);
            }
            mediaPlayer.prepareAsync();
            notifyState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            onPlayerError(e);
        }
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void start() {
        playWhenReady = true;
        if (prepared)
            mediaPlayer.start();
        notifyState(state);
    }

    public void pause() {
        playWhenReady = false;
        if (prepared)
            mediaPlayer.pause();
        notifyState(state);
    }

    public void seekTo(int milliSeconds) {
        if (prepared) {
            mediaPlayer.seekTo(milliSeconds);
            // A seek after the end makes the media ready to play again.
            if (state == STATE_ENDED)
                notifyState(STATE_READY);
        } else
            pendingSeek = milliSeconds;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeek;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * Stops and releases the player; the URI is kept.
     */
    public void stopPlayback() {
        playWhenReady = false;
        if (mediaPlayer != null) {
            release();
            notifyState(STATE_IDLE);
        }
    }

    private void release() {
        prepared = false;
        pendingSeek = 0;
        bufferPercentage = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void onPlayerError(Exception e) {
        for (ExoPlayerListener listener : new ArrayList<>(listeners))
            listener.onError(e);
        post(new EMMediaErrorEvent(e));
    }

    /**
     * Reports a state to the listeners only when it or playWhenReady changed since the last
     * report, as ExoMedia's player does.
     */
    private void notifyState(int state) {
        this.state = state;
        if (state == reportedState && playWhenReady == reportedPlayWhenReady)
            return;
        reportedState = state;
        reportedPlayWhenReady = playWhenReady;
        for (ExoPlayerListener listener : new ArrayList<>(listeners))
            listener.onStateChanged(playWhenReady, state);
    }

    private void post(Object event) {
        if (bus != null)
            bus.post(event);
    }

    /**
     * The bytes of a built source, read through its DataSource: each read opens the source at the
     * position asked for, unless it is already there.
     */
    private static class SourceMediaDataSource extends MediaDataSource {
        private final ExtractorSampleSource source;
        private long size = -1;
        private long openPosition = -1;

        SourceMediaDataSource(ExtractorSampleSource source) {
            this.source = source;
        }

        @Override
        public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            if (position >= getSize())
                return -1;
            DataSource dataSource = source.getDataSource();
            if (position != openPosition) {
                dataSource.close();
                dataSource.open(new DataSpec(source.getUri(), position, -1, null));
                openPosition = position;
            }
            int total = 0;
            while (total < size) {
                int read = dataSource.read(buffer, offset + total, size - total);
                if (read <= 0)
                    break;
                total += read;
                openPosition += read;
            }
            return total == 0 ? -1 : total;
        }

        @Override
        public synchronized long getSize() throws IOException {
            if (size < 0) {
                DataSource dataSource = source.getDataSource();
                size = dataSource.open(new DataSpec(source.getUri(), 0, -1, null));
                openPosition = 0;
            }
            return size;
        }

        @Override
        public synchronized void close() throws IOException {
            source.getDataSource().close();
            openPosition = -1;
        }
    }
}
