/*
 * Both install and uninstall set USER_DOCUMENTS_FOLDER to the default directory of the Swing file
 * system view, which on Windows is the user's Documents folder; DeleteSavedGamesFolders reads this
 * variable on uninstall.
 */
package com.calvodor;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import javax.swing.JFileChooser;

public class GetUserDocumentsFolder extends CustomCodeAction {

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy arg0) throws InstallException {
		JFileChooser fc = new JFileChooser();
		installerProxy.setVariable("USER_DOCUMENTS_FOLDER", fc.getFileSystemView().getDefaultDirectory().getPath());
	}

	public void uninstall(UninstallerProxy arg0) throws InstallException {
		JFileChooser fc = new JFileChooser();
		installerProxy.setVariable("USER_DOCUMENTS_FOLDER", fc.getFileSystemView().getDefaultDirectory().getPath());
		
	}

}
