import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** J5 to J7: choosing a topic by number, by keywords or at random, from the main window. */
class DialogPanelTest {

	@AfterEach
	void close() throws Exception {
		Gui.closeAll();
	}

	/** Each topic of a shipped file as the exam shows it: content, a blank line, question. */
	private static List<String> topics(String file) throws Exception {
		NodeList articles = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(DialogPanelTest.class.getResourceAsStream(file)).getElementsByTagName("article");
		List<String> topics = new ArrayList<String>();
		for (int i = 0; i < articles.getLength(); i++) {
			Element a = (Element) articles.item(i);
			topics.add(a.getElementsByTagName("content").item(0).getTextContent() + "\n\n"
					+ a.getElementsByTagName("question").item(0).getTextContent());
		}
		return topics;
	}

	/** Starts the program, picks an option and follows one of its links. */
	private static MainFrame follow(String option, String link) throws Exception {
		MainFrame frame = Gui.start();
		AbstractButton bt = (AbstractButton) Gui.onEdt(() -> Gui.text(frame, option));
		Gui.click(bt);
		Gui.clickLink(Gui.await(() -> Gui.text(frame, link)));
		return frame;
	}

	/** The topic that the exam window shows once it opens. */
	private static String examTopic() throws Exception {
		AWAFrame exam = Gui.window(AWAFrame.class);
		return Gui.onEdt(() -> Gui.find(exam, JTextArea.class, a -> !a.isEditable()).getText());
	}

	/** Types into the dialog's text field and presses Enter there. */
	private static void type(JDialog dialog, String text) throws Exception {
		JTextField field = Gui.onEdt(() -> Gui.find(dialog, JTextField.class, f -> true));
		Gui.onEdt(() -> {
			field.setText(text);
			return null;
		});
		java.awt.EventQueue.invokeLater(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
	}

	/** Waits for the warning with this text, then dismisses it. */
	private static void warned(String text) throws Exception {
		assertEquals(text, Gui.message(Gui.dialog("Error")));
		Gui.answer("Error", "OK");
	}

	@Test
	void aTopicChosenByNumberOpensTheExam() throws Exception {
		MainFrame frame = follow("Analysis of Argument", "Select a Topic");
		JDialog dialog = Gui.dialog("Analysis of Argument");
		List<String> topics = topics("/AA.xml");
		Gui.onEdt(() -> {
			assertNotNull(Gui.find(dialog, JLabel.class, l -> l.getText().contains("Search on the left")));
			JList<?> list = Gui.find(dialog, JList.class, l -> true);
			assertEquals(topics.size(), list.getModel().getSize());
			list.setSelectedIndex(0);
			return null;
		});
		String first = topics.get(0).substring(0, 30);
		Gui.await(() -> Gui.find(dialog, JRadioButton.class, b -> b.getText().contains(first)));

		type(dialog, "2");
		String second = topics.get(1).substring(0, 30);
		Gui.await(() -> Gui.find(dialog, JRadioButton.class, b -> b.getText().contains(second)));
		Gui.answer("Analysis of Argument", "OK");
		assertEquals(topics.get(1), examTopic());
		assertFalse(frame.isShowing());
	}

	@Test
	void badNumbersAndOkWithoutATopicAreRefused() throws Exception {
		follow("Analysis of Issue", "Select a Topic");
		JDialog dialog = Gui.dialog("Analysis of Issue");
		Gui.answer("Analysis of Issue", "OK");
		warned("Please select a topic and then press 'OK'.");

		type(dialog, "two");
		warned("Please input a number");
		assertEquals("", Gui.onEdt(() -> Gui.find(dialog, JTextField.class, f -> true).getText()));

		type(dialog, String.valueOf(topics("/AI.xml").size() + 1));
		warned("The topic number is out of range.");
		Gui.await(() -> Gui.text(dialog, "No topic found."));

		Gui.answer("Analysis of Issue", "Cancel");
		Gui.await(() -> !dialog.isDisplayable());
	}

	@Test
	void keywordsMustAppearInOrderAndTheChosenResultOpensTheExam() throws Exception {
		follow("Analysis of Issue", "Search by Keywords");
		JDialog dialog = Gui.dialog("Analysis of Issue");
		type(dialog, "classroom skill");
		Gui.await(() -> Gui.text(dialog, "No results"));

		type(dialog, "skill classroom");
		JRadioButton result = Gui.await(() -> Gui.find(dialog, JRadioButton.class, b -> b.getText().contains("skill")));
		assertEquals(1, Gui.onEdt(() -> Gui.all(dialog, JRadioButton.class, b -> true).size()));
		Gui.click(result);
		Gui.await(result::isSelected);
		Gui.answer("Analysis of Issue", "OK");
		String topic = examTopic();
		assertTrue(topics("/AI.xml").contains(topic) && topic.contains("skill"));
	}

	@Test
	void caseInsensitiveSearchFindsWhatThePlainOneMisses() throws Exception {
		follow("Analysis of Argument", "Search by Keywords");
		JDialog dialog = Gui.dialog("Analysis of Argument");
		type(dialog, "OAKDALE RECYCLE");
		Gui.await(() -> Gui.text(dialog, "No results"));

		Gui.clickLink(Gui.onEdt(() -> Gui.text(dialog, "+ Advanced")));
		JCheckBox ignoreCase = Gui.await(() -> Gui.find(dialog, JCheckBox.class, c -> c.isShowing()));
		assertEquals("Case Insensative", ignoreCase.getText());
		Gui.click(ignoreCase);
		Gui.await(ignoreCase::isSelected);
		type(dialog, "OAKDALE RECYCLE");
		Gui.await(() -> Gui.find(dialog, JRadioButton.class, b -> b.getText().contains("Oakdale")));
	}

	@Test
	void aRandomTopicIsOneOfTheFilesTopics() throws Exception {
		follow("Analysis of Argument", "Randomly Allocate");
		assertTrue(topics("/AA.xml").contains(examTopic()));
	}
}
