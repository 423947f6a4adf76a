import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J4, J10 to J12: the main window's options, help, share and exit. */
class MainFrameTest {

	@AfterEach
	void close() throws Exception {
		Gui.closeAll();
	}

	/** The texts of the links that an option put into the right panel. */
	private static List<String> links(MainFrame frame, String option) throws Exception {
		JRadioButton bt = (JRadioButton) Gui.onEdt(() -> Gui.text(frame, option));
		Gui.click(bt);
		Gui.await(bt::isSelected);
		return Gui.onEdt(() -> {
			assertEquals(Color.YELLOW, bt.getForeground());
			JPanel right = Gui.find(frame, JPanel.class, p -> p.getBackground().equals(new Color(64, 46, 74)));
			return Gui.all(right, JLabel.class, l -> true).stream().map(JLabel::getText).toList();
		});
	}

	@Test
	void eachOptionFillsTheRightPanelWithItsLinks() throws Exception {
		MainFrame frame = Gui.start();
		List<String> topicLinks = List.of("Select a Topic", "Search by Keywords", "Randomly Allocate");
		assertEquals(topicLinks, links(frame, "Analysis of Argument"));
		assertEquals(topicLinks, links(frame, "Analysis of Issue"));
		assertEquals(List.of("Help Content", "Visit Here"), links(frame, "Help"));
	}

	@Test
	void helpContentShowsTheHelpAndItsLinksOpenInTheBrowser() throws Exception {
		MainFrame frame = Gui.start();
		links(frame, "Help");
		Gui.clickLink(Gui.onEdt(() -> Gui.text(frame, "Help Content")));
		JDialog help = Gui.dialog("Help");
		JLabel wiki = Gui.onEdt(() -> {
			assertNotNull(Gui.find(help, JLabel.class, l -> l.getText().contains("By Sam Porter")));
			assertNotNull(Gui.find(help, JLabel.class, l -> l.getText().contains("Ctrl+P: pause the timer.")));
			return Gui.find(help, JLabel.class, l -> l.getText().contains("tab=wiki"));
		});
		Gui.clickLink(wiki);
		Gui.opened("http://www.sample-apps.example/pc/gmatawasim.php?tab=wiki");
		Gui.answer("Help", "OK");

		Gui.clickLink(Gui.onEdt(() -> Gui.text(frame, "Visit Here")));
		Gui.opened("http://www.sample-apps.example");
	}

	@Test
	void shareOpensTheLikePage() throws Exception {
		MainFrame frame = Gui.start();
		Gui.click((AbstractButton) Gui.onEdt(() -> Gui.text(frame, "Share it with friends! ")));
		Gui.opened("http://sample-apps.example/pc/gmatawasim.php#like");
	}

	@Test
	void exitAnsweredNoKeepsTheProgramRunning() throws Exception {
		MainFrame frame = Gui.start();
		Gui.click(Gui.onEdt(() -> Gui.find(frame, JButton.class, b -> b.getText().isEmpty())));
		JDialog ask = Gui.dialog("Exit Application");
		assertEquals("Exit the Application?", Gui.message(ask));
		Gui.answer("Exit Application", "No");
		Gui.await(() -> !ask.isShowing());
		assertTrue(frame.isShowing());
	}
}
