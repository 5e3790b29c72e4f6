/*
 * Stand-in for the installer's API (the host program that loads the custom code); not the real
 * class. The installer window: the shown panel above Next and Exit. Exit, or closing the window
 * through the installer's own listener, cancels the installation.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GUIAccess {

	/** Exit code of a cancelled installation. */
	static final int CANCELLED = 1;

	private static GUIAccess window;

	private final JFrame frame = new JFrame();
	private final JButton exit = new JButton("Exit");
	private CustomCodePanel shown;
	private volatile CountDownLatch next = new CountDownLatch(0);

	/** Made on first need, so that a run of actions alone needs no display. */
	static synchronized GUIAccess window() {
		if (window == null)
			window = new GUIAccess();
		return window;
	}

	static synchronized void close() {
		if (window != null)
			window.frame.dispose();
		window = null;
	}

	private GUIAccess() {
		JButton btnNext = new JButton("Next");
		btnNext.addActionListener(e -> next.countDown());
		exit.addActionListener(e -> cancel());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnNext);
		buttons.add(exit);
		frame.add(buttons, BorderLayout.PAGE_END);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		frame.setSize(640, 480);
	}

	private void cancel() {
		InstallerProxy.exitCode = CANCELLED;
		next.countDown();
	}

	/** Shows the panel until Next, Exit or closing the window. */
	void show(CustomCodePanel panel) throws InterruptedException {
		next = new CountDownLatch(1);
		if (shown != null)
			frame.remove(shown);
		shown = panel;
		frame.add(panel, BorderLayout.CENTER);
		frame.setTitle(panel.getTitle());
		frame.validate();
		frame.setVisible(true);
		next.await();
	}

	public JFrame getFrame() {
		return frame;
	}

	public void setExitButtonVisible(boolean visible) {
		exit.setVisible(visible);
	}
}
