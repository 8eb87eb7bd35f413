package ch.quadetia.util.gui;

import ch.quadetia.util.Debug;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * JPanel containing an grid of components, i.e. a 3x4 grid is formed
 * by adding 12 components to such a JPanel.<p>
 * <p>
 * e.g: <br>
 Fixed dimension is 3, 14 components are added. The first
 column is formed by components 1, 4, 7, 10, 13. <p>
 * ____1____2____3____
 * ____4____5____6____
 * ____7____8____9____
 * __10___11___12_____
 * __13___14__________
 */
public class JGridPanel extends JPanel {

	/**
	 * With rows true, each inner panel is a horizontal row of rowOrColumnLength components, and
	 * the rows are stacked vertically. With rows false, the same holds for columns.
	 */
	protected int rowOrColumnLength;
	protected int items;
    protected int maxItems;
    protected boolean rows;
    protected JPanel[] panels;

    public JGridPanel(boolean rows, int rowOrColumnLength, int maxItems) {
    	this.rowOrColumnLength = rowOrColumnLength;
    	this.rows = rows;
        this.maxItems = maxItems;
        this.items = 0;
        if (rows)
        	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        else
        	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // For maxItems of 0 or less, panels stays null.
        if (maxItems > 0) {
	        // This gives 1 + maxItems / length panels. For 14 items of length 3 that is 5. For 12
	        // items it is also 5, which leaves the last panel empty.
	        panels = new JPanel[rowsOrColumns()];
	        for (int i = 0; i < panels.length; i++) {
	            panels[i] = new JPanel();
	        	if (rows)
	            	panels[i].setLayout(new BoxLayout(panels[i], BoxLayout.X_AXIS));
	            else
	            	panels[i].setLayout(new BoxLayout(panels[i], BoxLayout.Y_AXIS));
	            	
	            // This calls Container.add(Component, int), not the add(Component) override, so
	            // the inner panels skip grid placement.
	            add(panels[i], i);
	        }
        }
    }
    
    public Component add(Component component) {
        Debug.check(items < maxItems, "JGridPanel.add: items >= maxItems");
        // Item index i goes to panel i / length. For example, index 13 with length 3 lands in
        // panel 4.
        panels[rowOrColumnIndex(items)].add(component);
        items++;
    		if (items == maxItems)
    			if (maxItems % rowOrColumnLength > 0) { // there is an empty space
        		// For columns each "width" here is a panel's height, its length along the column.
        		int panelWidth = maxPanelPreferredWidth();
        		int width = rows ? panels[panels.length - 1].getPreferredSize().width : panels[panels.length - 1].getPreferredSize().height;
        		int widthDifference = panelWidth - width;
        		if (widthDifference > 0) { // there is free space in the last panel 
	        		if (rows)
	    	    		panels[rowOrColumnIndex(items)].add(Box.createRigidArea(new Dimension(widthDifference, 0)));	        		
	        		else
	       	    	panels[rowOrColumnIndex(items)].add(Box.createRigidArea(new Dimension(0, widthDifference)));
	        	}
        	}
        return component;
    }
    
    private int maxPanelPreferredWidth() {
    	int width = 0;
    	for (int i = 0; i < panels.length; i++) {
	    	width = Math.max(width, rows ? panels[i].getPreferredSize().width : panels[i].getPreferredSize().height);	
    	}
    	return width;
   }
   
   private int rowsOrColumns() {
   	 return 1 + (maxItems / rowOrColumnLength);
   }
   
   private int rowOrColumnIndex(int i) {
	 return i / rowOrColumnLength;
   }
}
