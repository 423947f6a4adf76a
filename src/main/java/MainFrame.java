/*
 * Builds the home window on a background panel with absolute positioning: an exit button, title
 * labels, a share area holding news links fetched at startup, three radio options and a bordered
 * right-hand panel. Choosing an option rebuilds the right panel with links that open topic
 * dialogs, a writing window or help. It also moves a white connector line from the chosen option
 * to that panel. afterClickRadioBt writes the line's endpoints into static fields, and the
 * background's paintComponent reads them, so the background must be repainted after each update.
 * The static make* helpers give buttons, radio buttons and links their shared hover coloring.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * It presents the main frame of this utility.
 * 
 */
class MainFrame extends JFrame {
	/**
	 * Length in pixels of the connector line, which ends at the right panel's left edge; with that
	 * panel at x 400 the line runs from x 290 to 400.
	 */
	private static int len = 110;
	/**
	 * Endpoints of the connector line; being static they are shared by every MainFrame, and all
	 * stay zero until the first option is chosen.
	 */
	private static int x1, y1, x2, y2;

	/**
	 * Labels of the three radio options; entries 0 and 1 also become the titles of the topic
	 * dialogs those options open.
	 */
	private String[] mainOpt = { "Analysis of Argument", "Analysis of Issue", "Help" };
	/**
	 * Labels of the three links shown in the right panel for either writing option, in the order
	 * select, search, random.
	 */
	private String[] subOpt = { "Select a Topic", "Search by Keywords", "Randomly Allocate" };
	/**
	 * A single label instance reused by every help dialog; Swing moves a component to its newest
	 * parent on add, so each dialog takes it over from the previous one.
	 */
	static final JLabel HELP_LABEL = new JLabel(
			"<html>Thanks for using GMAT AWA Sim. Hope you enjoy it!<br /> <br />A little trick for the writing practice:<br />Ctrl+P: pause the timer.<br />Ctrl+R: restart the timer.<br /> <br />Please <b>DO NOT</b> use them unless necessary because you cannot pause during the real test.</html>");

	/**
	 * Constructs the main frame.
	 */
	public MainFrame() {
		// Paints the background image at the origin, then draws the 2-pixel white connector line
		// between the static endpoints on top of it.
		JPanel bg = new JPanel() {
			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D) g;

				g2.drawImage(new ImageIcon(getClass().getResource("/img/background.png")).getImage(), 0, 0, null);
				g2.setStroke(new BasicStroke(2.0f));
				g2.setPaint(Color.WHITE);
				g2.drawLine(x1, y1, x2, y2);
			}
		};
		// With no layout manager, every child below is placed only by its own setBounds values.
		bg.setLayout(null);
		this.add(bg);

		/* An exit button. */
		JButton exitBt = makeButton("", new String[] { "exit_main.png", "exit_over.png", "exit_down.png" }, null, null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						int closed = JOptionPane.showConfirmDialog(bg, "Exit the Application?", "Exit Application",
								JOptionPane.YES_NO_OPTION);
						// The JVM exits only on a yes answer; answering no or closing the dialog
						// leaves the window open.
						if (closed == JOptionPane.YES_OPTION) {
							System.exit(0);
						}
					}
				});

		exitBt.setBounds(5, 530, 87, 31);
		bg.add(exitBt);

		/* The title and credits. */
		JLabel logo = new JLabel("GMAT AWA Simulator V1.11");
		logo.setFont(new Font("Times New Roman", Font.BOLD, 18));
		logo.setForeground(Color.WHITE);
		logo.setBounds(500, 500, 240, 30);
		bg.add(logo);

		logo = new JLabel("Sam Porter");
		logo.setForeground(Color.WHITE);
		logo.setBounds(580, 535, 230, 20);
		bg.add(logo);

		logo = new JLabel(
				"<html><center>All rights reserved. This product is free of charge. This product may not be resold, repackaged, or redistributed.<br /> Use permitted only under license; for personal use only.</center></html>",
				SwingConstants.CENTER);
		logo.setFont(new Font("Arial", Font.PLAIN, 11));
		logo.setForeground(Color.WHITE);
		logo.setBounds(0, 565, 800, 35);
		bg.add(logo);

		/* The panel for right side. */
		final JPanel rightP = new JPanel();
		rightP.setBounds(400, 195, 340, 200);
		rightP.setBackground(new Color(64, 46, 74));
		rightP.setBorder(BorderFactory.createLineBorder(Color.WHITE, 2));
		bg.add(rightP);

		JPanel shareP = new JPanel();
		shareP.setLayout(new BoxLayout(shareP, BoxLayout.PAGE_AXIS));
		// Stacks its children top to bottom: any news links first, then the share button.
		shareP.setBounds(50, 370, 250, 150);
		bg.add(shareP);

		/* The link to new version or latest news. */
		ArrayList<ArrayList<String>> newLinks = AWASim.retrieveLink();
		if (newLinks != null && !newLinks.isEmpty()) {
			for (final ArrayList<String> info : newLinks) {
				shareP.add(makeLink(info.get(0), Update.FONT1.deriveFont(14f), new MouseAdapter() {

					@Override
					public void mouseClicked(MouseEvent me) {
						BareBonesBrowserLaunch.openURL(info.get(1));
					}

				}));
				// A 10-pixel gap follows every link, including the last, separating links from
				// each other and from the share button.
				shareP.add(Box.createVerticalStrut(10));
			}
		}
		/* End of adding link. */

		/*
		 * The "like it" button.
		 */
		shareP.add(makeButton("Share it with friends! ", new String[] { "answerkey.png", "answerkey_over.png",
				"answerkey_down.png" }, Update.FONT1.deriveFont(14.0f), BorderFactory.createLineBorder(Color.WHITE, 2),
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						BareBonesBrowserLaunch.openURL("http://sample-apps.example/pc/gmatawasim.php#like"); // The please like button on the website.
					}

				}));
		/* End of adding "like it" button. */

		/*
		 * This font contains the characteristics of all of the radio buttons and the link.
		 */
		final Font rbFont = new Font("Tahoma", Font.BOLD, 19);
		// Keeps at most one option selected; afterClickRadioBt walks its members to find the
		// selected one.
		final ButtonGroup btGrp = new ButtonGroup();
		// First option: argument topics, passed to dialogs and the writing window as topic type
		// AA.
		final JRadioButton jrb1 = makeRadioButton(mainOpt[0], new String[] { "box.png", "boxRollOver.png",
				"boxPressed.png" }, rbFont, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Recolors the options and moves the connector line before the right panel is
				// rebuilt.
				afterClickRadioBt(btGrp.getElements(), new Color[] { Color.YELLOW, Color.WHITE }, rightP);
				// Drops the previous option's links; the 1x1 grid then lets the new wrapper fill
				// the whole panel.
				rightP.removeAll();
				rightP.setLayout(new GridLayout(1, 1));
				JPanel linkWrapper = new JPanel();
				linkWrapper.setLayout(new BoxLayout(linkWrapper, BoxLayout.PAGE_AXIS));
				// Insets the links 20 pixels from the top and 25 from the left; the wrapper is
				// transparent so the panel's own fill shows through.
				linkWrapper.setBorder(BorderFactory.createEmptyBorder(20, 25, 0, 0));
				linkWrapper.setOpaque(false);
				JLabel link = makeLink(subOpt[0], rbFont, new MouseAdapter() {

					@Override
					public void mouseClicked(MouseEvent me) {
						// Opens a modal dialog titled with the option label; SelectDialog merges
						// the topic type and mode with bitwise OR, here AA | SELECT = 1 | 0 = 1.
						new SelectDialog(MainFrame.this, mainOpt[0], SelectDialog.AA, SelectDialog.SELECT)
								.setVisible(true);
					}
				});

				linkWrapper.add(link);
				linkWrapper.add(Box.createRigidArea(new Dimension(0, 20)));
				link = makeLink(subOpt[1], rbFont, new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent me) {
						// Same dialog in search mode: AA | SEARCH gives 1 | 2 = 3.
						new SelectDialog(MainFrame.this, mainOpt[0], SelectDialog.AA, SelectDialog.SEARCH)
								.setVisible(true);
					}
				});
				linkWrapper.add(link);
				linkWrapper.add(Box.createRigidArea(new Dimension(0, 20)));
				// The random link skips the dialog and opens the writing window directly with a
				// random topic of type AA.
				link = makeLink(subOpt[2], rbFont, new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent me) {
						/* The type of topic is AA. */
						new AWAFrame(MainFrame.this, DialogPanel.getRandomTopic(SelectDialog.AA));
					}
				});
				linkWrapper.add(link);
				rightP.add(linkWrapper);
				// revalidate lays out the new links; the background, not rightP, is repainted
				// because the connector line is drawn on the background.
				rightP.revalidate();
				bg.repaint();
			}

		});

		// Mirrors the first option but passes topic type AI, so SELECT yields mode 0 | 0 = 0 and
		// SEARCH yields 0 | 2 = 2.
		final JRadioButton jrb2 = makeRadioButton(mainOpt[1], new String[] { "box.png", "boxRollOver.png",
				"boxPressed.png" }, rbFont, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				afterClickRadioBt(btGrp.getElements(), new Color[] { Color.YELLOW, Color.WHITE }, rightP);
				rightP.removeAll();
				rightP.setLayout(new GridLayout(1, 1));
				JPanel linkWrapper = new JPanel();
				linkWrapper.setLayout(new BoxLayout(linkWrapper, BoxLayout.PAGE_AXIS));
				linkWrapper.setBorder(BorderFactory.createEmptyBorder(20, 25, 0, 0));
				linkWrapper.setOpaque(false);
				JLabel link = makeLink(subOpt[0], rbFont, new MouseAdapter() {

					@Override
					public void mouseClicked(MouseEvent me) {
						new SelectDialog(MainFrame.this, mainOpt[1], SelectDialog.AI, SelectDialog.SELECT)
								.setVisible(true);
					}
				});
				linkWrapper.add(link);
				linkWrapper.add(Box.createRigidArea(new Dimension(0, 20)));
				link = makeLink(subOpt[1], rbFont, new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent me) {
						new SelectDialog(MainFrame.this, mainOpt[1], SelectDialog.AI, SelectDialog.SEARCH)
								.setVisible(true);
					}
				});
				linkWrapper.add(link);
				linkWrapper.add(Box.createRigidArea(new Dimension(0, 20)));
				link = makeLink(subOpt[2], rbFont, new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent me) {
						/* The type of topic is AI. */
						new AWAFrame(MainFrame.this, DialogPanel.getRandomTopic(SelectDialog.AI));
					}
				});
				linkWrapper.add(link);
				rightP.add(linkWrapper);
				rightP.revalidate();
				bg.repaint();
			}

		});

		// Third option fills the right panel with help links instead of topic links.
		final JRadioButton jrb3 = makeRadioButton(mainOpt[2], new String[] { "box.png", "boxRollOver.png",
				"boxPressed.png" }, rbFont, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				afterClickRadioBt(btGrp.getElements(), new Color[] { Color.YELLOW, Color.WHITE }, rightP);
				rightP.removeAll();
				rightP.setLayout(new GridLayout(1, 1));
				JPanel linkWrapper = new JPanel();
				linkWrapper.setLayout(new BoxLayout(linkWrapper, BoxLayout.PAGE_AXIS));
				linkWrapper.setBorder(BorderFactory.createEmptyBorder(20, 25, 0, 0));
				linkWrapper.setOpaque(false);

				JLabel link = makeLink("Help Content", rbFont, new MouseAdapter() {

					// Reacts on press rather than click, so the help dialog opens as soon as the
					// mouse button goes down.
					@Override
					public void mousePressed(MouseEvent me) {
						final String link = "http://www.sample-apps.example/pc/gmatawasim.php?tab=wiki";
						/* Construct the message dialog. */
						JPanel textP = new JPanel(new GridLayout(2, 1));
						// The top row of the 2x1 grid holds the version text and the shared help
						// label; the bottom row holds the clickable help address.
						JLabel label1 = new JLabel("<html>GMAT AWA Simulator V1.11<br />By Sam Porter</html>");
						JPanel leftP = new JPanel();
						leftP.add(label1);
						leftP.add(HELP_LABEL);
						textP.add(leftP);
						JPanel linkP = new JPanel();
						JLabel label2 = new JLabel("<html><u>" + link + "</u></html>");
						JLabel label3 = new JLabel("Get help from ");
						label2.setForeground(Color.YELLOW);
						linkP.add(label3);
						linkP.add(label2);
						textP.add(linkP);

						/* Show the popup dialog. */
						label2.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						// The address label gets its own click handler, so it opens the help page
						// in a browser while the message dialog stays up.
						label2.addMouseListener(new MouseAdapter() {
							@Override
							public void mouseClicked(MouseEvent me) {
								BareBonesBrowserLaunch.openURL(link);
							}
						});

						// Modal; this handler blocks until the user closes the dialog.
						JOptionPane.showMessageDialog(MainFrame.this, textP, "Help", JOptionPane.PLAIN_MESSAGE);
					}
				});
				linkWrapper.add(link);
				linkWrapper.add(Box.createRigidArea(new Dimension(0, 20)));

				// Second help link opens the main website.
				link = makeLink("Visit Here", rbFont, new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent me) {
						BareBonesBrowserLaunch.openURL("http://www.sample-apps.example");
					}
				});
				linkWrapper.add(link);
				rightP.add(linkWrapper);
				rightP.revalidate();
				bg.repaint();
			}

		});

		// The buttons join the group only after all three exist; each listener reads btGrp when it
		// fires, not when it is created.
		btGrp.add(jrb1);
		btGrp.add(jrb2);
		btGrp.add(jrb3);

		// The 3x1 grid gives each option an equal share of the 140-pixel height, about 46 pixels
		// each.
		JPanel rbPanel = new JPanel(new GridLayout(3, 1));
		rbPanel.add(jrb1);
		rbPanel.add(jrb2);
		rbPanel.add(jrb3);
		// The y of 210 must match 195 + 15 in afterClickRadioBt, which turns a button's bounds
		// inside this panel into background coordinates.
		rbPanel.setBounds(50, 210, 300, 140);
		rbPanel.setOpaque(false);
		bg.add(rbPanel);

	}

	/**
	 * Make button with icon image.
	 */
	public static JButton makeButton(String text, String[] imgURL, Font font, Border bd, ActionListener lis) {
		// imgURL needs three names, each resolved under /img/ on the classpath: [0] normal, [1]
		// rollover, [2] pressed.
		JButton jb = new JButton(text, new ImageIcon(MainFrame.class.getResource("/img/" + imgURL[0])));
		jb.setRolloverIcon(new ImageIcon(MainFrame.class.getResource("/img/" + imgURL[1])));
		jb.setRolloverEnabled(true);
		jb.setPressedIcon(new ImageIcon(MainFrame.class.getResource("/img/" + imgURL[2])));
		jb.setOpaque(false);
		jb.setContentAreaFilled(false);
		// With a null bd no border is painted, leaving only the icon and text.
		jb.setBorderPainted(bd != null);
		jb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// White is the resting color that changeColorOver restores on exit; hovering turns the
		// text yellow, and pressing turns it gray until release.
		jb.setForeground(Color.WHITE);
		/* Change color after mouse hovers. */
		changeColorOver(jb, new Color[] { Color.YELLOW, Color.WHITE, Color.GRAY }, 1);
		// A null font keeps the look-and-feel default.
		if (font != null) {
			jb.setFont(font);
		}
		jb.setFocusPainted(false);
		jb.setBorder(bd);
		jb.addActionListener(lis);

		return jb;
	}

	/**
	 * Make radio button with icon image.
	 */
	public static JRadioButton makeRadioButton(String text, String[] imgURL, Font font, ActionListener lis) {
		// Uses the same three-image convention as makeButton.
		JRadioButton jrb = new JRadioButton(text, new ImageIcon(MainFrame.class.getResource("/img/" + imgURL[0])));
		jrb.setRolloverIcon(new ImageIcon(MainFrame.class.getResource("/img/" + imgURL[1])));
		jrb.setRolloverEnabled(true);
		ImageIcon pressOver = new ImageIcon(MainFrame.class.getResource("/img/" + imgURL[2]));
		jrb.setPressedIcon(pressOver);
		// The pressed image doubles as the selected image, so the chosen option keeps its pressed
		// look.
		jrb.setSelectedIcon(pressOver);
		jrb.setOpaque(false);
		jrb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Only two colors are passed below, so radio buttons get hover coloring but no press
		// color.
		jrb.setForeground(Color.WHITE);
		/* Change color after mouse hovers. */
		changeColorOver(jrb, new Color[] { Color.YELLOW, Color.WHITE }, 1);
		if (font != null) {
			jrb.setFont(font);
		}
		jrb.setFocusPainted(false);
		jrb.addActionListener(lis);

		return jrb;
	}

	/**
	 * Make a hyperlink.
	 * 
	 * @param text
	 *            The text to show.
	 * @param font
	 *            The font of text.
	 * @param lis
	 *            The listener called when the link is used.
	 * @see MainFrame#makeButton(String, String[], Font, Border, ActionListener)
	 */
	public static JLabel makeLink(String text, Font font, MouseListener lis) {
		final JLabel jl = new JLabel(text);
		jl.setFont(font);
		jl.setForeground(Color.WHITE);
		jl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The empty 2-pixel bottom border reserves space for the yellow underline shown on hover,
		// so hovering does not change the label's size or shift its neighbours.
		jl.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));

		// Hover styling is registered before lis, so both run and the caller's listener only has
		// to handle the action.
		jl.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent me) {
				jl.setForeground(Color.YELLOW);
				jl.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.YELLOW));
			}

			@Override
			public void mouseExited(MouseEvent me) {
				jl.setForeground(Color.WHITE);
				jl.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
			}
		});

		jl.addMouseListener(lis);

		return jl;
	}

	/**
	 * Change color after mouse drags over the component.
	 * 
	 * @param jc
	 *            The component to change color.
	 * @param c
	 *            All combinations of the colors must be of the length of at least 2. [0]: drag over and mouse
	 *            released; [1]: drag exit; [2]: mouse pressed (optional)
	 * @param pos
	 *            Of which its color will be changed, 1 for the foreground, any other value for the background
	 */
	private static void changeColorOver(final AbstractButton jc, final Color[] c, final int pos) {
		// c needs at least two entries, since leaving the component reads c[1]; pos 1 colors the
		// foreground and any other value colors the background.
		jc.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent me) {
				if (pos == 1) {
					jc.setForeground(c[0]);
				} else {
					jc.setBackground(c[0]);
				}
			}

			@Override
			public void mouseExited(MouseEvent me) {
				/* If the button has been selected, stop changing its color. */
				if (jc.isSelected()) {
					// A selected button keeps its hover color when the mouse leaves, so a chosen
					// radio option stays yellow; afterClickRadioBt resets the others to white.
					return;
				}
				if (pos == 1) {
					jc.setForeground(c[1]);
				} else {
					jc.setBackground(c[1]);
				}
			}

		});
		// A third color adds press feedback: c[2] while the mouse button is down, then c[0] again
		// on release.
		if (c.length > 2) {
			jc.addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent me) {
					if (pos == 1) {
						jc.setForeground(c[2]);
					} else {
						jc.setBackground(c[2]);
					}
				}

				@Override
				public void mouseReleased(MouseEvent me) {
					if (pos == 1) {
						jc.setForeground(c[0]);
					} else {
						jc.setBackground(c[0]);
					}
				}

			});
		}
	}

	/**
	 * Construct a line that points at the panel to show which button has been selected.
	 * 
	 * @param all
	 *            All radio buttons.
	 * @param c
	 *            [0]: selected; [1]: not selected
	 * @param jp
	 *            The panel the line points at.
	 */
	private static void afterClickRadioBt(Enumeration<AbstractButton> all, Color[] c, JPanel jp) {
		// Colors the selected button c[0] and every other button c[1], and keeps the selected
		// button's bounds within the option grid; the caller runs this from an option's action
		// after the group has selected it, so one match is expected.
		Rectangle rec = null;
		while (all.hasMoreElements()) {
			AbstractButton jbt = all.nextElement();
			if (jbt.isSelected()) {
				jbt.setForeground(c[0]);
				rec = jbt.getBounds();
			} else {
				jbt.setForeground(c[1]);
			}
		}

		// The line runs from len pixels left of the panel to the panel's left edge.
		x2 = jp.getX();
		x1 = x2 - len;
		// Adds the option grid's y of 210 (195 + 15) to the button's top plus half its height to
		// reach its vertical center; for the second option, a top of about 46 and a height of
		// about 46 give 210 + 46 + 23 = 279.
		y1 = y2 = 195 + 15 + rec.y + rec.height / 2;
	}

}
