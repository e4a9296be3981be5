/*
 * Base for the app's target screens: it enables search by default and turns results from the
 * subscribe and login flows into a saved access token and a message to the user. After either kind
 * of result is handled, a RefreshEvent goes out on the default EventBus and on the core bus so
 * other screens reload. The restartPending flag, set here or by subclasses, makes restartIfPending
 * relaunch the activity with its own intent, and it is cleared after each restart so the next call
 * does nothing.
 */
package com.lanravia.fivemin.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lanravia.ace.core.activity.TargetActivity;
import com.lanravia.ace.core.model.Target;
import com.lanravia.ace.core.util.BusEvent;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.operation.login.LoginActivity;
import com.lanravia.fivemin.operation.subscribe.RefreshEvent;
import com.lanravia.fivemin.operation.subscription.SubscribeDialog;
import com.lanravia.fivemin.util.AccessTokenManager;

import org.greenrobot.eventbus.EventBus;

public class FiveMinTargetActivity extends TargetActivity
{
    /**
     * Read and cleared by restartIfPending; the main screen sets it from RefreshEvent and acts on
     * it in onResume.
     */
    boolean restartPending = false;

    public static Intent newIntent( Context context, Target target )
    {
        return createIntent( context, FiveMinTargetActivity.class, target, true );
    }

    @Override
    protected boolean isSearchEnabled()
    {
        return true;
    }
    
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        if ( requestCode == SubscribeDialog.REQUEST_CODE )
        {
            // A null intent or one without extras is ignored entirely, so no token, message,
            // refresh or restart follows.
            if ( data != null && data.getExtras() != null )
            {
                handleSubscribeResult( data );
                EventBus.getDefault().post( new RefreshEvent() );
                BusEvent.postRefresh();
                // The flag is set only after handleSubscribeResult, so the call inside that method
                // restarts only if a restart was already pending; the restart here follows whether
                // or not the token was saved.
                setRestartPending( true );
                restartIfPending();
            }
        }
        else if ( requestCode == LoginActivity.coffinRequestCode )
        {
            // Unlike the subscribe branch, a login result refreshes other screens but does not
            // force this one to restart.
            if ( data != null && data.getExtras() != null )
            {
                handleLoginResult( data );
                EventBus.getDefault().post( new RefreshEvent() );
                BusEvent.postRefresh();
            }
        }
    }

    public void handleSubscribeResult( Intent data )
    {
        // The extra is turned into text, so a Boolean false arrives as "false" and an integer zero
        // as "0", which is why those strings are checked.
        String appResponse = data.getExtras().get( "ExtraAppResponse" ).toString();
        // An empty answer (a flow Coffin dismissed), "false", "False" and "0" mean failure. Any
        // other value is saved as the access token.
        if ( appResponse.isEmpty() || appResponse.equals( "false" ) || appResponse.equals( "False" ) || appResponse.equals( "0" ) )
        {
            Toast.makeText( this, getResources().getString( R.string.subscribe_error ), Toast.LENGTH_LONG )
                 .show();
        }
        else
        {
            Toast.makeText( this, getResources().getString( R.string.subscribe_completed ), Toast.LENGTH_LONG )
                 .show();
            // The token is saved only on success, and restartIfPending then relaunches the screen
            // only if a restart was already requested.
            AccessTokenManager.getInstance()
                              .saveToken( appResponse );
            restartIfPending();
        }
    }

    public void handleLoginResult( Intent data )
    {
        String appResponse = data.getExtras().get( "ExtraAppResponse" ).toString();
        // As for a subscribe result, an empty answer (a sign-in Coffin cancelled) is a failure.
        if ( appResponse.isEmpty() || appResponse.equals( "false" ) || appResponse.equals( "False" ) || appResponse.equals( "0" ) )
        {
            Toast.makeText( this, getResources().getString( R.string.login_error ), Toast.LENGTH_LONG )
                 .show();
        }
        else
        {
            Toast.makeText( this, getResources().getString( R.string.login_completed ), Toast.LENGTH_LONG )
                 .show();
            AccessTokenManager.getInstance()
                              .saveToken( appResponse );
            restartIfPending();
        }
    }

    public boolean getRestartPending()
    {
        return restartPending;
    }

    public void setRestartPending( boolean restartPending )
    {
        this.restartPending = restartPending;
    }

    public void restartIfPending()
    {
        if ( getRestartPending() )
        {
            // Finishing and then starting the same intent replaces this instance with a new one
            // built from the original Target.
            finish();
            startActivity( getIntent() );
            // Clearing the flag keeps a later onResume or result from restarting the screen again.
            setRestartPending( false );
        }
    }

}
