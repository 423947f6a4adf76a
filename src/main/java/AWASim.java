import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/** The starting point of this program, also maintains application information.
 * 
 */
public class AWASim {
	static final String NAME = "GMAT AWA Simulator V1.11";
	static final Color BLUE = new Color(0, 109, 170);
	
	/**
	 * The version in CHECK_LINK repeats the one in NAME, so both change together.
	 */
	static final String CHECK_LINK = "http://www.vendor-site.example/software.php?" + 
			"appID=3&" + "appVersion=V1.11", 
			DEVICE_LINK = "http://www.vendor-site.example/software.php?" + 
			"appID=3&device=1",
			SHARE_LINK = "http://vendor-site.example/pc/gmatawasim.php#like";
			// On the server side, the app has ID 3.
	static final String[] RESPONSE_KEY = { "error", "name", "version", "link" };

	/** Starts the program by initializing the look and feel, setting up a
	 *  main frame and inspecting for update.
	 * 
	 * @param args the elements passed to the command line.
	 */
	public static void main(String[] args) {
		try {		// set looking style to the system default one
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.put("OptionPane.messageForeground", Color.WHITE);
			UIManager.put("OptionPane.background", AWASim.BLUE);
			UIManager.put("Panel.background", AWASim.BLUE);
			UIManager.put("Label.font", AWAFrame.btFont.deriveFont(14f));
			UIManager.put("Label.foreground", Color.WHITE);
			UIManager.put("Button.background", AWASim.BLUE);
		} catch (Exception e) { }

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				 final int WID = 800;			// set the size of the frame.
				 final int HEI = 600;

				 // retrieve the size of the screen.
				 Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

				 JFrame frame = new MainFrame();
				 frame.setSize(WID, HEI);
				 frame.setLocation( (dim.width - WID) / 2,
						 (dim.height - HEI) / 2);

				 // don't let the frame has a title bar.
				 frame.setUndecorated(true);

				 // the icon that appears on the system's "task bar"
				 frame.setIconImage(new ImageIcon(AWASim.class.
						 getResource("/img/GMATPrep.png")).
						 getImage());

				 // Both null (failure) and an empty array (no update) show the main frame. The
				 // main frame is shown only when no update info is returned.
				 String[] updateInfo = AWASim.checkUpdate();
				 if (updateInfo != null && updateInfo.length > 0)
					 Update.initFrame(updateInfo);
				 else
					 frame.setVisible(true);
			 }
		 });
	}
	
	/** Look for updating info on the software.
	 * 
	 * @return the information about update.
	 */
	public static String[] checkUpdate() {
		try {
			URL srURL = new URL(CHECK_LINK);
			HttpURLConnection srConnection = (HttpURLConnection) 
					srURL.openConnection();

			// the connection failed.
			if (srConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;

			JSONObject response = new JSONObject(new JSONTokener(srConnection.
					getInputStream()));
			// When present, the error key means no update. An empty array keeps this apart from
			// the null returned on failure.
			if (response.has(RESPONSE_KEY[0]) && response.get(RESPONSE_KEY[0])
					!= null)	// no update available.
				return new String[0];
			else {	// an update is available.
				// A missing key throws, which the catch turns into null.
				return new String[] {
						response.getString(RESPONSE_KEY[1]),
						response.getString(RESPONSE_KEY[2]),
						response.getString(RESPONSE_KEY[3])
				};
			}
		} catch (Exception e) {
			// Any failure, whether URL, network or JSON, is reported as null.
			e.printStackTrace();	return null;
		}
	}
	
	/** Get download links for different devices.
	 * 
	 * @return the information about different devices; it is represented by
	 * a list and each element in the list contains two items: device name
	 * and link. A empty list is returned if no available links, and <tt>null</tt>
	 * if exception was thrown and catched.
	 */
	public static ArrayList<ArrayList<String>> retrieveLink() {
		try {
			URL srURL = new URL(DEVICE_LINK);
			HttpURLConnection srConnection = (HttpURLConnection) 
					srURL.openConnection();

			// the connection failed.
			if (srConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;

			JSONObject response = new JSONObject(new JSONTokener(srConnection.
					getInputStream()));
			ArrayList<ArrayList<String>> result = 
					new ArrayList<ArrayList<String>>();
			
			// An error key yields an empty list, not null.
			if (response.has(RESPONSE_KEY[0]) && response.get(RESPONSE_KEY[0])
					!= null)
				return result;
			else {	// read the list of devices provided.
				JSONArray responseArray = response.getJSONArray("device");
				for (int i = 0; i < responseArray.length(); i++) {
					// Each entry holds the name first, then the link.
					ArrayList<String> oneDevice = new ArrayList<String>(2);
					oneDevice.add(responseArray.getJSONObject(i).getString("name"));
					oneDevice.add(responseArray.getJSONObject(i).getString("link"));
					result.add(oneDevice);
				}
	
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();	return null;
		}
	}
}
