/*
 * Shows the update notice: a title, a message naming the new version from updateInfo, a Launch
 * button, a Go button and an exit button. Launch opens the download page and swaps in follow-up
 * instructions, and Go opens the main website. The exit button ends the JVM without asking. Its
 * makeButton and changeColorOver match MainFrame's helpers; the leading slash in the resource path
 * makes the lookup absolute, so anchoring it on Update reaches the same /img/ images.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The main GUI for update.
 */
class UpdateMainFrame extends JFrame {

	/**
	 * updateInfo needs at least two entries; [0] and [1] are joined with a space ahead of the
	 * availability text.
	 */
	public UpdateMainFrame(String[] updateInfo) {

		JPanel bg = new JPanel(new BorderLayout());
		this.add(bg);

		JPanel cenP = new JPanel(new GridLayout(1, 1));
		bg.add(cenP, BorderLayout.CENTER);

		JLabel title = new JLabel(Update.NAME, SwingConstants.CENTER);
		title.setFont(Update.FONT1.deriveFont(24f));
		title.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		bg.add(title, BorderLayout.NORTH);

		// The HTML wrapper lets the label wrap and center long text inside the 1x1 center grid.
		final JLabel status = new JLabel("<html><center>" + updateInfo[0] + " " + updateInfo[1]
				+ " is available now. Please upgrade to this version.</center></html>");
		status.setForeground(Color.YELLOW);
		cenP.add(status);
		status.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 70));

		JPanel btP = new JPanel(new BorderLayout());
		bg.add(btP, BorderLayout.SOUTH);

		// status is final so this listener can replace its text after opening the download page,
		// telling the user what to do next in the browser.
		JButton bt = makeButton("Launch", new String[] { "answerkey.png", "answerkey_over.png", "answerkey_down.png" },
				Update.FONT1.deriveFont(14f), BorderFactory.createLineBorder(Color.WHITE, 2), new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						BareBonesBrowserLaunch.openURL(Update.DOWNLOAD_LINK);
						status.setText("<html><center>Please click 'Download' button in the opened web page to download it. Wiki is also provided on the website. Thank you :)<p color=\"white\">You can replace or delete current version.</p></center></html>");
					}

				});
		JPanel btWr = new JPanel();
		btWr.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		btWr.add(bt);
		btP.add(btWr, BorderLayout.CENTER);

		JPanel linkPanel = new JPanel();
		linkPanel.setBorder(BorderFactory.createEtchedBorder());
		btP.add(linkPanel, BorderLayout.SOUTH);
		JLabel linkL = new JLabel("Take a look at my other fantastic apps!");
		linkPanel.add(linkL);
		// bt is reused for the second button once the first has been added.
		bt = makeButton("Go ", new String[] { "answerkey.png", "answerkey_over.png", "answerkey_down.png" },
				Update.FONT1.deriveFont(14f), BorderFactory.createLineBorder(Color.WHITE, 2), new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						BareBonesBrowserLaunch.openURL(Update.MAIN_LINK);
					}

				});
		linkPanel.add(bt);

		// A BorderLayout in the west strip pins the exit button to its bottom edge.
		JPanel btPL = new JPanel(new BorderLayout());
		bg.add(btPL, BorderLayout.WEST);
		JButton exitBt = makeButton("", new String[] { "exit_main.png", "exit_over.png", "exit_down.png" }, null, null,
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Ends at once, unlike the main window's exit button, which asks for
						// confirmation first.
						System.exit(0);
					}
				});
		btPL.add(exitBt, BorderLayout.SOUTH);

	}

	/**
	 * Make button with icon image.
	 */
	public static JButton makeButton(String text, String[] imgURL, Font font, Border bd, ActionListener lis) {
		// Image names in imgURL are [0] normal, [1] rollover and [2] pressed, each resolved under
		// /img/.
		JButton jb = new JButton(text, new ImageIcon(Update.class.getResource("/img/" + imgURL[0])));
		jb.setRolloverIcon(new ImageIcon(Update.class.getResource("/img/" + imgURL[1])));
		jb.setRolloverEnabled(true);
		jb.setPressedIcon(new ImageIcon(Update.class.getResource("/img/" + imgURL[2])));
		jb.setOpaque(false);
		jb.setContentAreaFilled(false);
		// A null bd leaves no painted border.
		jb.setBorderPainted(bd != null);
		jb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// White is the resting color; hovering turns the text yellow, and pressing turns it gray
		// until release.
		jb.setForeground(Color.WHITE);
		/* Change color after mouse hovers. */
		changeColorOver(jb, new Color[] { Color.YELLOW, Color.WHITE, Color.GRAY }, 1);
		if (font != null) {
			jb.setFont(font);
		}
		jb.setFocusPainted(false);
		jb.setBorder(bd);
		jb.addActionListener(lis);

		return jb;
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
	 * 
	 */
	private static void changeColorOver(final AbstractButton jc, final Color[] c, final int pos) {
		// c needs at least two entries; pos 1 colors the foreground and any other value colors the
		// background.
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
					return;
				}
				if (pos == 1) {
					jc.setForeground(c[1]);
				} else {
					jc.setBackground(c[1]);
				}
			}

		});
		// A third color adds press feedback, returning to c[0] on release.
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
}
