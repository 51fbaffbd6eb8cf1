/*
 * Builds the Honeycomb-and-later header animation as a LayoutTransition on the comment container.
 * Children that are added slide down from minus the header height to 0, and children that are
 * removed slide back up. Both runs last 100 ms.
 */
package com.lantalio.atom.hotel.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatorHelperSdk11 implements AnimatorHelper.IHelper {

    public AnimatorHelperSdk11() {
    }

    @Override
    public void setHeaderVisibleAndGoneAnimation(final View header, final LinearLayout comment) {
        LayoutTransition transitioner = new LayoutTransition();
        transitioner.setDuration(100);
        comment.setLayoutTransition(transitioner);
        // The target is null because LayoutTransition assigns each animating child as the target.
        // The header height is read now, so a header that is 120 px tall gives a slide from -120
        // to 0.
        Animator customAppearingAnim = ObjectAnimator.ofFloat(null, "translationY", -header.getHeight(), 0F);
        customAppearingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                ((View) ((ObjectAnimator) anim).getTarget()).setTranslationY(0);
            }
        });
        Animator customDisappearingAnim = ObjectAnimator.ofFloat(null, "translationY", 0F, -header.getHeight());
        customDisappearingAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                View view = ((View) ((ObjectAnimator) anim).getTarget());
                // The height is read again when the animation ends, so the removed child is left
                // fully above its slot even if the header size has changed.
                view.setTranslationY(-header.getHeight());

            }
        });
        transitioner.setAnimator(LayoutTransition.APPEARING, customAppearingAnim);
        transitioner.setAnimator(LayoutTransition.DISAPPEARING, customDisappearingAnim);
    }
}
