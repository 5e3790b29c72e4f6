/*
 * Panel whose setupUI only fetches the GUIAccess service into the static gui field, for
 * DisableCancelButton to use, and returns false.
 */
package com.calvodor;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

public class DisableCancelButtonPanel extends CustomCodePanel {

	private static final long serialVersionUID = -3354196253040920958L;
	CustomCodePanelProxy panelProxy = null;
	public static GUIAccess gui = null;
	
	public boolean setupUI(CustomCodePanelProxy arg0) {
		gui = (GUIAccess)customCodePanelProxy.getService(GUIAccess.class);
		return false;
	}

}
