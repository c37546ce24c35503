/* Stand-in for the Hyphenate chat SDK's group manager (chat service, not rebuilt): there are no groups to load. */
package com.hyphenate.chat;

public class EMGroupManager {

	public void loadAllGroups() {
	}
}
