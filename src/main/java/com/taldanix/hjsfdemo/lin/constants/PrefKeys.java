package com.taldanix.hjsfdemo.lin.constants;

/**
 * The lin.constants name of com.taldanix.hjsfdemo.lin.constant.PrefKeys: the same fields, inherited.
 */
public class PrefKeys extends com.taldanix.hjsfdemo.lin.constant.PrefKeys {
}
