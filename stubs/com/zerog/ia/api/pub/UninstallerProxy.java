/*
 * Stand-in for the installer's API (the host program that loads the custom code); not the real
 * class. The custom code only receives it as uninstall's argument.
 */
package com.zerog.ia.api.pub;

public class UninstallerProxy {
}
