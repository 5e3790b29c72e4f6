/*
 * Stand-in for the installer's API (the host program that loads the custom code); not the real
 * class. Shares the variables of every InstallerProxy in the run.
 */
package com.zerog.ia.api.pub;

public class CustomCodePanelProxy extends InstallerProxy {

	/** GUIAccess.class gives the installer window; any other service is not offered. */
	public Object getService(Class<?> service) {
		return service == GUIAccess.class ? GUIAccess.window() : null;
	}
}
