import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J8 and J9: the exam window's clock, help and the export at its end. */
class AWAFrameTest {

	private static final String TOPIC = "An argument\nover two lines.\n\nA question.";

	@TempDir
	Path dir;
	private MainFrame main;
	private AWAFrame exam;

	@BeforeEach
	void open() throws Exception {
		main = Gui.start();
		exam = Gui.onEdt(() -> new AWAFrame(main, TOPIC));
	}

	@AfterEach
	void close() throws Exception {
		Gui.closeAll();
	}

	private AbstractButton clock() throws Exception {
		return Gui.onEdt(() -> Gui.find(exam, AbstractButton.class, b -> b.getIcon() != null
				&& b.getText().isEmpty() || b.getText().startsWith("Time Remaining")));
	}

	/** The area where the user writes the answer. */
	private JTextArea answerArea() throws Exception {
		return Gui.onEdt(() -> Gui.find(exam, JTextArea.class, JTextArea::isEditable));
	}

	/** Presses the key on the exam window, as the user does while typing the answer. */
	private void key(String stroke) throws Exception {
		Gui.onEdt(() -> {
			JPanel bg = (JPanel) exam.getContentPane().getComponent(0);
			Object name = bg.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(stroke));
			bg.getActionMap().get(name).actionPerformed(null);
			return null;
		});
	}

	/** Types an answer, ends the exam and says Yes to the export. */
	private JDialog endAndExport(String answer) throws Exception {
		JTextArea area = answerArea();
		Gui.onEdt(() -> {
			area.setText(answer);
			return null;
		});
		Gui.click((AbstractButton) Gui.onEdt(() -> Gui.text(exam, "End Exam")));
		assertEquals("Export your work? Unexported data will be lost.", Gui.message(Gui.dialog("End Exam")));
		Gui.answer("End Exam", "Yes");
		return Gui.dialog("Save");
	}

	/** Chooses this file in the save dialog. */
	private static void save(JDialog chooserDialog, File file) throws Exception {
		Gui.onEdt(() -> {
			JFileChooser chooser = Gui.find(chooserDialog, JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			java.awt.EventQueue.invokeLater(chooser::approveSelection);
			return null;
		});
	}

	@Test
	void theExamFillsTheScreenAndItsClockCountsDownHidesAndShows() throws Exception {
		assertEquals(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds(), exam.getBounds());
		JTextArea answer = answerArea();
		assertTrue(answer.getParent().getHeight() > 100 && answer.getParent().getWidth() > 100);

		AbstractButton clock = clock();
		assertEquals("Time Remaining 30:00", clock.getText());
		Gui.await(() -> clock.getText().equals("Time Remaining 29:59"));
		Gui.click(clock);
		Gui.await(() -> clock.getText().isEmpty());
		Gui.click(clock);
		Gui.await(() -> clock.getText().startsWith("Time Remaining 29:5"));

		Gui.click((AbstractButton) Gui.onEdt(() -> Gui.text(exam, "Help")));
		assertEquals(MainFrame.HELP_LABEL, Gui.message(Gui.dialog("Help")));
	}

	@Test
	void ctrlPPausesAndResumesAndCtrlRRestartsAt30() throws Exception {
		AbstractButton clock = clock();
		Gui.await(() -> clock.getText().equals("Time Remaining 29:59"));
		key("ctrl P");
		String paused = clock.getText();
		Thread.sleep(1500);
		assertEquals(paused, clock.getText());
		key("ctrl P");
		Gui.await(() -> !clock.getText().equals(paused));

		key("ctrl R");
		Gui.await(() -> clock.getText().equals("Time Remaining 30:00"));
		Gui.await(() -> clock.getText().equals("Time Remaining 29:59"));
	}

	@Test
	void exportWritesQuestionAndAnswerWithCrlfThenTheMainWindowReturns() throws Exception {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("copied"), null);
		save(endAndExport("First line.\nSecond line."), dir.resolve("essay").toFile());
		Gui.await(() -> !exam.isDisplayable() && main.isShowing());

		String written = Files.readString(dir.resolve("essay.txt"), StandardCharsets.UTF_8);
		assertTrue(written.startsWith("Essay -- Retrieved from AWASim at "));
		assertTrue(written.contains("Question:\r\nAn argument\r\nover two lines.\r\n\r\nA question."));
		assertTrue(written.contains("Your work:\r\nFirst line.\r\nSecond line."));
		assertEquals("", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// The ended exam's clock stops with it.
		AbstractButton clock = clock();
		String last = clock.getText();
		Thread.sleep(2500);
		assertEquals(last, clock.getText());
	}

	@Test
	void anExistingFileIsOverwrittenOnlyAfterYes() throws Exception {
		Path essay = Files.writeString(dir.resolve("essay.txt"), "old");
		JDialog chooser = endAndExport("New answer.");
		save(chooser, essay.toFile());
		assertEquals("Already exists. Overwrite it?", Gui.message(Gui.dialog("Confirm")));
		Gui.answer("Confirm", "No");
		save(Gui.dialog("Save"), essay.toFile());
		Gui.answer("Confirm", "Yes");
		Gui.await(() -> !exam.isDisplayable());
		assertTrue(Files.readString(essay).contains("Your work:\r\nNew answer."));
	}

	@Test
	void aWriteFailureIsReportedAndTheExamStaysOpenWithItsAnswer() throws Exception {
		save(endAndExport("Kept."), dir.resolve("missing").resolve("essay.txt").toFile());
		assertEquals("Fail to write to the specified file.", Gui.message(Gui.dialog("Export")));
		Gui.answer("Export", "OK");
		Thread.sleep(500);
		assertTrue(exam.isDisplayable());
		JTextArea area = answerArea();
		assertEquals("Kept.", Gui.onEdt(area::getText));
		assertFalse(Files.exists(dir.resolve("missing")));
	}
}
