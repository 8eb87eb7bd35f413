package ch.quadetia.kapps.tasks;

import ch.quadetia.util.Configuration;
import ch.quadetia.util.ExceptionActionListener;
import ch.quadetia.util.gui.HTMLEditorPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* A panel that shows the description of a program resource and a button
* to load the program into the program editor.
*/
public class ProgramPanel extends JPanel {
	
	/** The TaskController to use for showing the program.*/
	protected TaskControllerInterface taskController;
	/** The ProgramResource to use for this ProgramPanel.*/
	protected ProgramResource programResource;
	/** The HTMLEditorPane in which the program description is shown.*/
	protected HTMLEditorPane htmlPane;

	/**
	* Creates a new ProgramPanel with the given TaskController and the
	* given ProgramResource.
	* @param tc the TaskController to use for showing programs
	* @param ps the ProgramResource to use for initialization of the 
	*   ProgramPanel
	*/
	public ProgramPanel(TaskControllerInterface tc, ProgramResource ps) {
		this.taskController = tc;
		this.programResource = ps;
		// Called last, since createGui() reads both fields.
		createGui();
	}
	 
	/** Creates the gui of the ProgramPanel.*/
	protected void createGui() {
		htmlPane = new HTMLEditorPane(programResource.getTextKey());
		JScrollPane pane = new JScrollPane(htmlPane);
		JButton showProgramButton = new JButton();
		// Puts an empty margin of 4 pixels top and bottom and 10 left and right outside the
		// button's existing border.
		showProgramButton.setBorder(
		  BorderFactory.createCompoundBorder(
		    BorderFactory.createEmptyBorder(4, 10, 4, 10),
		    showProgramButton.getBorder()));
		showProgramButton.setText(Configuration.getInstance().getString(
		   "language/$language/tasks/gui/showprogram"));
		setLayout(new BorderLayout());
		add(pane, BorderLayout.CENTER);
		add(showProgramButton, BorderLayout.SOUTH);
		
		/* Add listeners...*/
		showProgramButton.addActionListener(new ExceptionActionListener() {
			public void action(ActionEvent e) throws Exception {
				taskController.showProgram(programResource);				
			}
		});
	}
}
