package com.taldanix.hjsfdemo.activity;

/**
 * 充值: the wallet's recharge screen is the one the lin version has.
 */
public class RechargeActivity extends com.taldanix.hjsfdemo.lin.activity.RechargeActivity {
}
