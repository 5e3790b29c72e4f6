/*
 * Drives installer panels through Runner and inspects the Swing window that GUIAccess builds.
 * copyLibraries puts the detection libraries into a temporary installer root shared by every test.
 * detect starts HardwareDetectionPanel on a background thread and polls until the window shows and
 * the results are laid out; next then clicks Next, waits for the exit code and disposes the
 * window. assertSetupDefaults checks the setup variables the panel leaves and is also used by
 * HardwareDetectionMissingLibrariesTest.
 */
package com.calvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.Runner;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PanelsTest {

	/** The installer root: the built detection libraries and the requirements a test writes. */
	@TempDir
	static Path root;

	/**
	 * Throws if target/native lacks either library.
	 */
	@BeforeAll
	static void copyLibraries() throws Exception {
		for (String lib : new String[] { "systemdetection.dll", "sysdetectionjni.dll" })
			Files.copy(Paths.get("target/native", lib), root.resolve(lib));
	}

	/**
	 * Depth-first walk: a match comes before its own nested matches, so get(0) is the first in
	 * layout order; an empty list means none.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/**
	 * get() throws NoSuchElementException when no button carries that text.
	 */
	static JButton button(JFrame frame, String text) {
		return all(frame, JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	/**
	 * Name and value pairs read two at a time, e.g. i = 2 checks USER_HDT_SETUP_VSYNC equals "1".
	 */
	static void assertSetupDefaults() {
		String[] defaults = { "FULLSCREEN", "1", "VSYNC", "1", "WIDTH", "1280", "HEIGHT", "720", "RENDERQUALITY", "0" };
		for (int i = 0; i < defaults.length; i += 2)
			assertEquals(defaults[i + 1], ActionsTest.var("USER_HDT_SETUP_" + defaults[i]));
	}

	/**
	 * GUIAccess.window() creates the window if none exists, and each run closes the previous one,
	 * so callers re-fetch rather than keep an old frame.
	 */
	static JFrame window() {
		return ((GUIAccess) new CustomCodePanelProxy().getService(GUIAccess.class)).getFrame();
	}

	/**
	 * Keeps the text after the last '/', e.g. ".../SUFFICIENT.gif" gives "SUFFICIENT.gif".
	 */
	static String icon(JLabel label) {
		String url = ((ImageIcon) label.getIcon()).getDescription();
		return url.substring(url.lastIndexOf('/') + 1);
	}

	@Test
	void stopsTheUserFromCancelling() throws Exception {
		assertEquals(0, Runner.run("DisableCancelButtonPanel", "DisableCancelButton"));
		JFrame frame = DisableCancelButtonPanel.gui.getFrame();
		// A hidden frame means setupUI returned false, since GUIAccess.show always makes the frame
		// visible.
		assertFalse(frame.isVisible());
		assertFalse(button(frame, "Exit").isVisible());
		// Only java.* listeners may remain, so the window listener GUIAccess adds to cancel on
		// closing must be gone.
		for (WindowListener wl : frame.getWindowListeners())
			assertTrue(wl.getClass().getName().startsWith("java"), wl.getClass().getName());
	}

	/**
	 * Starts the panel through the runner and waits until the detection's results replace the waiting message.
	 * Requirements, if any, come through a pipe once the panel shows, so the detection ends while it is shown.
	 */
	static Future<Integer> detect(String requirements) throws Exception {
		// Without requirements no file exists, which forces the error path; mkfifo needs a
		// Unix-like system.
		Path file = root.resolve("requirements.txt");
		Files.deleteIfExists(file);
		if (requirements != null)
			new ProcessBuilder("mkfifo", file.toString()).start().waitFor();
		// A background thread is needed because Runner.run blocks in GUIAccess.show until Next is
		// clicked.
		Future<Integer> run = Executors.newSingleThreadExecutor()
				.submit(() -> Runner.run("USER_INSTALLER_ROOT=" + root, "HardwareDetectionPanel"));
		JFrame frame = null;
		// At most 100 polls of 100 ms; the frame is re-fetched each time because the run may
		// replace a window created by an earlier lookup.
		for (int i = 0; i < 100 && (frame == null || !frame.isVisible()); i++) {
			Thread.sleep(100);
			frame = window();
		}
		// The detection reading the pipe waits for this write, so it ends while the panel is
		// shown.
		if (requirements != null)
			Files.write(file, requirements.getBytes());
		// The results are complete once the description's blank icon, added last, is in the panel.
		for (int i = 0; i < 100 && all(frame, JLabel.class).size() < 3; i++)
			Thread.sleep(100);
		return run;
	}

	static void next(Future<Integer> run) throws Exception {
		JFrame frame = window();
		// Clicking on the event thread releases show's latch; run.get then expects exit code 0
		// within 10 seconds, meaning not cancelled.
		SwingUtilities.invokeAndWait(() -> button(frame, "Next").doClick());
		assertEquals(0, run.get(10, TimeUnit.SECONDS));
		frame.dispose();
	}

	@Test
	void showsHardwareDetection() throws Exception {
		AtomicBoolean offEventThread = new AtomicBoolean();
		// Replaces the JVM-wide RepaintManager so that any repaint of the shown panel requested
		// off the event thread is recorded.
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (c instanceof HardwareDetectionPanel && c.isShowing() && !SwingUtilities.isEventDispatchThread())
					offEventThread.set(true);
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		Future<Integer> run = detect("CPU Cores=1,100000\nSystem Memory=1,2\n");
		JFrame frame = window();
		List<JTextPane> texts = all(frame, JTextPane.class);
		assertEquals("Hardware detection", frame.getTitle());
		assertEquals("Your computer meets the minimum requirements.", texts.get(0).getText());
		assertEquals("SUFFICIENT.gif", icon(all(frame, JLabel.class).get(0)));
		JTable table = all(frame, JTable.class).get(0);
		// Each requirement line becomes one row, in file order.
		assertEquals(2, table.getRowCount());
		assertEquals("Processor cores", table.getValueAt(0, 0));
		assertTrue(Integer.parseInt((String) table.getValueAt(0, 1)) > 0);
		assertEquals("SUFFICIENT.gif", icon((JLabel) table.getValueAt(0, 2)));
		assertEquals("System memory", table.getValueAt(1, 0));
		assertTrue(((String) table.getValueAt(1, 1)).matches("[1-9]\\d* MB"));
		assertEquals("IDEAL.gif", icon((JLabel) table.getValueAt(1, 2)));
		// Selecting on the event thread updates the second label and the description pane to that
		// row.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
		assertEquals("System memory", all(frame, JLabel.class).get(1).getText());
		assertEquals("The physical memory (RAM) installed in this computer.", texts.get(1).getText());
		next(run);
		assertSetupDefaults();
		// Checked last so changes made during the whole run, including after Next, are caught.
		assertFalse(offEventThread.get(), "the shown panel was changed off the event thread");
	}

	@Test
	void showsTestErrorWhenRequirementsCannotBeRead() throws Exception {
		Future<Integer> run = detect(null);
		assertEquals("Your hardware could not be tested.", all(window(), JTextPane.class).get(0).getText());
		// An unreadable file still shows the panel, with an empty table, and Next must still
		// finish with 0.
		assertEquals(0, all(window(), JTable.class).get(0).getRowCount());
		next(run);
	}
}
