package com.taldanix.hjsfdemo.lin.anim;

/**
 * The lin.anim name of com.taldanix.hjsfdemo.lin.util.AnimationHelper.
 */
public class AnimationHelper extends com.taldanix.hjsfdemo.lin.util.AnimationHelper {
}
