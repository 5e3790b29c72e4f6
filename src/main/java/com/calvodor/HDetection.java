/*
 * Wraps a native hardware-detection library loaded from two DLLs in the installer root.
 * HardwareDetectionPanel calls Init, RunDetection, LoadRequirements and Release in that order.
 * FillInfoRecord appends one localized row per tested item to vInfo, which the panel's table
 * reads. The init and release flags only decide whether error messages are printed.
 */
package com.calvodor;

import java.util.Vector;

public class HDetection {
	public class HDInformation {
		public String tagName;		//	tag name
		public String name;			//	localized name
		public String description;	//	localized description
		public String value;		//	detected value
		public int testResult;		//	0 - ideal, 1 - failed, 2 - sufficient, 3 - test error, 4 - fatal error
		
		public HDInformation(String ptagName, String pname, String pdescription, String pvalue, int ptestResult) {
			tagName = ptagName;
			name = pname;
			description = pdescription;
			value = pvalue;
			testResult = ptestResult;
		}
	}
		
	private boolean isInited = false;	
	private boolean isReleased = false;
		
	public Vector<HDInformation> vInfo;

	static {
		// Runs on first use of the class; if a library fails to load, the UnsatisfiedLinkError
		// reaches the panel, which catches it while constructing this class.
		System.load(HardwareDetectionPanel.getDllPath() + "systemdetection.dll");
		System.load(HardwareDetectionPanel.getDllPath() + "sysdetectionjni.dll");
	}
	
	private native boolean intrInit();
	public native boolean RunDetection();
	private native boolean intrRelease();

	public native int LoadRequirements();
	
	public void FillInfoRecord(String tagName, String value, int testResult) {
		if (vInfo == null)
			vInfo = new Vector<HDetection.HDInformation>(10);
		
		// Spaces become underscores to build the localization keys; for example, the tag "Video
		// memory" looks up hdt.HDT_Video_memory_name and hdt.HDT_Video_memory_desc.
		String tagLocalize = tagName.replace(" ", "_");
		String tagNameLocalized = HardwareDetectionPanel.customCodePanelProxy.substitute("$L{hdt.HDT_" + tagLocalize + "_name}");
		String tagDescLocalized = HardwareDetectionPanel.customCodePanelProxy.substitute("$L{hdt.HDT_" + tagLocalize + "_desc}");
		vInfo.add(new HDInformation(tagLocalize, tagNameLocalized, tagDescLocalized, value, testResult));
		System.out.println(tagLocalize);		
	}
	
	public void Init() {
		isInited = intrInit();
	}
	
	private void checkInit() {
		if(!isInited)
			System.err.println("*** Error: HDT library was not inited successfully!");
	}
	
	public void Release() {		
		isReleased = intrRelease();
		checkInit();
	}
	
	protected void finalize() throws Throwable {		
		if (!isReleased)
			System.err.println("*** Error: HDT library was not released successfully!");
		
		super.finalize();
	}
	
}
