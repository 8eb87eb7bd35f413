/*
 * Sets the theme and shows the application frame, then repeats the model dialog until the user
 * picks a model this program has code for. It stores that model as the configuration variable
 * $karamodel and only then creates the modules. createModules constructs the facades, joins them,
 * and initializes each one once all are joined. It then builds the module toolbar, adds the Lego
 * parts for legokara, and lays everything out in the frame. Closing the frame ends the program at
 * once until the modules are shown; after that, closing goes through both editors' toolbars first.
 */
package ch.quadetia.kapps;

import ch.quadetia.editor.EditorWindowListener;
import ch.quadetia.kapps.actorfsm.StateMachine;
import ch.quadetia.kapps.actorfsm.editor.ProgramEditorFacade;
import ch.quadetia.kapps.legokaraide.LegoCompiler;
import ch.quadetia.kapps.legokaraide.LegoDownload;
import ch.quadetia.kapps.legokaraide.LegoSettingsEditor;
import ch.quadetia.kapps.legokaraide.LegoSettingsEditorGui;
import ch.quadetia.kapps.tasks.TasksFacade;
import ch.quadetia.kapps.world.editor.WorldEditor;
import ch.quadetia.kapps.world.editor.WorldEditorFacade;
import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import ch.quadetia.util.GuiFactory;
import ch.quadetia.util.gui.GreenMetalTheme;
import ch.quadetia.util.gui.SommerSkyMetalTheme;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * The start of the program: the user chooses a model in the application frame, then the modules
 * are created, joined and shown in it.
 */
public class Kapps {

    /**
     * Every entry is offered in the dialog; KNOWN_MODELS is the subset that chooseModel accepts.
     */
    public static final String[] MODELS = {"kara", "turingkara", "javakara", "multikara", "legokara"};
    /** The models this program has code for. */
    public static final String[] KNOWN_MODELS = {"kara", "legokara"};

    public static void main(String[] args) {
        GuiFactory.getInstance().setTheme(new SommerSkyMetalTheme());
        JFrame frame = KaraGuiFactory.getInstance().getApplicationFrame();
        // Replaced with DO_NOTHING_ON_CLOSE plus an EditorWindowListener once createModules has
        // run.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        String model = chooseModel(frame.getContentPane());
        Configuration.getInstance().setVariable("$karamodel", model);
        createModules(frame, model);
    }

    /**
     * Shows the model diagram in the container until the user picks a model of this program; the
     * others are named as not part of it.
     */
    public static String chooseModel(Container c) {
        // An answer in KNOWN_MODELS ends the loop. One that is only in MODELS shows the not-part
        // message first. Any other answer simply shows the dialog again. Example: "turingkara"
        // shows the message and loops; "legokara" is returned.
        while (true) {
            KaraModelDialog dialog = new KaraModelDialog(c, MODELS);
            c.repaint();
            String model = dialog.execute();
            if (Arrays.asList(KNOWN_MODELS).contains(model)) return model;
            if (Arrays.asList(MODELS).contains(model)) {
                JOptionPane.showMessageDialog(c, Configuration.getInstance().getFormatString(
                    "language/$language/karaconfigdialog/notpart", new String[] {model}));
            }
        }
    }

    /**
     * Creates the modules, joins them and shows them in the frame.
     */
    public static void createModules(final JFrame frame, String model) {
        final WorldEditorFacade wef = new WorldEditorFacade();
        final ProgramEditorFacade pef = new ProgramEditorFacade();
        // The world editor facade must be set here, because the InterpreterFacade constructor
        // already reads both editor facades' listeners.
        pef.setWorldEditorFacade(wef);
        InterpreterFacade iff = new InterpreterFacade(wef, pef);
        final TasksFacade tf = new TasksFacade();
        tf.setFacades(wef, pef, iff);
        // Each facade is initialized only after all four exist and are joined, so initialize may
        // use the others.
        wef.initialize();
        pef.initialize();
        iff.initialize();
        tf.initialize();

        JToolBar modules = new JToolBar();
        modules.setFloatable(false);
        modules.add(createButton("programeditor", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pef.getProgramEditorGui().setVisible(true);
            }
        }));
        modules.add(createButton("tasks", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tf.getTasksFrame().setVisible(true);
            }
        }));
        // Read once here; the same components, some possibly null, are put into every new settings
        // panel.
        final JComponent[] configGuis = {wef.getConfigGui(), pef.getConfigGui(), tf.getConfigGui()};
        modules.add(createButton("settings", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new panel and theme box are built each time the dialog opens.
                JOptionPane.showMessageDialog(frame, createSettingsPanel(configGuis),
                    Configuration.getInstance().getString("language/$language/main/settings"), JOptionPane.PLAIN_MESSAGE);
            }
        }));

        if (model.equals("legokara")) {
            LegoSettingsEditor legoSettings = new LegoSettingsEditor();
            // Gives LegoDownload its settings editor before any download button can be pressed.
            LegoDownload.setSettingsEditor(legoSettings);
            final LegoSettingsEditorGui legoSettingsGui = new LegoSettingsEditorGui(legoSettings);
            modules.add(createButton("legosettings", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    legoSettingsGui.setVisible(true);
                }
            }));
            JButton download = new JButton(Configuration.getInstance().getString("language/$language/legokara/download"));
            download.addActionListener(new ExceptionActionListener() {
                public void action(ActionEvent e) throws Exception {
                    // The compiler and the machine are taken at each click, so the current Kara
                    // and program are used. A failing compile or download throws out of action, so
                    // the success message is not shown.
                    LegoCompiler compiler = new LegoCompiler(((WorldEditor) wef.getWorldEditor()).getKara().getActorType());
                    LegoDownload.download(false, false, compiler.compile((StateMachine) pef.getProgramEditor().getContent()));
                    JOptionPane.showMessageDialog(pef.getProgramEditorGui(),
                        Configuration.getInstance().getString("language/$language/legokara/downloaded"));
                }
            });
            // The download button goes on the program editor's IO toolbar, not on the module
            // toolbar.
            pef.getProgramEditorIoToolbar().add(download);
        }

        JPanel north = new JPanel(new BorderLayout());
        north.add(wef.getNorthPanel(), BorderLayout.NORTH);
        JPanel runPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        runPanel.add(iff.getInterpreterToolbar());
        runPanel.add(modules);
        north.add(runPanel, BorderLayout.SOUTH);
        Container c = frame.getContentPane();
        c.setLayout(new BorderLayout());
        c.add(north, BorderLayout.NORTH);
        c.add(wef.getWorldEditorGui(), BorderLayout.CENTER);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // exitOnClose is true: the program ends only after both toolbars' canChangeContent return
        // true. A cancel leaves the frame open, because the default close operation does nothing.
        frame.addWindowListener(new EditorWindowListener(true, wef.getWorldEditorIoToolbar(), pef.getProgramEditorIoToolbar(), false));
        frame.validate();
        frame.repaint();
    }

    protected static JButton createButton(String name, ActionListener l) {
        JButton b = new JButton(Configuration.getInstance().getString("language/$language/main/" + name));
        b.addActionListener(l);
        return b;
    }

    /**
     * The settings of the application frame: the theme, and the settings of each module that has
     * some.
     */
    public static JPanel createSettingsPanel(JComponent[] configGuis) {
        // Items are added in array order, so the selected index of the box is also an index into
        // themes.
        final MetalTheme[] themes = {new SommerSkyMetalTheme(), new GreenMetalTheme()};
        final JComboBox themeBox = new JComboBox();
        for (int i = 0; i < themes.length; i++) {
            themeBox.addItem(themes[i].getName());
            // Matching by class selects the entry of the theme now in use.
            if (themes[i].getClass() == MetalLookAndFeel.getCurrentTheme().getClass()) themeBox.setSelectedIndex(i);
        }
        // Added after the items are filled in, so the selection made while filling does not set a
        // theme.
        themeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GuiFactory.getInstance().setTheme(themes[themeBox.getSelectedIndex()]);
            }
        });
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(themeBox);
        for (int i = 0; i < configGuis.length; i++) {
            // Modules without settings give null and are left out.
            if (configGuis[i] != null) panel.add(configGuis[i]);
        }
        return panel;
    }
}
