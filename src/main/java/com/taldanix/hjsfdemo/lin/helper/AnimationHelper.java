package com.taldanix.hjsfdemo.lin.helper;

/**
 * The lin.helper name of com.taldanix.hjsfdemo.lin.util.AnimationHelper.
 */
public class AnimationHelper extends com.taldanix.hjsfdemo.lin.util.AnimationHelper {
}
