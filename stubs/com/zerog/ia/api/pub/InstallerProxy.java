/*
 * Stand-in for the installer's API (the host program that loads the custom code); not the real
 * class. Holds the one store of installer variables that every proxy of a run shares.
 */
package com.zerog.ia.api.pub;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallerProxy {

	static final Map<String, String> variables = new ConcurrentSkipListMap<String, String>();
	/** Set by abortInstallation; the installer stops after the running step. */
	static volatile Integer exitCode;

	private static final Pattern TOKEN = Pattern.compile("\\$L\\{([^}]*)\\}|\\$(\\w+)\\$");
	private static Properties strings;

	public void setVariable(String name, String value) {
		variables.put(name, value);
	}

	/** $NAME$ gives the variable (empty when unset), $L{key} the localised string (as written when unknown). */
	public String substitute(String s) {
		return TOKEN.matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null
				? strings().getProperty(m.group(1), m.group()) : variables.getOrDefault(m.group(2), "")));
	}

	public void abortInstallation(int code) {
		exitCode = code;
	}

	private static synchronized Properties strings() {
		if (strings == null) {
			strings = new Properties();
			try (InputStream in = InstallerProxy.class.getResourceAsStream("/localization.properties")) {
				if (in != null)
					strings.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return strings;
	}
}
