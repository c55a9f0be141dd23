/*
 * Ends a fade on the event thread: it clears the owner's fading flag, then either hides the fade
 * layer and drops the node or lays out the overlay again.
 */
package com.zalvevio.framework.general;

class AnimationEndTask implements Runnable
{

    AnimationEndTask(FadeAnimationAction theFadeAnimationAction)
    {
        fade = theFadeAnimationAction;
    }

    public void run()
    {
        fade.owner.fading = false;
        if (fade.position < 0)
        {
            fade.owner.fadeNode = null;
            fade.owner.fadeLayer.setVisible(false);
            return;
        }
        fade.owner.layoutOverlay(fade.locX, fade.locY, fade.width, fade.height, false);
    }
    final FadeAnimationAction fade;
}
