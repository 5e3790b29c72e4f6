/*
 * Checks the chosen destination folder and reports a verdict code through USER_RESULT. install
 * adds a trailing separator and runs the checks in order until one trips: invalid path, bad
 * characters, system folder, then non-empty folder. Whatever the verdict, it writes the path back
 * to USER_DEST_FOLDER, with the product name appended if the folder is a system folder.
 */
package com.calvodor;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.util.regex.Pattern;

public class CorrectDestFolder extends CustomCodeAction {

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	/**
	 * Walks up from the path through its parents, and the first existing ancestor makes the path
	 * valid, so only names not yet on disk are checked. Names like CON, nul.txt or COM1.log, or
	 * names ending in a dot or whitespace, fail, as does reaching the root with nothing existing.
	 */
	private boolean isFolderCorrect(String strDir) {
		File f = new File(strDir);
		if (!f.isAbsolute())
			return false;
		
		while (f != null) {
			if (f.exists())
				return true;
			
			String s = f.getName();
			if (s.matches("(?i)CON(\\.[^\\.]*)?"))
				return false;
			else if (s.matches("(?i)PRN(\\.[^\\.]*)?"))
				return false;
			else if (s.matches("(?i)AUX(\\.[^\\.]*)?"))
				return false;
			else if (s.matches("(?i)NUL(\\.[^\\.]*)?"))
				return false;
			else if (s.matches("(?i)COM\\d(\\.[^\\.]*)?"))
				return false;
			else if (s.matches("(?i)LPT\\d(\\.[^\\.]*)?"))
				return false;			
			else if (s.matches(".+[\\.\\s]"))
				return false;
			
			f = f.getParentFile();
		}
		
		return false;		
	}
	
	private boolean isContainBadChars(String strDir) {
		String sep = Pattern.quote(File.separator);
		// Allows an optional word character and colon, then separator-led names free of \ / : * ?
		// " < > |, then an optional trailing separator; on Windows, C:\Games\ matches.
		String pt = "\\w?:?("+ sep + "[^\\\\/:\\*\\?\"<>|]+)*" + sep + "?"; 
		
		if (!strDir.matches(pt))
			return true;

		for (int i = 0; i < strDir.length(); i++) {
			// Control characters (code points 0 to 31) count as bad even though the pattern lets
			// them through.
			if (strDir.codePointAt(i) <= 31)
				return true;
		}
		
		return false;
	}

	private boolean isSystemFolder(String strDir) {
		String s = strDir.toUpperCase();
		if (File.separatorChar == '\\') {
			//	windows
			String dir = installerProxy.substitute("$WIN_WINDOWS$");
			if (s.toUpperCase().startsWith(appendSeparator(dir.toUpperCase())))
				return true;
			
			dir = installerProxy.substitute("$SYSTEM$");
			if (s.toUpperCase().startsWith(appendSeparator(dir.toUpperCase())))
				return true;
			
			dir = installerProxy.substitute("$PROGRAMS_DIR_32$");
			// The Program Files folders match only exactly, so their subfolders pass, while
			// anything under the Windows or System folder matches.
			if (s.toUpperCase().contentEquals(appendSeparator(dir.toUpperCase())))
				return true;
			
			dir = installerProxy.substitute("$PROGRAMS_DIR_64$");
			if (s.toUpperCase().contentEquals(appendSeparator(dir.toUpperCase())))
				return true;
			
			if (s.matches("\\w:\\\\?"))
				return true;
		}
		return false;
	}
	
	private boolean isFolderEmpty(String strDir) {
		File f = new File(strDir);
		String files[] = f.list();
		if (files != null && files.length > 0)
			return false;
		
		return true;
	}
			
	private String appendSeparator(String folder) {
		if (!folder.endsWith(File.separator))
			return folder + File.separatorChar;
		return folder;
	}
	
	public void install(InstallerProxy arg0) throws InstallException {
		String dstFld 		= installerProxy.substitute("$USER_DEST_FOLDER$");
		String productName 	= installerProxy.substitute("$PRODUCT_NAME$");
		
		dstFld = appendSeparator(dstFld);
				
		if (!isFolderCorrect(dstFld))
			installerProxy.setVariable("USER_RESULT", "ERR_FOLDER_INCORRECT");
		else if (isContainBadChars(dstFld))
			installerProxy.setVariable("USER_RESULT", "ERR_CONTAINS_BAD_CHARS");
		else if (isSystemFolder(dstFld)) {
			// A system folder gets the product name appended as a subfolder unless the path
			// already ends with it; for example, C:\Program Files\ becomes C:\Program
			// Files\Product\.
			if (!dstFld.toUpperCase().endsWith(appendSeparator(productName.toUpperCase())))
				dstFld = dstFld + appendSeparator(installerProxy.substitute("$PRODUCT_NAME$")); 
			installerProxy.setVariable("USER_RESULT", "WRN_FOLDER_IS_SYSTEM");
		} else if (!isFolderEmpty(dstFld))
			installerProxy.setVariable("USER_RESULT", "WRN_FOLDER_IS_NOT_EMPTY");
		else
			installerProxy.setVariable("USER_RESULT", "OK");
		
		installerProxy.setVariable("USER_DEST_FOLDER", dstFld);
		
	}

	public void uninstall(UninstallerProxy arg0) throws InstallException {

	}

}
