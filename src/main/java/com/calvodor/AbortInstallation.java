/*
 * Custom installer action whose install step stops the installation at once by calling
 * abortInstallation with code 0 on the inherited proxy; its uninstall step does nothing.
 */
package com.calvodor;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class AbortInstallation extends CustomCodeAction {

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy arg0) throws InstallException {
		installerProxy.abortInstallation(0);
	}

	public void uninstall(UninstallerProxy arg0) throws InstallException {

	}

}
