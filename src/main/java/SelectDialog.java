import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A modal dialog for selecting or searching topics.
 */
public class SelectDialog extends JDialog {
	/** The width of the dialog. */
	public static final int WID = 650;
	/** The height of the dialog. */
	public static final int HEI = 480;
	/**
	 * The topic kind uses bit 0 and the mode uses bit 1, so OR-ing one of each never clashes.
	 */
	public static final byte AI = 0;
	public static final byte AA = 1;

	/**
	 * For example, AA | SEARCH = 3 and AI | SELECT = 0.
	 */
	public static final byte SELECT = 0;
	public static final byte SEARCH = 2;

	public static Font panelFt = new Font(null, Font.PLAIN, 14);

	/**
	 * Construct a JDialog with necessary information.
	 * 
	 * @param owner
	 *            The parent frame.
	 * @param text
	 *            The title of the dialog.
	 * @param file
	 *            indicates the type of topics: AA or AI
	 * @param type
	 *            SELECT or SEARCH
	 */
	public SelectDialog(JFrame owner, String text, int file, int type) {
		// true makes the dialog modal to its owner.
		super(owner, text, true);
		this.setSize(WID, HEI);
		this.setResizable(false);
		// This is called after setSize so centring uses the final size.
		this.setLocationRelativeTo(owner);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		/* The panel to show the topics. */
		new DialogPanel(this, owner, file | type);
	}

}
