/*
 * The install step trims leading and trailing whitespace, such as a trailing newline, from the
 * EXECUTE_STDOUT variable and stores the result back; uninstall does nothing.
 */
package com.calvodor;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class TrimStdOutReturn extends CustomCodeAction {

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy ip) throws InstallException 
	{
		ip.setVariable("EXECUTE_STDOUT",
				ip.substitute("$EXECUTE_STDOUT$").trim());
	}


	public void uninstall(UninstallerProxy arg0) throws InstallException {
	}
}
