/*
 * Interfaces through which per-type handlers supply behaviour for items: creating and binding list
 * view holders, building intents, making action text and creating web service loaders. Each
 * sub-interface extends Providers, so any of them can be held under that one type. Every method
 * takes the AceType first, so one implementation can serve several types.
 */
package com.lanravia.ace.core.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;

import ir.quavilin.smartlist.adapter.ItemAdapter;
import ir.quavilin.smartutil.TextProvider;
import ir.quavilin.smartwebservice.WebserviceTask;

/**
 * each provider handles special actions on specific {@link com.lanravia.ace.core.model.Item}'s
 */
public interface Providers {

    interface ViewHolderProvider extends Providers {

        ItemAdapter.ItemViewHolder createViewHolder(AceType type, LayoutInflater inflater, ViewGroup parent);

        boolean bindViewHolder(AceType type, ItemAdapter adapter, BaseViewHolder holder, Item item,  int position);

    }

    interface IntentProvider extends Providers {

        Intent createIntent(AceType type, Context ctx, Target target);

    }

    interface ActionProvider extends Providers {

        TextProvider createAction(AceType type, Target target, boolean forIntent);

    }

    interface LoaderProvider extends Providers {

        WebserviceTask<?, ?> createLoader(AceType type, Context ctx, Target target);
    }
}
