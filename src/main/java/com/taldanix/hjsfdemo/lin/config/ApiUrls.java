package com.taldanix.hjsfdemo.lin.config;

/**
 * The lin.config name of com.taldanix.hjsfdemo.lin.constant.ApiUrls: the same fields, inherited.
 */
public class ApiUrls extends com.taldanix.hjsfdemo.lin.constant.ApiUrls {
}
