/*
 * Hosts the details of one video: it hides the toolbar, keeps the screen on while started and
 * shows a details fragment built by the current target's type. The fragment is created in
 * onContentReady whenever the field is null and is removed in onPause, so it is rebuilt after each
 * pause. onNewIntent swaps in a new Target and loads it at once. Back passes through only when no
 * details fragment or player is found, or when the player reports its tab as locked.
 */
package com.lanravia.fivemin.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.fragment.VideoDetailsWrapperFragment;
import com.lanravia.fivemin.fragment.VideoPlayerFragment;

import ir.quavilin.smartutil.TextProvider;

import java.util.List;

public class VideoDetailsActivity extends FiveMinTargetActivity
{
    /**
     * Set from outside through setItemId and reset to 0 whenever a new intent arrives.
     */
    long itemId;

    public static Intent newIntent( Context context, Target target )
    {
        return createIntent( context, VideoDetailsActivity.class, target, true );
    }

    VideoDetailsWrapperFragment detailsFragment;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        getToolbar().setVisibility( View.GONE );
    }

    void loadDetailsFragment()
    {
        // Relies on the inherited target field, which onNewIntent assigns before calling this.
        detailsFragment = ( VideoDetailsWrapperFragment ) target.getType().getFragment( target );
        showFragment( ( TextProvider ) detailsFragment );
    }

    @Override
    @SuppressLint( "InflateParams" )
    protected View getContentView()
    {
        return getLayoutInflater().inflate( R.layout.video_details, null );
    }

    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // first launched the screen.
        setIntent( intent );
        // The previous video's item id is cleared before the new target loads.
        itemId = 0;
        target = ( ( Target ) intent.getExtras().getParcelable( "ACE_ARG_TARGET" ) );
        loadDetailsFragment();

    }

    public void setFullscreen( boolean fullscreen )
    {
        if ( fullscreen )
        {
            // Passing the flag as both value and mask sets only that bit and leaves the other
            // window flags unchanged.
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }
        else
        {
            getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }
    }

    @Override
    public void onBackPressed()
    {
        VideoDetailsWrapperFragment fragment = findDetailsFragment();
        if ( fragment == null )
        {
            super.onBackPressed();
        }
        else
        {
            VideoPlayerFragment player = fragment.getPlayerFragment();
            if ( player == null )
            {
                super.onBackPressed();
            }
            else if ( player.isTabLocked() )
            {
                super.onBackPressed();
            }
        }
    }

    private VideoDetailsWrapperFragment findDetailsFragment()
    {
        List< Fragment > fragments = getSupportFragmentManager().getFragments();
        for ( Fragment fragment : fragments )
        {
            // instanceof is false for null entries in the manager's list, and the first details
            // fragment found is returned.
            if ( fragment instanceof VideoDetailsWrapperFragment )
            {
                return ( VideoDetailsWrapperFragment ) fragment;
            }
        }
        return null;
    }

    @Override
    protected void onContentReady()
    {
        super.onContentReady();
        if ( detailsFragment == null )
        {
            loadDetailsFragment();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Removing the fragment and clearing the field lets onContentReady build a fresh one
        // later.
        if ( detailsFragment != null )
        {
            getSupportFragmentManager().beginTransaction()
                            .remove( detailsFragment )
                            .commit();
            detailsFragment = null;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Added again here because onStop clears it, so the screen stays awake each time it
        // returns to the front.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
    }

    public long getItemId()
    {
        return itemId;
    }

    public void setItemId( long itemId )
    {
        this.itemId = itemId;
    }
}
