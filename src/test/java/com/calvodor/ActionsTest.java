/*
 * Runs installer steps through Runner, with variables given as NAME=value arguments, then reads
 * the shared variable store back through var to check what each step left. Every Runner.run clears
 * the variables and exit code first, so each assertion sees only the latest run. The tests cover
 * aborting, trimming command output, checking a destination folder, finding the documents folder,
 * and deleting saved games on uninstall.
 */
package com.calvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.Runner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionsTest {

	@TempDir
	Path dir;

	/**
	 * Wrapping the name in dollar signs makes InstallerProxy.substitute look it up in the store;
	 * an unset variable gives an empty string, so var("X") is "" when no run set X.
	 */
	static String var(String name) {
		return new InstallerProxy().substitute("$" + name + "$");
	}

	@Test
	void abortEndsTheRunBeforeLaterSteps() throws Exception {
		// Runner checks exitCode before each step, so TrimStdOutReturn must not run after
		// AbortInstallation; the kept spaces in " 1 " prove it was skipped, and the run still
		// returns 0.
		assertEquals(0, Runner.run("EXECUTE_STDOUT= 1 ", "AbortInstallation", "TrimStdOutReturn"));
		assertEquals(" 1 ", var("EXECUTE_STDOUT"));
	}

	@Test
	void trimsCommandOutput() throws Exception {
		Runner.run("EXECUTE_STDOUT=1\r\n", "TrimStdOutReturn");
		assertEquals("1", var("EXECUTE_STDOUT"));
	}

	/**
	 * A fresh run for each folder, so USER_RESULT and USER_DEST_FOLDER reflect this folder only.
	 */
	String checkDest(String folder) throws Exception {
		Runner.run("USER_DEST_FOLDER=" + folder, "PRODUCT_NAME=Game", "CorrectDestFolder");
		return var("USER_RESULT");
	}

	@Test
	void checksDestinationFolder() throws Exception {
		Path empty = Files.createDirectory(dir.resolve("empty"));
		assertEquals("OK", checkDest(empty.toString()));
		// A folder given without a trailing separator comes back with one appended.
		assertEquals(empty + File.separator, var("USER_DEST_FOLDER"));
		Files.createFile(empty.resolve("file"));
		assertEquals("WRN_FOLDER_IS_NOT_EMPTY", checkDest(empty.toString()));
		// A folder that does not exist yet is accepted; one already ending in a separator keeps a
		// single separator.
		assertEquals("OK", checkDest(dir.resolve("new") + File.separator));
		assertEquals(dir.resolve("new") + File.separator, var("USER_DEST_FOLDER"));
	}

	@Test
	void rejectsIncorrectFolders() throws Exception {
		// Relative paths, the reserved name CON and a name ending in a dot all give
		// ERR_FOLDER_INCORRECT, even under a missing parent; wildcard characters give the separate
		// ERR_CONTAINS_BAD_CHARS.
		assertEquals("ERR_FOLDER_INCORRECT", checkDest("relative"));
		assertEquals("ERR_FOLDER_INCORRECT", checkDest(dir.resolve("missing").resolve("CON").toString()));
		assertEquals("ERR_FOLDER_INCORRECT", checkDest(dir.resolve("missing").resolve("name.").toString()));
		assertEquals("ERR_CONTAINS_BAD_CHARS", checkDest(dir.resolve("a*b").toString()));
		assertEquals("ERR_CONTAINS_BAD_CHARS", checkDest(dir.resolve("a?b").toString()));
	}

	@Test
	void findsDocumentsFolderOnInstallAndUninstall() throws Exception {
		// Both install and uninstall mode must yield a directory that exists.
		Runner.run("GetUserDocumentsFolder");
		assertTrue(new File(var("USER_DOCUMENTS_FOLDER")).isDirectory());
		Runner.run("--uninstall", "GetUserDocumentsFolder");
		assertTrue(new File(var("USER_DOCUMENTS_FOLDER")).isDirectory());
	}

	@Test
	void deletesEveryUsersSavedGames() throws Exception {
		Path alice = dir.resolve("alice/Documents/ExampleCompany");
		Path bob = dir.resolve("bob/Documents/ExampleCompany");
		Files.createDirectories(alice.resolve("Game/saves"));
		Files.createFile(alice.resolve("Game/saves/slot1"));
		Files.createDirectories(bob.resolve("Game"));
		Files.createDirectories(bob.resolve("Other"));
		Files.createDirectories(dir.resolve("carol"));
		// Only the first user's documents folder is passed, yet the second user's Game folder must
		// go too, so the action reaches sibling user folders; a user folder without Documents must
		// not stop it, and unrelated folders such as Other stay.
		Runner.run("--uninstall", "USER_DOCUMENTS_FOLDER=" + dir.resolve("alice/Documents"), "PRODUCT_NAME=Game",
				"DeleteSavedGamesFolders");
		assertFalse(Files.exists(alice));
		assertFalse(Files.exists(bob.resolve("Game")));
		assertTrue(Files.exists(bob.resolve("Other")));
	}
}
