package com.taldanix.hjsfdemo.lin.constants;

/**
 * The lin.constants name of com.taldanix.hjsfdemo.lin.constant.ResultCodes: the same fields, inherited.
 */
public class ResultCodes extends com.taldanix.hjsfdemo.lin.constant.ResultCodes {
}
