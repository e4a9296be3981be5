/*
 * Plays the subscribe Lottie animation each time a Theme row is bound, on top of the usual
 * document binding.
 */
package com.lanravia.fivemin.viewholder;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.model.Theme;

public class LottieHolder extends DocumentViewHolder<Theme> {

    LottieAnimationView animationView;

    public LottieHolder(View view) {
        super(view);
        animationView = (LottieAnimationView) view.findViewById(R.id.v_lottie);

    }

    @Override
    public void bind(Theme data, Object... params) {
        super.bind(data, params);
        // The animation is loaded by file name from the app's assets, then started on every bind.
        animationView.setAnimation("clipo_subscribe_anim.json");
        animationView.playAnimation();
    }
}
