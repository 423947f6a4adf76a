import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** J1 to J3: the start, the update notice and the device links, against a loopback service. */
class AWASimTest {

	private static final String UPDATE = "{\"name\": \"AWASim\", \"version\": \"V1.12\", \"link\": \"http://dl.example/a\"}";
	private static final String DEVICES = "{\"device\": [{\"name\": \"Phone\", \"link\": \"http://p.example\"},"
			+ " {\"name\": \"Tablet\", \"link\": \"http://t.example\"}]}";

	@AfterEach
	void close() throws Exception {
		Gui.closeAll();
	}

	/** Sets up a service with this answer, calls the method, and stops the service. */
	private static <T> T ask(String answer, Callable<T> call) throws Exception {
		HttpServer server = Gui.serve(answer);
		try {
			return call.call();
		} finally {
			Gui.stop(server);
		}
	}

	@Test
	void startsOnTheMainWindowWhenTheServiceIsUnreachable() throws Exception {
		MainFrame frame = Gui.start();
		assertEquals(800, frame.getWidth());
		assertEquals(600, frame.getHeight());
		assertTrue(frame.isUndecorated());
		assertFalse(Gui.isFrameShowing(UpdateMainFrame.class));
	}

	@Test
	void checkUpdateReadsNameVersionAndLinkOrTellsNoUpdateOrFailure() throws Exception {
		assertArrayEquals(new String[] { "AWASim", "V1.12", "http://dl.example/a" },
				ask(UPDATE, AWASim::checkUpdate));
		assertArrayEquals(new String[0], ask("{\"error\": \"no update\"}", AWASim::checkUpdate));
		assertNull(ask("{\"name\": \"AWASim\", \"version\": \"V1.12\"}", AWASim::checkUpdate));
		assertNull(AWASim.checkUpdate());
	}

	@Test
	void retrieveLinkReadsDevicesOrTellsNoneOrFailure() throws Exception {
		assertEquals(List.of(List.of("Phone", "http://p.example"), List.of("Tablet", "http://t.example")),
				ask(DEVICES, AWASim::retrieveLink));
		assertEquals(new ArrayList<ArrayList<String>>(), ask("{\"error\": \"none\"}", AWASim::retrieveLink));
		assertNull(AWASim.retrieveLink());
	}

	@Test
	void anUpdateShowsTheNoticeInsteadOfTheMainWindow() throws Exception {
		UpdateMainFrame notice = ask(UPDATE, () -> {
			AWASim.main(new String[0]);
			return Gui.window(UpdateMainFrame.class);
		});
		assertEquals(450, notice.getWidth());
		JLabel status = Gui.onEdt(() -> Gui.find(notice, JLabel.class,
				l -> l.getText().contains("AWASim V1.12 is available now.")));
		assertFalse(Gui.isFrameShowing(MainFrame.class));

		Gui.click((AbstractButton) Gui.onEdt(() -> Gui.text(notice, "Launch")));
		Gui.await(() -> status.getText().contains("Please click 'Download'"));
		Gui.opened(Update.DOWNLOAD_LINK);
	}

	@Test
	void theMainWindowShowsOneLinkPerDeviceAboveTheShareButton() throws Exception {
		MainFrame frame = ask(DEVICES, Gui::start);
		Component phone = Gui.onEdt(() -> Gui.text(frame, "Phone"));
		Component tablet = Gui.onEdt(() -> Gui.text(frame, "Tablet"));
		Component share = Gui.onEdt(() -> Gui.text(frame, "Share it with friends! "));
		assertTrue(phone.getY() < tablet.getY() && tablet.getY() < share.getY());
		assertTrue(phone.getParent() == share.getParent());
		Gui.clickLink(tablet);
		Gui.opened("http://t.example");
	}
}
