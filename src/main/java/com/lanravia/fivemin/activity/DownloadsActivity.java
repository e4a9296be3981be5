/*
 * Screen that lists downloads: it is built like any other target screen, titled with the downloads
 * string, and switches off the search that the base screen turns on.
 */
package com.lanravia.fivemin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;

public class DownloadsActivity extends FiveMinTargetActivity
{

    public static Intent newIntent( Context context, Target target )
    {
        return createIntent( context, DownloadsActivity.class, target, true );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setTitle( getString( R.string.downloads ) );
    }


    @Override
    protected boolean isSearchEnabled()
    {
        // Returning false overrides the base class, which enables search for its subclasses.
        return false;
    }
}
