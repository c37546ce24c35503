package com.taldanix.hjsfdemo.lin.bean;

/**
 * The lin.bean name of lin.model.ExpressCompany: an express company (ChooseExpressCompanyActivity).
 */
public class ExpressCompanyBean extends com.taldanix.hjsfdemo.lin.model.ExpressCompany {
}
