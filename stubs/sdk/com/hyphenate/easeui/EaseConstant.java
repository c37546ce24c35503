/* Stand-in for EaseUI's constants class (chat UI kit of the chat service, not rebuilt): base of the app's easeui.Constant; the app names its own values. */
package com.hyphenate.easeui;

public class EaseConstant {
}
