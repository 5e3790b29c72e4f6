/*
 * On uninstall, removes the product's folder under a fixed company folder in each user profile's
 * documents folder. It finds the profiles root as the grandparent of USER_DOCUMENTS_FOLDER;
 * install does nothing.
 */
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
	 * Works depth-first, deleting children before the directory itself, because File.delete fails
	 * on a non-empty directory; only the final delete decides the result.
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

		// For example, C:\Users\someone\Documents gives the root C:\Users and the name Documents,
		// which is then reused under each profile.
		File profilesFolder = docsFile.getParentFile().getParentFile();
		String docsName = docsFile.getName();

		String strCompanyName = "ExampleCompany";
		String strProductName = installerProxy.substitute("$PRODUCT_NAME$");
		
		// remove the product's saved games folder from every user's documents
		for (File profileFolder : profilesFolder.listFiles()) {
			if (profileFolder.isDirectory()) {
				File companyFolder = new File(profileFolder.getPath() + File.separator + docsName + File.separator + strCompanyName);
				if (companyFolder.exists()) {
					File productFolder = new File(companyFolder.getPath() + File.separator + strProductName);
					if (productFolder.exists())
						deleteDir(productFolder);
					// The company folder is removed only if it is now empty, so other folders
					// inside it survive.
					companyFolder.delete();
				}
			}
		}
	}

}
