/*
 * A Swing test frame showing a small sample table and four buttons, each running one manual
 * experiment. One builds a dynamic report from the table's model and shows it. The others load a
 * class through a jar-based class loader, print where the system class loader finds that class
 * file, and try loading the class directly and then through a second loader given an added jar
 * location. Results go to standard output or to the report viewer.
 */
package reports;

import FentaVik.JarClassLoader;
import FentaVik.JarFileLoader;

import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class Test extends javax.swing.JFrame {

	public Test() {
		initComponents();
	}

	private void initComponents() {

		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		jButton3 = new javax.swing.JButton();
		jButton4 = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		// The rows mix numeric-looking text, a long digit string, plain words and a null cell, and
		// one header is very long, giving the report varied input.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { "1", "2", "3", "4" },
				{ "5", "6", "7", "8" }, { "9", "123456789", "1111", "111" }, { "ertert", "11", null, "11" } },
				new String[] { "Title 1", "Title 2", "Title 3",
						"A B C D E F G H I J K L M N O P Q R S T U V W X Y Z A B C D E F G H I J K L M N O P" }));
		jScrollPane1.setViewportView(jTable1);

		jButton1.setText("Report");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				HashMap map = new HashMap();
				map.put("Dynamic Title", "Exposure Report");
				// The map with its "Dynamic Title" entry is passed as the third argument, along
				// with the table's current model.
				DynamicExposureReport report = new DynamicExposureReport("DynamicExposureSummery.jrxml", jTable1.getModel(),
						map);
				report.generateReport();
			}
		});

		jButton2.setText("Load Jar");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					// Only ClassNotFoundException is caught, and "loaded" is printed once
					// loadClass returns.
					JarClassLoader jcl = new JarClassLoader("D:/TradeCast/Jar/commons-collections-3.2.1.jar");
					jcl.loadClass("org.apache.commons.collections.ReferenceMap", true);
					System.out.println("loaded");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		jButton3.setText("Where Loaded");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ClassLoader cl = ClassLoader.getSystemClassLoader();
				// getResource returns null when no entry on the system class path holds that class
				// file, so this prints either a location URL or null.
				System.out.println(cl.getResource("org/apache/commons/collections/ReferenceMap.class"));
			}
		});

		jButton4.setText("jButton4");
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					System.out.println("First attempt...");
					// The first attempt uses this class's own loader. Any Exception prints
					// "Failed." and control moves on to the second attempt.
					Class.forName("org.apache.commons.collections.ReferenceMap");
				} catch (Exception ex) {
					System.out.println("Failed.");
				}
				try {
					// The loader starts with an empty URL array, so the only location given is the
					// one added on the next line.
					JarFileLoader loader = new JarFileLoader(new java.net.URL[] {});
					loader.addFile("http://local1host:8080/TradeCast/commons-collections-3.2.1.jar");
					System.out.println("Second attempt...");
					loader.loadClass("org.apache.commons.collections.ReferenceMap");
					System.out.println("Success!");
				} catch (Exception ex) {
					System.out.println("Failed.");
					ex.printStackTrace();
				}
			}
		});

		// The table is fixed at 375 by 86. Each button sits at fixed gaps on one side, with a
		// container gap on the other side that can grow to Short.MAX_VALUE, so the button stays
		// anchored when the frame is resized.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 375,
								GroupLayout.PREFERRED_SIZE)
						.addGroup(GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addContainerGap(269, Short.MAX_VALUE).addComponent(jButton1)
										.addGap(41, 41, 41))
						.addGroup(layout.createSequentialGroup().addGap(81, 81, 81).addComponent(jButton2)
								.addContainerGap(221, Short.MAX_VALUE))
						.addGroup(GroupLayout.Alignment.TRAILING,
								layout.createSequentialGroup().addContainerGap(210, Short.MAX_VALUE).addComponent(jButton3)
										.addGap(62, 62, 62))
						.addGroup(layout.createSequentialGroup().addGap(57, 57, 57).addComponent(jButton4)
								.addContainerGap(245, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 86,
								GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout
								.createSequentialGroup().addGap(39, 39, 39).addComponent(jButton2))
								.addGroup(layout.createSequentialGroup().addGap(63, 63, 63).addComponent(jButton3)))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 39, Short.MAX_VALUE).addComponent(jButton4)
						.addGap(21, 21, 21).addComponent(jButton1).addContainerGap()));

		pack();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// The frame is built and shown on the Swing event thread, where Swing components are meant
		// to be created.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new Test().setVisible(true);
			}
		});
	}

	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JButton jButton4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;

}
