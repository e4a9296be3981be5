/*
 * Home screen: a target screen rooted at the division endpoint, with a logo toolbar, a downloads
 * button and a search overlay. It registers on the default EventBus in onStart. Each RefreshEvent,
 * such as the one posted after a subscribe or login result, only marks a restart as pending, and
 * the restart runs in the next onResume through the inherited restartIfPending. Building the
 * container fragment first signs in as guest through SessionManager and makes the toolbar visible.
 */
package com.lanravia.fivemin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.SessionManager;
import com.lanravia.fivemin.operation.confirm.ConfirmOperation;
import com.lanravia.fivemin.operation.subscribe.RefreshEvent;

import ir.quavilin.rtlizer.toolbar.IconMenuItem;
import ir.quavilin.smartsearch.SearchFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FiveMinTargetActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getToolbar().setMinimumHeight( getResources().getDimensionPixelSize( R.dimen.toolbarHeight ) );
        getToolbar().setLogo( R.drawable.logo_61 );
        getToolbar().inflateMenu();
        // The icon uses action_downloads, the id that onItemClick routes to openDownloads.
        getToolbar().addMenuItem( ( new IconMenuItem( R.drawable.ic_file_download_white_24dp,
                                                  R.id.action_downloads,
                                                  R.string.downloads ) ) );
    }

    public void onEvent( ConfirmOperation.ConfirmEvent event )
    {
        initContent( ( Bundle ) null );
    }

    @Override
    protected Target getImplementedTarget()
    {
        return new Target( getString( R.string.app_name ), "http://api.videoservice.example/v2/division", AceType.get( "3:1" ) );
    }

    @Override
    public ir.quavilin.smartutil.TextProvider getContainerFragment()
    {
        // The guest login runs on every call and always before the base class builds the container
        // fragment.
        SessionManager.getInstance()
                      .loginAsGuest();
        getToolbar().setVisibility( View.VISIBLE );
        return super.getContainerFragment();
    }

    @Override
    protected boolean shouldShowDrawerTutorial()
    {
        // A login state of 0 hides the tutorial, and any other state shows it.
        return SessionManager.getInstance()
                             .getLoginState() != 0;
    }

    @Override
    public boolean onItemClick( View v, final int id )
    {
        if ( id == R.id.action_search )
        {
            return showSearch();
        }
        else if ( id == R.id.action_downloads )
        {
            return openDownloads();
        }
        // Any other id is reported as not handled.
        return false;
    }

    private boolean showSearch()
    {
        // The search fragment is laid over container_search and added to the back stack, so Back
        // removes it with the same fade animations.
        getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations( R.anim.fade_in,
                            R.anim.fade_out,
                            R.anim.fade_in,
                            R.anim.fade_out )
                        .add( R.id.container_search,
                            SearchFragment.newInstance(),
                            "searchCompletion" )
                        .addToBackStack( ( String ) null )
                        .commit();
        return true;
    }

    private boolean openDownloads()
    {
        // The intent comes from the target's type rather than from DownloadsActivity by name, so
        // the type decides which screen opens.
        Target target = new Target( getString( R.string.downloads ), AceType.get( "4:5" ) );

        startActivity( target.getType().getIntent( this, target ) );
        return true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, and onStart runs again each time
        // the screen comes back after being stopped.
        if ( !EventBus.getDefault().isRegistered( this ) )
        {
            EventBus.getDefault().register( this );
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
    }

    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onRefreshEvent( RefreshEvent event )
    {
        // Only the flag is set here, so a screen in the background restarts once it returns to the
        // front and onResume runs.
        setRestartPending( true );
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if ( getRestartPending() )
        {
            restartIfPending();
        }
    }

    @Override
    public boolean isBackToLauncherDisabled()
    {
        return true;
    }

}
