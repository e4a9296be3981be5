package com.lanravia.fivemin.activity;

import android.os.Bundle;

import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Target;
import com.lanravia.fivemin.util.UrlBuilder;

public class SearchActivity extends FiveMinTargetActivity
{

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        getToolbar().setIndicatorBack( true );
    }

    @Override
    protected Target getImplementedTarget()
    {
        // The "query" extra is both the title and the input to the search URL. If the extra is
        // missing, both get null.
        return new Target( getQuery(), UrlBuilder.buildSearchUrl( getQuery() ), AceType.get( "4:1" ) );
    }

    private String getQuery()
    {
        return getIntent().getStringExtra( "query" );
    }
}
