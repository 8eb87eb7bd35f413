/*
 * Shows a clickable image of the models in the given container and blocks a caller in execute
 * until the user picks one. A press and release over the same named area, or a click on a button
 * built by createModelPanel, appends that model's name to the shared buffer and then calls notify
 * on the dialog object. execute waits on the same monitor while the buffer is empty, then empties
 * the container and returns the buffer's text.
 */
package ch.quadetia.kapps;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.GuiFactory;
import ch.quadetia.util.gui.ImageMapLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class KaraModelDialog {
    protected ImageMapLabel modelsImageLabel;
    /**
     * Key under which createModelPanel stores each button's model name and under which the action
     * listener reads it back.
     */
    protected static final String MODEL_CLIENT_PROPERTY = "model";

    /**
     * Runs on the event thread for a button click: it appends the button's model name, then wakes
     * a thread waiting in execute. notify must be called while holding the dialog's monitor, or it
     * throws IllegalMonitorStateException.
     */
    protected ActionListener modelSelectionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            model.append(((JButton)e.getSource()).getClientProperty(MODEL_CLIENT_PROPERTY));
            synchronized(KaraModelDialog.this) {
                KaraModelDialog.this.notify();
            }
        }
    };

    protected MouseListener mouseModelSelectionListener = new MouseAdapter() {
        // Area name under the pointer at the last press; a release counts only if it falls in the
        // same area.
        protected String selectedModel = "";

        public void mousePressed(MouseEvent e) {
            selectedModel = modelsImageLabel.getAreaName(e.getX(), e.getY());
        }

        public void mouseReleased(MouseEvent e) {
            String modelName = modelsImageLabel.getAreaName(e.getX(), e.getY());
            // For example, a press on the kara area followed by a release on the javakara area
            // appends nothing, so execute keeps waiting.
            if (modelName != null  &&  modelName.equals(selectedModel)) {
                model.append(selectedModel);
                synchronized(KaraModelDialog.this) {
                    KaraModelDialog.this.notify();
                }
            }
        }
    };


    protected StringBuffer model;
    protected Container dialogContainer;

    public KaraModelDialog(Container c, String[] modelNames) {
        model = new StringBuffer();
        dialogContainer = c;
        createGui(dialogContainer, modelNames);
    }


    protected void createGui(Container c, String[] modelNames) {
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
        // Each area is a Rectangle of x, y, width and height in image pixels; kara, for instance,
        // covers x 81 to 214 and y 10 to 135.
        modelsImageLabel = new ImageMapLabel(Configuration.getInstance().getImageIcon("icons/karasdiagram/$language"));
        modelsImageLabel.addArea(new Rectangle(81, 10, 134, 126), "kara");
        modelsImageLabel.addArea(new Rectangle(302, 10, 134, 124), "turingkara");
        modelsImageLabel.addArea(new Rectangle(3, 173, 137, 126), "javakara");
        modelsImageLabel.addArea(new Rectangle(155, 173, 137, 126), "multikara");
        modelsImageLabel.addArea(new Rectangle(302, 173, 134, 124), "legokara");
        modelsImageLabel.addMouseListener(mouseModelSelectionListener);
        modelsImageLabel.setBorder(GuiFactory.getInstance().createTitledBorder(
                "language/$language/karaconfigdialog/starttitle"));
        modelsImageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        c.add(Box.createVerticalGlue());
        c.add(modelsImageLabel);
        c.add(Box.createVerticalGlue());
        // Lays out the newly added children, which matters when the container is already on
        // screen.
        c.validate();
    }


    protected JPanel createModelPanel(String[] modelNames) {
        JPanel p = new JPanel();
        // One column with a row per name and 10-pixel gaps; an empty array gives GridLayout(0, 1),
        // which is allowed and yields an empty grid.
        p.setLayout(new GridLayout(modelNames.length, 1, 10, 10));
        p.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        JButton b;
        for (int i = 0; i < modelNames.length; i++) {
            b = new JButton(
                    Configuration.getInstance().getString("language/$language/karamodel/" + modelNames[i]),
                    Configuration.getInstance().getImageIcon("karamodel/" + modelNames[i] + "/icon"));
            // The raw name, not the localized label, is what the listener appends, so execute
            // returns the identifier.
            b.putClientProperty(MODEL_CLIENT_PROPERTY, modelNames[i]);
            b.setHorizontalTextPosition(AbstractButton.CENTER);
            b.setVerticalTextPosition(AbstractButton.BOTTOM);
            b.addActionListener(modelSelectionListener);
            p.add(b);
        }

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));
        main.setBorder(GuiFactory.getInstance().createTitledBorder(
                "language/$language/karaconfigdialog/starttitle"));
        main.add(Box.createHorizontalGlue());
        main.add(new JScrollPane(p));
        main.add(Box.createHorizontalGlue());

        return main;
    }


    /**
     * Must not run on the Swing event thread, because the listeners that call notify run there. It
     * waits until a choice is recorded, also one recorded before it starts waiting. An interrupt
     * does not end the wait; the thread is interrupted again once a model is chosen.
     */
    public String execute() {
        boolean interrupted = false;
        synchronized(this) {
            // The buffer is rechecked after each wakeup, so a spurious wakeup does not end the
            // wait early.
            while (model.length() == 0) {
                try {
                    this.wait();
                }
                catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
        // The image label is removed before returning, so the container no longer shows the
        // choices once the name is returned.
        dialogContainer.removeAll();
        return model.toString();
    }

}
