package com.calvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.zerog.ia.api.pub.Runner;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A class of its own: once HDetection has loaded its libraries, a JVM keeps them. */
class HardwareDetectionMissingLibrariesTest {

	@Test
	void skipsThePanelWhenTheLibrariesCannotLoad(@TempDir Path empty) {
		assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> Runner.run("USER_INSTALLER_ROOT=" + empty, "HardwareDetectionPanel")));
		PanelsTest.assertSetupDefaults();
	}
}
