/*
 * Adds nothing to ChannelViewHolder; it inherits all binding, event handling and padding behavior.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

public class CompactChannelViewHolder extends ChannelViewHolder{

    public CompactChannelViewHolder(View itemView) {
        super(itemView);
    }
}
