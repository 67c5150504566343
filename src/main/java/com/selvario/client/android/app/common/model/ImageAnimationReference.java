/*
 * Value object for one step of an image or animation sequence: a resource id, how many times an
 * animation loops, and a delay in milliseconds. The static factories fill the constructor with
 * zeros for the parts they leave out, so callers pick the kind of step by the factory's name.
 */
package com.selvario.client.android.app.common.model;

public class ImageAnimationReference {
    public int resource = 0;
    public int loopCount = 0;
    public int imgDelayMillis = 0;
    /**
     * False marks a still image or a bare wait rather than an animation.
     */
    public boolean isAnimation = true;

    public ImageAnimationReference(int resource, int loopCount,
                                   int imgDelayMillis, boolean isAnimation) {
        super();
        this.resource = resource;
        this.loopCount = loopCount;
        this.imgDelayMillis = imgDelayMillis;
        this.isAnimation = isAnimation;
    }

    public static ImageAnimationReference animationLoops(int resource,
                                                         int loopCount) {
        return new ImageAnimationReference(resource, loopCount, 0, true);
    }

    public static ImageAnimationReference animationLoopsPlusDelay(
            int resource, int loopCount, int wait) {
        return new ImageAnimationReference(resource, loopCount, wait, true);
    }

    public static ImageAnimationReference animationDelay(int resource, int wait) {
        return new ImageAnimationReference(resource, 0, wait, true);
    }

    public static ImageAnimationReference imageDelay(int resource, int wait) {
        return new ImageAnimationReference(resource, 0, wait, false);
    }

    /**
     * This step carries no resource, only the wait; for example, delay(500) yields resource 0,
     * loopCount 0, imgDelayMillis 500 and isAnimation false.
     */
    public static ImageAnimationReference delay(int wait) {
        return new ImageAnimationReference(0, 0, wait, false);
    }

}
