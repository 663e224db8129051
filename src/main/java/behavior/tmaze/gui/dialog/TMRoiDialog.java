/*
 * Lets the user draw regions of interest on a live camera view and save each one as an ROI file
 * under the preference path. preprocess starts a MovieManager thread that redraws every saved ROI
 * onto each captured frame. The Set button writes the ROI currently drawn in that window to the
 * file chosen in the combo box, and canGoNext checks that the required files exist. preprocess
 * must run before Set is pressed or endprocess is called, because both use the thread it creates.
 */
package behavior.tmaze.gui.dialog;

import behavior.common.gui.ExtendedJButton;
import behavior.common.gui.MovieWindow;
import behavior.common.gui.dialog.AbstractDialogManager;
import behavior.common.gui.dialog.AbstractDialogPanel;
import behavior.common.gui.dialog.BehaviorDialog;
import behavior.image.ImageCapture;
import behavior.tmaze.TMConstants;
import behavior.tmaze.TMExecuter;

import ij.gui.Roi;
import ij.io.RoiDecoder;
import ij.io.RoiEncoder;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class TMRoiDialog extends AbstractDialogPanel implements ActionListener{

    /**
     * Entries "1" to "7" name cage field ROIs, and "left food" and "right food" name the two food
     * ROIs.
     */
    private JComboBox comboBox;
    private JButton set;
    /**
     * Null until preprocess runs; each preprocess call replaces it with a new thread.
     */
    private MovieManager movie;
    private JButton copy;
    
    public TMRoiDialog(AbstractDialogManager manager) {
        super(manager);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(); 
        gbc.gridx = 0; gbc.gridy = 0; gbc.gridwidth = 1; gbc.gridheight = 1;
        gbc.insets = new Insets(10, 0, 10, 0);
        gbc.anchor = GridBagConstraints.LINE_END;

        JLabel label = new JLabel("ROI : ");
        Vector items = new Vector();
        for (int i=1; i<=7; i++) items.add(Integer.toString(i));
        // The food items are string literals, so the == tests in actionPerformed match them:
        // identical literals are one interned object.
        items.add("left food"); items.add("right food");
        comboBox = new JComboBox(items);
        
        set = new ExtendedJButton("Set");
        set.addActionListener(this);

        add(label, gbc);
        gbc.gridx = 1; add(comboBox, gbc);
        gbc.gridx = 0; gbc.gridy = 1; gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.CENTER;
        add(set, gbc);
        
        copy = new JButton("Copy...");
        copy.addActionListener(this);
        gbc.gridy++;
        add(copy, gbc);
    }

    public void load(Properties properties) {}

    public void registerParameter(Hashtable parameterTable) {}
    
    public void preprocess() {
        movie = new MovieManager();
        movie.start();
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == set) {
            // The flag is raised before the ROI is checked, so pressing Set with nothing drawn
            // still marks the parameters as modified.
            TMConstants.modifiedParameter = true;
            Roi roi = movie.getRoi();
            if (roi != null) {
                String path = TMExecuter.getPreferencePath();
                String fileName;
                // Food ROIs go to a FoodRoi subfolder. A cage field selection such as "3" is
                // written as "Cage Field3.roi" directly under the preference path, which is the
                // name canGoNext and MovieManager look for.
                if (comboBox.getSelectedItem() == "left food") {
                    path += "FoodRoi/";
                    fileName = "leftFoodRoi.roi";
                } else if (comboBox.getSelectedItem() == "right food") {
                    path += "FoodRoi/";
                    fileName = "rightFoodRoi.roi";
                } else {
                    fileName = "Cage Field" + comboBox.getSelectedItem() + ".roi";
                }
                File file = new File(path + fileName);                
                File dir = new File(path);
                // mkdirs creates the FoodRoi folder on the first save; without it FileOutputStream
                // would throw FileNotFoundException.
                if (!dir.exists()) dir.mkdirs();
                try {
                	OutputStream output_stream= new FileOutputStream(file);  
                	RoiEncoder encoder = new RoiEncoder(output_stream);  
                	encoder.write(roi);    
                	output_stream.close();
                } catch (FileNotFoundException exception) {
                	exception.printStackTrace();
                	BehaviorDialog.showErrorDialog("Exception: " + exception.getMessage());
                } catch (IOException exception) {
                	exception.printStackTrace();
                	BehaviorDialog.showErrorDialog("Exception: " + exception.getMessage());
                }
            }
        } else if (e.getSource() == copy) {
            TMConstants.modifiedParameter = true;
            new TMCopyRoiDialog(manager, true);
        }
    }
    
    public void postprocess() {
        comboBox.requestFocus();
    }
    
    /**
     * Only the seven cage fields and the left food ROI are required, so a missing right food ROI
     * does not block moving on. The first missing file is reported and the check stops there.
     */
    public boolean canGoNext() {
        String path = TMExecuter.getPreferencePath();
        String roiName;
        for (int i=1; i<=7; i++) {
            roiName = path + "Cage Field" + i + ".roi";
            if (!new File(roiName).exists()) {
                BehaviorDialog.showErrorDialog("Cage Field" + i + " is not set.");
                return false;
            }
        }
        roiName = path + "FoodRoi/leftFoodRoi.roi";
        if (!new File(roiName).exists()) {
            BehaviorDialog.showErrorDialog("left food ROI is not set.");
            return false;
        }
        return true;
    }

    /**
     * Hides the window and stops the frame loop; the thread leaves its loop after finishing the
     * current frame.
     */
    public void endprocess() {
        movie.end();
    }
    
    /**
     * Frame loop that captures roughly ten frames per second and overlays the saved ROIs. The
     * window field is built when the thread object is constructed, so one frame is captured on the
     * caller's thread before start.
     */
    private class MovieManager extends Thread{
        /**
         * Volatile so that a call to end from another thread is seen by run.
         */
        private volatile boolean isRunning = true;
        private MovieWindow movie = new MovieWindow(
                ImageCapture.getInstance().capture().getProcessor());
        
        public MovieManager() {
        }

        public void run() {
            while(isRunning) {
                try {
                    ImageProcessor ip = ImageCapture.getInstance().capture().getProcessor();
                    ip = ip.convertToRGB();
                    ip.setColor(Color.red);
                    // ROI files are reread on every frame, so an ROI saved with Set appears on the
                    // next frame without restarting the thread.
                    String path = TMExecuter.getPreferencePath();
                    String roiName;
                    for (int i=1; i<=7; i++) {
                        roiName = path + "Cage Field" + i + ".roi";
                        if (new File(roiName).exists()) {
                            Roi roi = new RoiDecoder(roiName).getRoi();
                            roi.drawPixels(ip);
                            Rectangle rec = roi.getPolygon().getBounds();
                            // Each label is centred in its ROI's bounding box. Its x is the box's
                            // left edge plus half the spare width, and its baseline sits half an
                            // ascent below the box centre. For a box at x=10 with width 40, a
                            // label 8 pixels wide starts at x=26; for y=0, height 30 and ascent
                            // 10, the baseline is at y=20.
                            char[] chars = Integer.toString(i).toCharArray();
                            ip.drawString(Integer.toString(i), rec.x 
                                    + (rec.width - ip.getFontMetrics()
                                    .charsWidth(chars, 0, chars.length)) / 2,
                                    rec.y + (rec.height + ip.getFontMetrics().getAscent()) / 2);
                        }
                    }
                    // Food ROIs are drawn in green and marked "L" or "R", which sets them apart
                    // from the red numbered cage fields.
                    ip.setColor(Color.green);
                    roiName = path + "FoodRoi/leftFoodRoi.roi";
                    if (new File(roiName).exists()) {
                        Roi roi = new RoiDecoder(roiName).getRoi();
                        roi.drawPixels(ip);
                        Rectangle rec = roi.getPolygon().getBounds();
                        ip.drawString("L", rec.x 
                                + (rec.width - ip.getFontMetrics().charWidth('L')) / 2,
                                rec.y + (rec.height + ip.getFontMetrics().getAscent()) / 2);
                    }
                    roiName = path + "FoodRoi/rightFoodRoi.roi";
                    if (new File(roiName).exists()) {
                        Roi roi = new RoiDecoder(roiName).getRoi();
                        roi.drawPixels(ip);
                        Rectangle rec = roi.getPolygon().getBounds();
                        ip.drawString("R", rec.x 
                                + (rec.width - ip.getFontMetrics().charWidth('R')) / 2,
                                rec.y + (rec.height + ip.getFontMetrics().getAscent()) / 2);
                    }
                    // A duplicate is shown, so the window keeps its own copy of the frame.
                    movie.showImage(ip.duplicate());
                    this.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    try { sleep(100); } catch (InterruptedException ie) {}
                }
            }
        }
        
        /**
         * Returns the ROI the user has drawn on the window's image; actionPerformed skips saving
         * when this is null.
         */
        public Roi getRoi() {
            return movie.getImage().getRoi();
        }
        
        public void end() {
            movie.setVisible(false);
            isRunning = false;
        }
    }
}
