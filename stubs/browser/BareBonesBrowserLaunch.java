import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Our own stand-in for the third-party BareBonesBrowserLaunch class that the
 * program calls, written from its callers: it opens a URL in the user's
 * default browser.
 */
public class BareBonesBrowserLaunch {

	/**
	 * Opens the URL through the desktop's browser where Java supports it, else
	 * with xdg-open; tells the user when neither can start.
	 * 
	 * @param url the address to open.
	 */
	public static void openURL(String url) {
		try {
			if (Desktop.isDesktopSupported()
					&& Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
		} catch (Exception e) { }	// fall back to xdg-open.
		try {
			new ProcessBuilder("xdg-open", url).start();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"The browser could not be started:\n" + e.getMessage(),
					"Browser", JOptionPane.WARNING_MESSAGE);
		}
	}
}
