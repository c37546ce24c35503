/* Stand-in for the old WeChat SDK (payment service, not rebuilt): base of the requests sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
