/*
 * Installer panel that runs hardware detection on a background thread, then shows an overall
 * verdict and a table with one row per requirement. On the first setupUI it seeds the
 * USER_HDT_SETUP_ variables, creates HDetection and shows a waiting label. A worker thread then
 * runs the native detection, maps the overall result code to an icon and localized text, and swaps
 * in the result layout on the event thread. The table model, the tooltip and the selection
 * listener all read their rows from the HDetection's vInfo.
 */
package com.calvodor;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class HardwareDetectionPanel extends CustomCodePanel {
	
	/**
	 * Cached directory of the native DLLs; while it is empty, the path has not been resolved yet.
	 */
	private static String dllPath = "";
	
	public static String getDllPath() {
		// Resolved lazily from USER_INSTALLER_ROOT with a separator appended, so the panel proxy
		// must be set before HDetection is first loaded.
		if (dllPath.length() == 0) {
			String s = customCodePanelProxy.substitute("$USER_INSTALLER_ROOT$");
			System.err.println(s);
			dllPath = s + File.separator; 			
		}
	    return dllPath;
	}
	
	private HDetection jht = null;
	
	private static final long serialVersionUID = 1L;
	
	private boolean isLoaded = false;
	
	
	
	/**
	 * Maps a result code to its bundled GIF; codes 3 and 4 share the test-error icon, and any
	 * other code gives null, which the table shows as the text NO IMG.
	 */
	private ImageIcon getImageIconByExtId(int resId) {
		switch(resId) {
			case	0:	return new ImageIcon(HardwareDetectionPanel.class.getResource("/IDEAL.gif"));
			case	1:	return new ImageIcon(HardwareDetectionPanel.class.getResource("/FAILED.gif"));
			case	2:	return new ImageIcon(HardwareDetectionPanel.class.getResource("/SUFFICIENT.gif"));
			case	3:
			case	4:	return new ImageIcon(HardwareDetectionPanel.class.getResource("/TEST_ERROR.gif"));
		}
		return null; 
	}

	/**
	 * Codes 3 and 4 both map to the TEST_ERROR localization key.
	 */
	private String getResultTextByExtId(int resId) {
		String s = "";
		switch(resId) {
			case	0:	s = "IDEAL"; break;
			case	1:	s = "FAILED"; break;
			case	2:	s = "SUFFICIENT"; break;
			case	3:
			case	4:	s = "TEST_ERROR"; break; 
		}
		return customCodePanelProxy.substitute("$L{hdt.HDT_totalresult_" + s + "}");
	}
	
	public boolean setupUI(CustomCodePanelProxy arg0) {		
		// isLoaded makes this setup run only once; later calls just report whether a detector was
		// created.
		if (!isLoaded) {
			customCodePanelProxy.setVariable("USER_HDT_SETUP_FULLSCREEN", "1");
			customCodePanelProxy.setVariable("USER_HDT_SETUP_VSYNC", "1");
			customCodePanelProxy.setVariable("USER_HDT_SETUP_WIDTH", "1280");
			customCodePanelProxy.setVariable("USER_HDT_SETUP_HEIGHT", "720");
			customCodePanelProxy.setVariable("USER_HDT_SETUP_RENDERQUALITY", "0");

			// If the native libraries fail to load, the panel is marked loaded with no detector,
			// so this call and every later call return false.
			try {
				jht = new HDetection();
			} catch (UnsatisfiedLinkError e) {
				isLoaded = true;
				return false;
			}
			
			this.removeAll();				
			this.setLayout(new BorderLayout());		
			this.add(new JLabel(customCodePanelProxy.substitute("$L{hdt.waiting_msg}")), BorderLayout.CENTER);
			
			final JLabel lbDescrTitle = new JLabel(" ");
			lbDescrTitle.setFont(new Font(lbDescrTitle.getFont().getName(), Font.BOLD, lbDescrTitle.getFont().getSize()));
			final JTextPane lbDescr = new JTextPane();
			final JTable tbl;
			lbDescr.setEditable(false);		
			
			TableModel tblModel = new AbstractTableModel() {
				private static final long serialVersionUID = 1L;

				public String getColumnName(int col) {
					switch(col) {
					case 0:
						return HardwareDetectionPanel.customCodePanelProxy.substitute("$L{hdt.tbl_colname_requirement}");
					case 1:
						return HardwareDetectionPanel.customCodePanelProxy.substitute("$L{hdt.tbl_colname_mounted}");
					case 2:
						return "";
					}
					return "";
				}
				
				// Columns are the localized name, the detected value, and a JLabel that holds the
				// result icon.
				public Object getValueAt(int row, int col) {
												
					switch(col) {
					case 0:
						return jht.vInfo.get(row).name;
						
					case 1:
						return jht.vInfo.get(row).value;
					case 2:
						ImageIcon ico = getImageIconByExtId(jht.vInfo.get(row).testResult); 
						
						if (ico == null)
							return new JLabel("NO IMG");
						else
							return new JLabel(ico);					
					}
					return null;
				}				

				// The table stays empty until FillInfoRecord has created vInfo.
				public int getRowCount() { return jht.vInfo == null ? 0 : jht.vInfo.size(); }
				public int getColumnCount() { return 3; }
				public boolean isCellEditable(int row, int col) { return false; } 
				
				// Types come from row 0, so column 2 reports JLabel.class and gets the renderer
				// set below; with no rows, every column is Object.
				public Class<?> getColumnClass(int c) {
		            return getRowCount() == 0 ? Object.class : getValueAt(0, c).getClass();
		        }
				
			};

			tbl = new JTable(tblModel) {
				private static final long serialVersionUID = 1L;
				
				public String getToolTipText(MouseEvent e) {
					int rowIndex = rowAtPoint(e.getPoint());
					// The tooltip is the description of the row under the mouse, or null when the
					// mouse is not over a row.
					return rowIndex < 0 ? null : jht.vInfo.get(rowIndex).description;
				}				
			};
			
			// the icon column already holds JLabel components
			TableCellRenderer rndr = new TableCellRenderer() {				
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	                     boolean hasFocus, int row, int column) {
					
					return ((JLabel)value);					
				}
				
			};
			
			tbl.setDefaultRenderer(JLabel.class, rndr);
			tbl.setFillsViewportHeight(true);			
			tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tbl.getColumnModel().getColumn(0).setPreferredWidth(100);			
			tbl.getColumnModel().getColumn(1).setPreferredWidth(250);
			tbl.getColumnModel().getColumn(2).setPreferredWidth(20);

			tbl.getSelectionModel().addListSelectionListener(new ListSelectionListener() {				
				public void valueChanged(ListSelectionEvent ev) {
					// Selecting a row shows its name and description below the table.
					int i = tbl.getSelectedRow();
					if (i < 0)
						return;
					lbDescrTitle.setText(jht.vInfo.get(i).name);
					lbDescr.setText(jht.vInfo.get(i).description);
				}
			});
			
			final JLabel lbTotalIco = new JLabel(); 			
			final JTextPane lbTotalText = new JTextPane();
			lbTotalText.setEditable(false);
			
			// run the detection in the background, then replace the waiting message with the results
			Runnable rn = new Runnable() {				
				public void run() {					
					// Starts at the fatal-error code 4, which is used again if any step throws or
					// LoadRequirements returns a negative value; otherwise the value
					// LoadRequirements returns becomes the overall result.
					int totalRes = 4;
					try {
						jht.Init();
						jht.RunDetection();						
						totalRes = jht.LoadRequirements();
						if (totalRes < 0)
							throw new Exception();
						// Release is skipped when an earlier step throws.
						jht.Release();
					} catch (Exception e) {
						totalRes = 4;
					}

					// These labels are filled on the worker thread before the event-thread task
					// adds them to the panel.
					lbTotalIco.setIcon(getImageIconByExtId(totalRes));
					lbTotalText.setText(getResultTextByExtId(totalRes));
					
					// The waiting message is replaced only after detection, so results never show
					// early; the shown panel is changed on the event thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							removeAll();
							setLayout(new BorderLayout());		
					
							JPanel pnlTotal = new JPanel(new BorderLayout());
							add(pnlTotal, BorderLayout.PAGE_START);
							pnlTotal.add(lbTotalText, BorderLayout.CENTER);
							pnlTotal.add(lbTotalIco, BorderLayout.EAST);
													
							ScrollPane pnlTableScroll = new ScrollPane();
							add(pnlTableScroll, BorderLayout.CENTER);
					
							Panel pnlTable = new Panel(new BorderLayout());
							pnlTableScroll.add(pnlTable);
							pnlTable.add(tbl.getTableHeader(), BorderLayout.PAGE_START);					
							pnlTable.add(tbl, BorderLayout.CENTER);
				
							Panel p = new Panel(new BorderLayout());
							add(p, BorderLayout.PAGE_END);
										
							p.add(lbDescrTitle, BorderLayout.PAGE_START);
							p.add(lbDescr, BorderLayout.CENTER);
							p.add(new JLabel(new ImageIcon()), BorderLayout.EAST);
					
							doLayout();
							repaint();
						}
					});
					
					// The setup defaults are written again once detection has finished.
					customCodePanelProxy.setVariable("USER_HDT_SETUP_FULLSCREEN", "1");
					customCodePanelProxy.setVariable("USER_HDT_SETUP_VSYNC", "1");
					customCodePanelProxy.setVariable("USER_HDT_SETUP_WIDTH", "1280");
					customCodePanelProxy.setVariable("USER_HDT_SETUP_HEIGHT", "720");
					customCodePanelProxy.setVariable("USER_HDT_SETUP_RENDERQUALITY", "0");
				}
			};
			
			// setupUI does not wait for this thread; the results appear when the worker swaps the
			// layout.
			new Thread(rn).start();
			
			isLoaded = true;
		}
		// Returns true only when the detector object was created.
		if (jht != null)
			return true;
		else
			return false;
		
	}
	/**
	 * The title comes from the hdt.Panel_Title localization key.
	 */
	public String getTitle() {
		return customCodePanelProxy.substitute("$L{hdt.Panel_Title}");
	}
	

}
