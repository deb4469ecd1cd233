package zamani.metafy.core;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Stand-in for the applet host: puts a new Main into a frame, calls init() and start() from the
 * main thread, as an applet viewer does, shows the frame and exits when it is closed.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		final JFrame frame = new JFrame("Metafy");
		final Main applet = new Main();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.init();
		applet.start();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
				frame.setVisible(true);
			}
		});
	}
}
