package com.calvodor;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class DeleteSavedGamesFolders extends CustomCodeAction {

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy arg0) throws InstallException {

	}

	/**
	 * Children are deleted first because File.delete only removes empty directories; returns
	 * whether dir itself was removed.
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			for (File f : dir.listFiles())
				deleteDir(f);
		}
		
	    return dir.delete();
	}
	
	public void uninstall(UninstallerProxy arg0) throws InstallException {
		String docsPath = installerProxy.substitute("$USER_DOCUMENTS_FOLDER$");
		File docsFile = new File(docsPath);		

		// Two levels above the documents folder is treated as the root holding every user profile.
		File f = docsFile.getParentFile().getParentFile();
		String docsName = docsFile.getName();

		String strCompanyName = "ExampleCompany";
		String strProductName = installerProxy.substitute("$PRODUCT_NAME$");
		
		// remove the product's saved games folder from every user's documents
		for (File f1 : f.listFiles()) {
			if (f1.isDirectory()) {
				File f2 = new File(f1.getPath() + File.separator + docsName + File.separator + strCompanyName);
				if (f2.exists()) {
					File f3 = new File(f2.getPath() + File.separator + strProductName);
					if (f3.exists())
						deleteDir(f3);
					// The company folder is removed only if nothing else is left in it.
					f2.delete();
				}
			}
		}
	}

}
