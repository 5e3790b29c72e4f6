/*
 * Hides the installer's exit button and removes the frame's non-JDK window listeners. It relies on
 * the GUIAccess that DisableCancelButtonPanel stores in its setupUI, so that panel must be set up
 * before this action runs.
 */
package com.calvodor;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Container;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public class DisableCancelButton extends CustomCodeAction {

	public String getInstallStatusMessage() {
		return null;
	}

	public String getUninstallStatusMessage() {
		return null;
	}

	public void install(InstallerProxy arg0) throws InstallException {
		try {
			DisableCancelButtonPanel.gui.setExitButtonVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		    
		Container parentContainer = DisableCancelButtonPanel.gui.getFrame();
		    
		final JFrame frame;
		// If the installer frame is not a JFrame, only the button is hidden.
		if (parentContainer instanceof JFrame)
			frame = (JFrame)parentContainer;
		else {
			return;
		}

		// drop the installer's own window listeners so closing the window can't cancel
		WindowListener[] listeners = frame.getWindowListeners();
		for (WindowListener wl : listeners) {
			// Listeners whose class name starts with java are kept, so standard JDK window
			// handling stays in place.
			if (!wl.getClass().getName().startsWith("java")) {
				frame.removeWindowListener(wl);
			}
		}
		
	}

	public void uninstall(UninstallerProxy arg0) throws InstallException {

	}

}
