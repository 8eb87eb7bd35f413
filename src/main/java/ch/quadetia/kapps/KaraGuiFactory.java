package ch.quadetia.kapps;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.GuiFactory;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JFrame;

/**
 * Creates the application frame and gives every frame of the program its title, its place on the
 * screen and the current theme.
 */
public class KaraGuiFactory {
    private static KaraGuiFactory instance;

    protected JFrame applicationFrame;

    public static synchronized KaraGuiFactory getInstance() {
        if (instance == null) {
            instance = new KaraGuiFactory();
        }
        return instance;
    }

    /**
     * Sets the title of the key, if it is not null, and keeps the frame in step with the theme.
     */
    public void createKaraFrameUi(JFrame frame, String titleKey) {
        if (titleKey != null) {
            frame.setTitle(Configuration.getInstance().getString(titleKey));
        }
        GuiFactory.getInstance().addUiSwitchListener(frame);
    }

    /**
     * Places the frame on the free part of the screen: fx and fy are fractions of the room left
     * beside it, 0 at the left or top, 1 at the right or bottom.
     */
    public static void positionFrame(Window frame, float fx, float fy) {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        frame.setLocation(screen.x + (int) ((screen.width - frame.getWidth()) * fx),
            screen.y + (int) ((screen.height - frame.getHeight()) * fy));
    }

    /**
     * The main frame of the program, created on the first call.
     */
    public synchronized JFrame getApplicationFrame() {
        if (applicationFrame == null) {
            applicationFrame = new JFrame();
            createKaraFrameUi(applicationFrame, "language/$language/frametitle");
            applicationFrame.setSize(900, 600);
            positionFrame(applicationFrame, 0.5f, 0.5f);
        }
        return applicationFrame;
    }
}
