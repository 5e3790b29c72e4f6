/*
 * Stand-in for the installer's API (the host program that loads the custom code); not the real
 * class. Only what the custom code calls.
 */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {

	private static final long serialVersionUID = 1L;
}
