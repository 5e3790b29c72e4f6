/*
 * Stand-in for the installer's API (the host program that loads the custom code); not the real
 * class. Only what the custom code calls.
 */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {

	/** Filled by the installer before install or uninstall runs. */
	protected InstallerProxy installerProxy;

	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
