/*
 * Picks min and max binarization thresholds from 0 to 255 and previews the effect live. Each
 * threshold is set by a slider paired with a text field, and listeners keep the two in step.
 * setBackIp must run before preprocess, which builds a MovieManager thread on that image and
 * starts it. The thread captures frames and shows them raw and binarized with the current slider
 * values until endprocess stops it. load remembers the loaded values, and registerParameter sets
 * TMConstants.modifiedParameter if the sliders differ from them.
 */
package behavior.common.gui.dialog;

import behavior.common.gui.BinarizedWindow;
import behavior.common.gui.ExtendedJTextField;
import behavior.common.gui.MovieWindow;
import behavior.image.ImageCapture;
import behavior.tmaze.TMConstants;

import ij.process.ImageProcessor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ThresholdDialogPanel extends AbstractDialogPanel {

    private int minThreshold = 100;
    private int maxThreshold = 255;
    
    private final int FIELD_WIDTH = 3;
    
    /**
     * Image handed to the preview windows when preprocess creates them; if it is null, the
     * MovieManager constructor throws NullPointerException.
     */
    private ImageProcessor backIp;
    
    private JTextField min_threshold_field;
    private JTextField max_threshold_field;
    private JSlider min_slider;
    private JSlider max_slider;
    
    /**
     * Hides the inherited manager field inside this class, so manager here means the preview
     * thread, not the dialog manager passed to the constructor.
     */
    private MovieManager manager;
    // 閾値が変更されたかどうかをチェックするために使用
    private int prev_minThreshold;
    private int prev_maxThreshold;
    
    public ThresholdDialogPanel(AbstractDialogManager manager) {
        super(manager);
        setDialog();
    }
    
    /**
     * A fresh thread is made on each call, since a Thread can be started only once; endprocess
     * must run between uses to stop the previous one.
     */
    public void preprocess() {
        this.manager = new MovieManager(backIp);
        this.manager.start();
    }
    
    public void postprocess() {
        min_threshold_field.requestFocus();
    }
    
    /**
     * Needs a prior preprocess; otherwise manager is still null.
     */
    public void endprocess() {
        this.manager.end();
    }
    
    public void setBackIp(ImageProcessor backIp) {
        this.backIp = backIp;
    }
    
    /**
     * ダイアログの配置
     */
    private void setDialog() {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        // 10 pixels above and below each cell separate the two rows.
        c.insets = new Insets(10, 0, 10, 0);
        c.anchor = GridBagConstraints.LINE_END;
    
        JLabel min_label = new JLabel("min threshold : ");
        min_threshold_field = new ExtendedJTextField(minThreshold + "", FIELD_WIDTH);
        min_slider = new JSlider(0, 255, minThreshold);
        // Typing a number moves the slider, and moving the slider rewrites the text, so either
        // control can be used.
        min_threshold_field.addCaretListener(new ThresholdValueChangeListener(min_slider));
        min_slider.addChangeListener(new SliderChangeListener(min_threshold_field));
        add(min_label, c);
        c.gridx = 1;
        add(min_slider, c);
        c.gridx = 2;
        add(min_threshold_field, c);
    
        JLabel max_label = new JLabel("max threshold : ");
        max_threshold_field = new ExtendedJTextField(maxThreshold + "", FIELD_WIDTH);
        max_slider = new JSlider(0, 255, maxThreshold);
        max_threshold_field.addCaretListener(new ThresholdValueChangeListener(max_slider));
        max_slider.addChangeListener(new SliderChangeListener(max_threshold_field));
        c.gridx = 0;
        c.gridy = 1;
        add(max_label, c);
        c.gridx = 1;
        add(max_slider, c);
        c.gridx = 2;
        add(max_threshold_field, c);
    }
    
    /**
     * プロパティからロード
     */
    public void load(Properties properties) {
        if (properties != null) {
            // Both keys must hold integer strings, or NumberFormatException is thrown before the
            // snapshot is taken. The slider clamps values outside 0 to 255, so 300 becomes 255.
            minThreshold = new Integer((String)properties.get("MinThreshold"));
            maxThreshold = new Integer((String)properties.get("MaxThreshold"));
        }
        
        // save load configuration
        prev_minThreshold = minThreshold;
        prev_maxThreshold = maxThreshold;
        
        // set panel
        min_threshold_field.setText(minThreshold + "");
        max_threshold_field.setText(maxThreshold + "");
        min_slider.setValue(minThreshold);
        max_slider.setValue(maxThreshold);
    }
    /**
     * パラメータを渡す
     */
    public void registerParameter(Hashtable table) {
        // check if the parameters have changed
        if (prev_minThreshold != min_slider.getValue() || 
                prev_maxThreshold != max_slider.getValue()) {
            TMConstants.modifiedParameter = true;
        }
        
        table.put("MinThreshold", Integer.toString(min_slider.getValue()));
        table.put("MaxThreshold", Integer.toString(max_slider.getValue()));
    }    

    //--------------------Inner Class--------------------
    
    public class SliderChangeListener implements ChangeListener {
        private JTextField field;
        
        public SliderChangeListener(JTextField field) {
            this.field = field;
        }
        
        /**
         * Mirrors the slider into its field as decimal text.
         */
        public void stateChanged(ChangeEvent e) {
            int value = ((JSlider)e.getSource()).getValue();
            field.setText(value + "");
        }
    }
    
    /**
     * 設定値の入ったテキストが変更された場合に、スライダーの設定値を変更するListener
     */
    private class ThresholdValueChangeListener implements CaretListener {
        private JSlider slider;
        
        public ThresholdValueChangeListener (JSlider slider) {
            this.slider = slider;
        }
        
        /**
         * Runs on every caret move or edit. Empty or non-numeric text, such as a blank field
         * mid-edit, fails to parse and is ignored, leaving the slider where it was. Values above
         * 255 are capped here, and negative ones are clamped to 0 by the slider.
         */
        public void caretUpdate(CaretEvent e) {
            String value =  ((JTextField)e.getSource()).getText();
            try {
                int v = Integer.parseInt(value);
                if (v > 255) v = 255;
                this.slider.setValue(v);
            } catch (Exception ex) {
                //nop
            }
        }
    }
    
    private class MovieManager extends Thread {
        /**
         * volatile so the loop sees the false that end writes from another thread.
         */
        private volatile boolean isRunning = true;
        private MovieWindow movie;
        private BinarizedWindow binary;
        
        public MovieManager(ImageProcessor backIp) {
            // Each window gets its own copy of the background image.
            movie = new MovieWindow(backIp.duplicate());
            binary = new BinarizedWindow(backIp.duplicate(), 0, 450);
        }
        
        public void run() {
            
            // Captures a frame about every 100 ms plus capture time. Slider values are read on
            // each pass, so threshold changes show immediately. A failed pass is printed and the
            // loop continues after the same pause.
            while (isRunning) {
                try {
                    ImageProcessor ip = ImageCapture.getInstance().capture().getProcessor();
                    movie.showImage(ip.duplicate());
                    binary.showImage(ip.duplicate(), min_slider.getValue(), max_slider.getValue());
                    
                    sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An interrupt during this pause is ignored; only isRunning ends the loop.
                    try { sleep(100); } catch (InterruptedException ie) {}
                }
            }
        }
        
        /**
         * Does not interrupt or wait for the thread: the loop ends only after its current capture
         * and pause finish.
         */
        public void end() {
            movie.setVisible(false);
            binary.setVisible(false);
            isRunning = false;
        }
    }
}
