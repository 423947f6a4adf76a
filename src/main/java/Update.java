/*
 * Applies global Swing defaults and opens the borderless update window. It switches to the system
 * look and feel, then stores blue backgrounds, a font and white label and message text in
 * UIManager before the frame is built, because components read these defaults when they are
 * created. Any exception there is swallowed, so the frame still appears with whatever defaults are
 * in force.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class Update {

	static final String NAME = "* Update *";
	static final String MAIN_LINK = "http://www.sample-apps.example";
	static final String DOWNLOAD_LINK = "http://sample-apps.example/pc/gmatawasim.php#download";
	static final Color BLUE = new Color(0, 109, 170);
	static final Font FONT1 = new Font("Arial", Font.PLAIN, 16);

	/**
	 * The initialization method. Sets up the look and shows the update frame.
	 */
	public static void initFrame(String[] updateInfo) {
		try {
			/* Use the system LookAndFeel. */
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.put("OptionPane.messageForeground", Color.WHITE);
			UIManager.put("OptionPane.background", BLUE);
			UIManager.put("Panel.background", BLUE);
			UIManager.put("Label.font", FONT1);
			UIManager.put("Label.foreground", Color.WHITE);
			UIManager.put("Button.background", BLUE);
		} catch (Exception e) {
		}

		int WID = 450;
		int HEI = 250;

		final JFrame frame = new UpdateMainFrame(updateInfo);
		frame.setSize(WID, HEI);
		frame.setLocationRelativeTo(null);
		// Must come before setVisible, because Swing rejects this change once the frame is
		// displayable.
		frame.setUndecorated(true);
		frame.setVisible(true);
	}
}
