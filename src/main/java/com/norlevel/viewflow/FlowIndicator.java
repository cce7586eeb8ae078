/*
 * Indicator contract: gets its ViewFlow, view switches and scroll positions.
 */
package com.norlevel.viewflow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	public void setViewFlow(ViewFlow view);

	public void onScrolled(int xPosition, int yPosition, int oldXPosition,
			int oldYPosition);
}
