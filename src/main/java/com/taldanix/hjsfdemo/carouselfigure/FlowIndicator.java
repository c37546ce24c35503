/*
 * Listener contract for an indicator that follows a ViewFlow's page switches and scrolling.
 */
package com.taldanix.hjsfdemo.carouselfigure;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{
	
	public void onScrolled(int h, int v, int oldh, int oldv);

	public void setViewFlow(ViewFlow view);
}
