package ch.quadetia.util.gui;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * ImageOutputter saves images as JPEG files using com.sun.image.codec.jpeg.
 * A JFileChooser lets the user decide where to save the file, and a quality
 * slider added to the chooser sets the quality by which the image gets saved.
 */

public class ImageOutputter {
	// Lazy initialization
	private static JFileChooser chooser;
	private static JSlider qualitySlider;
	
	
	/**
	 * Builds the chooser and the quality slider together, so a non-null chooser means
	 * qualitySlider is set as well.
	 */
	private static void createGui() {
        chooser = new JFileChooser();
        chooser.setFileFilter(new ch.quadetia.editor.ExampleFileFilter("jpg"));
        chooser.setMultiSelectionEnabled(false);

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.add(Box.createHorizontalStrut(10));
        p.add(new JLabel("Qualität:"));
        p.add(Box.createHorizontalStrut(20));
        // Range 0 to 100, starting at 100. generateJPEG divides the value by 100, so a slider at
        // 80 saves with quality 0.8.
        qualitySlider = new JSlider(0, 100, 100);
        qualitySlider.setMajorTickSpacing(20);
        qualitySlider.setMinorTickSpacing(10);
        qualitySlider.setPaintTicks(true);
        qualitySlider.setPaintLabels(true);
        // Only the two ends get text labels. They replace the numeric labels the major ticks would
        // otherwise show.
        Hashtable labelTable = new Hashtable(2);
        labelTable.put(new Integer(0), new JLabel("gering"));
        labelTable.put(new Integer(100), new JLabel("hoch"));
        qualitySlider.setLabelTable(labelTable);
        p.add(qualitySlider);
        p.add(Box.createHorizontalStrut(10));
        // The slider panel is the chooser's accessory, beside its file list, so the chosen quality
        // is read straight from qualitySlider after the dialog closes.
        chooser.setAccessory(p);
        
        ch.quadetia.util.GuiFactory.getInstance().addUiSwitchListener(chooser);
    }
	

 	/**
	 * asks the user if he wants to overwrite the given file.
	 * @return the option chosen by the user, e.g. JOptionPane.YES_OPTION.
	 */
	private static int askOverwrite(String filename) {
		return JOptionPane.showConfirmDialog(
			JOptionPane.getFrameForComponent(chooser),
			"There exists a file with the name \n" + filename + ".\n" +
			"Do want to overwrite the existing file?",
			"Overwrite?",
			JOptionPane.YES_NO_CANCEL_OPTION);
	}
	
	
	/**
	 * outputs the given Image object in JPEG format with the given quality
	 * to the given file. A failure is thrown to the caller, and the file is closed in any case.
	 */
	public static void generateJPEG(BufferedImage image, File file, float quality) throws IOException {
		
		OutputStream out = new FileOutputStream(file);
		try {
			
			JPEGImageEncoder encoder 
				= JPEGCodec.createJPEGEncoder(out); 
				
			JPEGEncodeParam param = JPEGCodec.getDefaultJPEGEncodeParam(image);
			// The second argument forces baseline-compatible quantization tables, whatever the
			// quality value.
			param.setQuality(quality, true); 
			encoder.encode(image, param); 
			out.flush();
			} 
		finally {
			out.close();
			}
	}
	
	
	/**
	 * outputs the given Image object in JPEG format to a file.
	 * It asks for the filename explictely and allows the user to set the quality (hence
	 * there is a user interface dialog). A failure to write is thrown to the caller.
	 */
	public static void generateJPEG(BufferedImage image, Component parent) throws IOException {
		if (chooser == null) {
			// Don't be too greedy.  Only create when needed (this is called "lazy initialization")
            createGui();
        }


		// If the dialog is cancelled or closed, nothing is written.
		if (chooser.showSaveDialog(JOptionPane.getFrameForComponent(parent)) == JFileChooser.APPROVE_OPTION) {
			String filename = chooser.getSelectedFile().getAbsolutePath();
			// The suffix check is case-sensitive, so "pic.JPG" becomes "pic.JPG.jpg".
			if (!filename.endsWith(".jpg")) {
				filename = filename + ".jpg";
				}
			File file = new File(filename);					
			// Both No and Cancel abort the save. The question is only asked when the file already
			// exists.
			if (file.exists() && (askOverwrite(filename) != JOptionPane.YES_OPTION)) {
				return;	// no overwritng
				}

			generateJPEG(image, file, qualitySlider.getValue() / 100f);
			}
		}
	
	}
