/*
 * Turns an incoming link into a screen. The path of the launching intent's data URI is sent to the
 * resolve endpoint, and the Target in the reply decides which activity opens. A loading view shows
 * while the request runs. The activity finishes in every outcome: at once without a path, before
 * any resolved screen starts, at once on an error with no text, or when the user taps OK on a
 * shown error.
 */
package com.lanravia.fivemin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.ResolutionResponse;
import com.lanravia.fivemin.util.DateFormatter;
import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartloading.ILoading;
import ir.quavilin.smartloading.LoadingHandler;
import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

import java.lang.reflect.Type;

public class IntentActivity extends FragmentActivity
{

    LoadingHandler loader;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.loading );

        loader = new LoadingHandler( this, new LoadingHandler.LoadingArgs( findViewById( R.id.v_loading ), null ) );
        loader.start();

        String pathRes = getRequestPath();
        // With no intent, no data URI or an empty path there is nothing to resolve, so the screen
        // closes before any request is made.
        if ( TextUtils.isEmpty( pathRes ) )
        {
            finish();
            return;
        }

        // Only the first slash is dropped, so a path of "/video/7" becomes "video/7" before it is
        // sent as the path query parameter.
        String path = pathRes.startsWith( "/" ) ? pathRes.replaceFirst( "/", "" ) : pathRes;

        String url = new UrlBuilder.QueryBuilder( "http://api.videoservice.example/v2/resolve" ).appendParam( "path", path )
                                                                                    .build();
        RequestBody request = new RequestBody( url, ResolveResponse.TYPE );
        WebserviceRequest<ResolveResponse> wsRequest = new WebserviceRequest<>( request, new ResolveCallback() );
        // With caching off, every launch asks the server afresh.
        wsRequest.disableCache();
        wsRequest.send();
    }

    private String getRequestPath()
    {
        Intent intent = getIntent();
        if ( intent == null )
        {
            return null;
        }

        Uri uri = intent.getData();
        if ( uri == null )
        {
            return null;
        }

        return uri.getPath();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Zero animation ids make this pass-through screen close without a visible transition.
        overridePendingTransition( 0, 0 );
    }

    private class ResolveCallback implements com.android.volley.gson.ResponseListener<ResolveResponse>
    {

        @Override
        public void onResponse( ResolveResponse response )
        {
            // The screen closes before the resolved one starts, and a reply without a target ends
            // here with nothing opened.
            finish();

            Target target = response.getTarget();
            if ( target != null )
            {
                startActivity( target.getType().getIntent( IntentActivity.this, target ) );
            }
        }

        @Override
        public void onErrorResponse( VolleyError error )
        {
            // An empty formatted message means there is nothing to show, so the screen closes
            // without a dialog.
            final String message = DateFormatter.formatError( error );
            if ( TextUtils.isEmpty( message ) )
            {
                finish();
            }
            else
            {
                loader.showMessage( message, getString( R.string.ok ), null, null, new ILoading.LoadingCallback()
                {
                    @Override
                    public void onButtonClick( ILoading.LoadingButton button )
                    {
                        finish();
                    }
                } );
            }
        }
    }

    private static class ResolveResponse
    {
        /**
         * The anonymous TypeToken subclass keeps the generic argument despite erasure, so the
         * parser gets ResolutionResponse wrapping ResolveResponse.
         */
        public static final Type TYPE = new TypeToken<ResolutionResponse<ResolveResponse>>()
        {
        }.getType();

        @SerializedName( "target" )
        private Target target;

        public Target getTarget()
        {
            return target;
        }
    }
}
