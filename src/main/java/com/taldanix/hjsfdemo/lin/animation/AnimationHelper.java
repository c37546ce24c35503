package com.taldanix.hjsfdemo.lin.animation;

/**
 * The lin.animation name of com.taldanix.hjsfdemo.lin.util.AnimationHelper.
 */
public class AnimationHelper extends com.taldanix.hjsfdemo.lin.util.AnimationHelper {
}
