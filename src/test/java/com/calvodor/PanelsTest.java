package com.calvodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.Runner;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowListener;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class PanelsTest {

	/** The first component of the type below c whose text, where it has one, is text. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	void stopsTheUserFromCancelling() throws Exception {
		assertEquals(0, Runner.run("DisableCancelButtonPanel", "DisableCancelButton"));
		JFrame frame = DisableCancelButtonPanel.gui.getFrame();
		assertFalse(frame.isVisible());
		assertFalse(find(frame, AbstractButton.class, "Exit").isVisible());
		for (WindowListener wl : frame.getWindowListeners())
			assertTrue(wl.getClass().getName().startsWith("java"), wl.getClass().getName());
	}
}
