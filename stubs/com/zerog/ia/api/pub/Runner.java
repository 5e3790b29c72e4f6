/*
 * Plays the installer's part (the host program that loads the custom code); not the real one.
 * Arguments: [--uninstall] NAME=value... Step..., each Step a class of com.calvodor. Sets the
 * variables, runs each action's install (uninstall with --uninstall) and each panel's setupUI,
 * showing the panel in the installer window when that returns true, stops after a step that
 * aborts or cancels, then prints every variable as NAME=value, sorted, and exits with the code.
 */
package com.zerog.ia.api.pub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Runner {

	public static void main(String[] args) throws Exception {
		System.exit(run(args));
	}

	public static int run(String... args) throws Exception {
		InstallerProxy.variables.clear();
		InstallerProxy.exitCode = null;
		GUIAccess.close();
		InstallerProxy proxy = new InstallerProxy();
		CustomCodePanel.customCodePanelProxy = new CustomCodePanelProxy();
		boolean uninstall = false;
		List<String> steps = new ArrayList<String>();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (arg.equals("--uninstall"))
				uninstall = true;
			else if (eq > 0)
				proxy.setVariable(arg.substring(0, eq), arg.substring(eq + 1));
			else
				steps.add(arg);
		}
		for (String step : steps) {
			if (InstallerProxy.exitCode != null)
				break;
			Object o = Class.forName("com.calvodor." + step).getDeclaredConstructor().newInstance();
			if (o instanceof CustomCodeAction) {
				CustomCodeAction action = (CustomCodeAction) o;
				action.installerProxy = proxy;
				if (uninstall)
					action.uninstall(new UninstallerProxy());
				else
					action.install(proxy);
			} else {
				CustomCodePanel panel = (CustomCodePanel) o;
				if (panel.setupUI(CustomCodePanel.customCodePanelProxy))
					GUIAccess.window().show(panel);
			}
		}
		for (Map.Entry<String, String> v : InstallerProxy.variables.entrySet())
			System.out.println(v.getKey() + "=" + v.getValue());
		return InstallerProxy.exitCode == null ? 0 : InstallerProxy.exitCode;
	}
}
