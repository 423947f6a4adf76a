import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Displays the AWA question and provides a text area for the user's input
 *  answer.
 */
public class AWAFrame extends JFrame {
	private int WID, HEI;		// the width and height of the frame.
	public static final Font btFont = new Font("Arial", Font.PLAIN, 18);
								// the font of the buttons.
	private JTextArea ansPart;	// the part where user's answer is inserted.
	private JFrame invoker;		// the JFrame that invoked this.
	private String text;		// the AWA question.
	private boolean isTextShown = true;	// whether showing the time text.
	private Timer timer;		// counts the remaining time down.
	
	/** Constructor
	 * 
	 * @param invoker the JFrame that invoked this class.
	 * @param text the AWA question.
	 */
	public AWAFrame(JFrame invoker, String text) {
		this.invoker = invoker;
		this.text = text;
		
		setUndecorated(true);
		setExtendedState(MAXIMIZED_BOTH);
		// The frame gets the screen's usable bounds before it is shown, so WID and HEI hold the
		// screen-filling size that every setBounds below depends on, with or without a window
		// manager.
		setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
		setVisible(true);
		WID = getWidth();	HEI = getHeight();
	
		JPanel bg = new JPanel();
		bg.setLayout(null);
		add(bg);
		
		Font conFont = new Font("Helvetica", Font.PLAIN, 16);
		
		// the 'End Exam' button
		JButton endExamBt = MainFrame.makeButton("End Exam",
				new String[] { "exit.png", "exitRollOver.png", "exitPressed.png" }, btFont,
				BorderFactory.createLineBorder(Color.WHITE, 2), new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The user may cancel here. The clipboard is cleared afterwards whether or not the
				// exam ended.
				exportWork(false);
				
				// erase the data on the clipboard.
				Toolkit.getDefaultToolkit().getSystemClipboard()
					.setContents(new StringSelection(""), null);
			}
		});
		endExamBt.setBounds(104, HEI - 36, 133, 38);
		bg.add(endExamBt);
		
		// the 'Help' button outside the scroll pane.
		JButton helpBt = MainFrame.makeButton("Help", 
				new String[] { "help.png", "helpRollOver.png", "helpPressed.png" }, btFont,
				BorderFactory.createLineBorder(Color.WHITE, 2), new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(AWAFrame.this, MainFrame.HELP_LABEL, 
						"Help", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		helpBt.setBounds(20, HEI - 36, 86, 38);
		bg.add(helpBt);
		
		JPanel topP = new JPanel();
		topP.setLayout(new BoxLayout(topP, BoxLayout.X_AXIS));	topP.setOpaque(false);
		topP.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.WHITE));
		topP.setBounds(0, 0, WID, 48);
		bg.add(topP);
		
		JPanel sepP = new JPanel();
		Color lightBlue = new Color(128, 174, 225);
		sepP.setBackground(lightBlue);
		sepP.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 2, Color.WHITE));
		sepP.setBounds(0, 48, WID - 20, 34);
		bg.add(sepP);
		
		// The 130 px not given to the two text areas are shared by the bars and gaps, and 41 is
		// the separator height. For HEI = 800: areaH1 = 670 * 266 / 670 = 266 and areaH2 = 800 -
		// 130 - 266 - 41 = 363.
		int areaH1 = (HEI - 130) * 266 / 670, areaH2 = HEI - 130 - areaH1 - 41;
		
		// the question part.
		JTextArea qPart = new JTextArea(text);
		qPart.setMargin(new Insets(20, 15, 20, 15));	
		qPart.setLineWrap(true);	qPart.setWrapStyleWord(true);
		qPart.setFont(conFont);	qPart.setEditable(false);
		JScrollPane qPartScroll = new JScrollPane(qPart);
		qPartScroll.setBorder(null);
		qPartScroll.setBounds(20, 82, WID - 40, areaH1);
		bg.add(qPartScroll);
		
		// seperator colored label.
		sepP = new JPanel();
		sepP.setBackground(lightBlue);
		sepP.setBorder(BorderFactory.createLineBorder(Color.WHITE, 2));
		sepP.setBounds(20, 96 + areaH1, WID - 40, 41);
		bg.add(sepP);
		
		// the answer part.
		ansPart = new JTextArea();
		ansPart.setMargin(new Insets(20, 15, 20, 15));	
		ansPart.setLineWrap(true);	ansPart.setWrapStyleWord(true);
		ansPart.setFont(conFont);	
		JScrollPane ansPartScroll = new JScrollPane(ansPart);
		ansPartScroll.setBorder(null);
		ansPartScroll.setBounds(20, HEI - 34 - areaH2, WID - 40, areaH2);
		bg.add(ansPartScroll);
		
		// menu bar.
		Calendar time = Calendar.getInstance();
		// Only minutes and seconds are ever shown or tested, so the hour and date left from now
		// don't matter. The countdown starts at 30:00.
		time.set(Calendar.MINUTE, 30);
		time.set(Calendar.SECOND, 0);
		JButton timeBt = MainFrame.makeButton(
				String.format("Time Remaining %1$tM:%1$tS", time.getTime()),
				new String[] { "clock.png", "clockRollOver.png", "clockPressed.png" }, 
				btFont.deriveFont(15f), null, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton timeBt = (JButton) e.getSource();
				// Hiding the text doesn't stop the countdown. Showing it again displays the
				// current remaining time.
				if (isTextShown) {
					timeBt.setText("");	isTextShown = false;
				} else {
					timeBt.setText(String.format("Time Remaining %1$tM:%1$tS", time.getTime()));
					isTextShown = true;
				}
			}
		});
		
		topP.add(Box.createGlue());
		topP.add(timeBt);	
		topP.add(Box.createHorizontalStrut(20));
		
		// The listener is added after construction so that it can refer to the timer and stop it.
		timer = new Timer(1000, null);
		timer.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The label is set before the decrement. The first tick shows 30:00, and the
				// export fires on the tick that reaches 00:00, after 00:01 was shown.
				if (isTextShown)
					timeBt.setText(String.format("Time Remaining %1$tM:%1$tS",
							time.getTime()));
				time.add(Calendar.SECOND, -1);
				if (time.get(Calendar.MINUTE) == 0 && time.get(Calendar.SECOND) == 0) {
					timer.stop();	exportWork(true);
				}
			}
		});
		
		// This binding fires while any child has focus, such as the answer area, so ctrl P toggles
		// pause during typing.
		bg.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
		.put(KeyStroke.getKeyStroke("ctrl P"), "pause");
		bg.getActionMap().put("pause", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (timer.isRunning())
					timer.stop();
				else
					timer.start();
			}
		});
		
		bg.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
		.put(KeyStroke.getKeyStroke("ctrl R"), "restart");
		bg.getActionMap().put("restart", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				timer.stop();
				// The order is year, month, date, hour, minute, second. Only the 30 minutes
				// matter. The timer is started again even if it was paused.
				time.set(0, 0, 0, 0, 30, 0);
				timer.start();
			}
		});
		
		timer.start();
	}
	
	/** Let the user decide whether to export. If needed, let user choose a file
	 *  and write the question together with the answer to it.
	 *  
	 * @param isForced if set to <tt>true</tt> the user has no right to cancel the
	 * action.
	 */
	private void exportWork(boolean isForced) {
		// When forced there is no Cancel. Closing the dialog matches neither branch below, so the
		// frame is disposed without exporting.
		int closed = JOptionPane.showConfirmDialog(AWAFrame.this, 
				"Export your work? Unexported data will be lost.",
				"End Exam", 
				isForced ? JOptionPane.YES_NO_OPTION : JOptionPane.YES_NO_CANCEL_OPTION);
		
		if (closed == JOptionPane.CANCEL_OPTION)
			return;
		else if (closed == JOptionPane.YES_OPTION) {	// export work
			JFileChooser chooser = new JFileChooser(
					new File("../"));				// choose file
			chooser.setFileFilter(new FileNameExtensionFilter("Text Files", "txt"));
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setMultiSelectionEnabled(false);
			String fPath = "";
			int retry = 0;

			// Repeats until the chosen file is new or the user agrees to overwrite it.
			do {
				if (chooser.showSaveDialog(AWAFrame.this) 
						== JFileChooser.CANCEL_OPTION)
					return;
				
				File file = chooser.getSelectedFile();
				
				fPath = file.getPath();
				// "essay" becomes "essay.txt", and the existence check uses the extended name.
				if (!fPath.endsWith(".txt")) {
					fPath += ".txt";
					file = new File(fPath);
				}
					
				if (file.exists()) {
					int conf = JOptionPane.showConfirmDialog(
							AWAFrame.this, "Already exists. Overwrite it?", 
							"Confirm", JOptionPane
							.YES_NO_OPTION);
					if (conf != JOptionPane.YES_OPTION)
						retry = 1;
					else
						retry = 0;
				}
				else
					retry = 0;
			} while (retry != 0);
			
			try {
				PrintWriter fileOut = new PrintWriter(new BufferedWriter(
						new FileWriter(fPath)));
				
				fileOut.println("Essay -- Retrieved from AWASim at "
						 + Calendar.getInstance().getTime());
				fileOut.println();
				// Line breaks become CRLF in the written file.
				fileOut.println("Question:\r\n" 
						+ text.replaceAll("\n", "\r\n"));
				fileOut.println();
				fileOut.println("Your work:\r\n" 
						+ ansPart.getText().replaceAll("\n", "\r\n"));
				
				fileOut.close();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(AWAFrame.this, 
						"Fail to write to the specified file.", 
						"Export", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// Reached after an export or a "No"; the count stops and control returns to the
		// invoking frame.
		timer.stop();
		dispose();
		invoker.setVisible(true);
	}
}
