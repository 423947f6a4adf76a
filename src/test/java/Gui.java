import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helpers: finds the program's windows and components, and acts on them
 * from the test thread the way a user would, leaving modal dialogs to be
 * answered from here.
 */
class Gui {

	/** Runs the call on the event thread and returns its result. */
	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	/** Waits up to five seconds for a value that is not null. */
	static <T> T await(Callable<T> probe) throws Exception {
		for (int i = 0; i < 100; i++) {
			T found = onEdt(probe);
			if (found != null && !Boolean.FALSE.equals(found))
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}

	/** All components of the type under root that the test accepts. */
	static <T> List<T> all(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type, test));
		}
		return found;
	}

	/** The first component of the type under root that the test accepts, or null. */
	static <T> T find(Container root, Class<T> type, Predicate<T> test) {
		List<T> found = all(root, type, test);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The button or label under root that shows this text, or null. */
	static Component text(Container root, String text) {
		Component c = find(root, AbstractButton.class, b -> text.equals(b.getText()));
		return c != null ? c : find(root, JLabel.class, l -> text.equals(l.getText()));
	}

	/** Waits for a showing window of the type, such as a frame of the program. */
	static <T extends Window> T window(Class<T> type) throws Exception {
		return await(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			return null;
		});
	}

	/** Waits for a showing dialog with this title. */
	static JDialog dialog(String title) throws Exception {
		return await(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			return null;
		});
	}

	/** The message of the option pane in a dialog. */
	static Object message(JDialog dialog) throws Exception {
		return onEdt(() -> find(dialog, JOptionPane.class, p -> true).getMessage());
	}

	/** Waits for the dialog with this title, then presses its button with this text. */
	static void answer(String title, String button) throws Exception {
		JDialog d = dialog(title);
		click((AbstractButton) onEdt(() -> text(d, button)));
	}

	/** Presses a button later on the event thread, so that a modal dialog it opens doesn't block. */
	static void click(AbstractButton button) {
		EventQueue.invokeLater(button::doClick);
	}

	/** Presses and clicks a link label later on the event thread, as the mouse does. */
	static void clickLink(Component link) {
		EventQueue.invokeLater(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				MouseEvent e = new MouseEvent(link, id, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1);
				for (MouseListener l : link.getMouseListeners()) {
					if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(e);
					else if (id == MouseEvent.MOUSE_RELEASED) l.mouseReleased(e);
					else l.mouseClicked(e);
				}
			}
		});
	}

	/** Closes every window the test left open. */
	static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	/** Starts the program as its main does and waits for its main window. */
	static MainFrame start() throws Exception {
		AWASim.main(new String[0]);
		return window(MainFrame.class);
	}

	/** Answers every request with this body from loopback, and points the proxy at it. */
	static HttpServer serve(String body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Stops the server and points the proxy at the closed port again. */
	static void stop(HttpServer server) {
		server.stop(0);
		System.setProperty("http.proxyPort", CLOSED_PORT);
	}

	/** The port, closed on loopback, that the build points the proxy at. */
	static final String CLOSED_PORT = System.getProperty("http.proxyPort");

	/** Waits until the program has opened this URL through the tests' browser (src/test/browser.sh). */
	static void opened(String url) throws Exception {
		await(() -> Files.exists(OPENED) && Files.readAllLines(OPENED).contains(url));
		Files.delete(OPENED);
	}

	/** The browser script's list, emptied when the tests start. */
	private static final Path OPENED = Path.of(System.getenv("OPENED_URLS"));
	static {
		OPENED.toFile().delete();
	}

	static boolean isFrameShowing(Class<? extends Frame> type) {
		for (Frame f : Frame.getFrames())
			if (type.isInstance(f) && f.isShowing())
				return true;
		return false;
	}
}
