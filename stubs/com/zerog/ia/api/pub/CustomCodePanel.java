/*
 * Stand-in for the installer's API (the host program that loads the custom code); not the real
 * class. Only what the custom code calls.
 */
package com.zerog.ia.api.pub;

import javax.swing.JPanel;

public abstract class CustomCodePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Filled by the installer before setupUI runs. */
	public static CustomCodePanelProxy customCodePanelProxy;

	/** Returns whether the installer shows the panel. */
	public abstract boolean setupUI(CustomCodePanelProxy proxy);

	public String getTitle() {
		return "";
	}
}
