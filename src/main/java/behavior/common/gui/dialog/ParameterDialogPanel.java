/*
 * Lays out six numeric spinners and an invert checkbox, loads their values from Properties and
 * writes them back into a table as strings. The constructor builds the widgets, so load and
 * registerParameter can use them right away. load stores each value twice, in the working fields
 * and in a prev_ snapshot, then pushes it into the widgets. registerParameter compares the widgets
 * against that snapshot and sets TMConstants.modifiedParameter to true if anything differs.
 * Calling load before registerParameter matters: until then the snapshot holds 0 and false, so a
 * rate spinner at 1 already counts as a change.
 */
package behavior.common.gui.dialog;

import behavior.tmaze.TMConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * パラメータなどの設定用ダイアログ
 */
@SuppressWarnings("unchecked")
public class ParameterDialogPanel extends AbstractDialogPanel {
    
    /**
     * Defaults that become the initial spinner values, and that load keeps when it gets null
     * properties.
     */
    protected int rate        = 1;
    protected int duration    = 10;
    protected int minSize     = 500;
    protected int maxSize     = 99999;
    protected int frameWidth  = 60;
    protected int frameHeight = 80;
    protected boolean invert  = false;

    protected final int FIELD_WIDTH = 5;

    protected JSpinner rate_spinner;
    protected JSpinner duration_spinner;
    protected JSpinner min_size_spinner;
    protected JSpinner max_size_spinner;
    protected JSpinner frame_width_spinner;
    protected JSpinner frame_height_spinner;
    protected JCheckBox invert_box;

    /**
     * Values as last loaded; registerParameter measures the user's edits against these rather than
     * against the working fields.
     */
    protected int prev_rate;
    protected int prev_duration;
    protected int prev_minSize;
    protected int prev_maxSize;
    protected int prev_frameWidth;
    protected int prev_frameHeight;
    protected boolean prev_invert;
        
    public ParameterDialogPanel(AbstractDialogManager manager) {
        super(manager);
        setDialog();
    }
    
    public void postprocess() {
        // Focus goes to the text field of the spinner's editor, so typed digits land in it.
        ((JSpinner.DefaultEditor) rate_spinner.getEditor()).getTextField().requestFocus();
    }
    
    /**
     * ダイアログの配置
     */
    private void setDialog() {
        // Two-column grid with labels in column 0 and controls in column 1, rows 0 to 6. LINE_END
        // anchors both to the right edge of their cell, and weighty 1 spreads the rows over spare
        // height.
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.LINE_END;
    
        JLabel rate_label = new JLabel("rate(frame/sec) : ");
        // Rate is limited to 1 to 10 frames per second, stepping by 1.
        rate_spinner = new JSpinner(new SpinnerNumberModel(rate, 1, 10, 1));
        rate_label.setHorizontalAlignment(JLabel.RIGHT);
        add(rate_label,c);
        c.gridx = 1;
        add(rate_spinner,c);
        
        JLabel duration_label = new JLabel("duration(sec) : ");
        // Duration arrows step by 10, so 10 becomes 20, while typed values may be any whole number
        // from 1 to 99999.
        duration_spinner = new JSpinner(new SpinnerNumberModel(duration, 1, 99999, 10));
        duration_label.setHorizontalAlignment(JLabel.RIGHT);
        c.gridx = 0;
        c.gridy = 1;
        add(duration_label, c);
        c.gridx = 1;
        add(duration_spinner, c);
        
        JLabel min_size_label = new JLabel("subject size - min(pixels) : ");
        // Subject sizes may be 0, unlike the frame sizes below, which start at 1.
        min_size_spinner = new JSpinner(new SpinnerNumberModel(minSize, 0, 99999, 1));
        min_size_label.setHorizontalAlignment(JLabel.RIGHT);
        c.gridx = 0;
        c.gridy = 2;
        add(min_size_label, c);
        c.gridx = 1;
        add(min_size_spinner, c);

        JLabel max_size_label = new JLabel("subject size - max(pixels) : ");
        max_size_spinner = new JSpinner(new SpinnerNumberModel(maxSize, 0, 99999, 1));
        max_size_label.setHorizontalAlignment(JLabel.RIGHT);
        c.gridx = 0;
        c.gridy = 3;
        add(max_size_label, c);
        c.gridx = 1;
        add(max_size_spinner, c);
        
        JLabel frame_size_label = new JLabel("frame size - width(cm) : ");
        frame_width_spinner = new JSpinner(new SpinnerNumberModel(frameWidth, 1, 99999, 1));
        frame_size_label.setHorizontalAlignment(JLabel.RIGHT);
        c.gridx = 0;
        c.gridy = 4;
        add(frame_size_label, c);
        c.gridx = 1;
        add(frame_width_spinner, c);
        
        JLabel frame_height_label = new JLabel("frame size - height(cm) : ");
        frame_height_spinner = new JSpinner(new SpinnerNumberModel(frameHeight, 1, 99999, 1));
        frame_height_label.setHorizontalAlignment(JLabel.RIGHT);
        c.gridx = 0;
        c.gridy = 5;
        add(frame_height_label, c);
        c.gridx = 1;
        add(frame_height_spinner, c);

        // The checkbox carries its own text, so it sits in column 0 with no separate label.
        invert_box = new JCheckBox("invert", invert);
        c.gridx = 0;
        c.gridy = 6;
        add(invert_box, c);
    }
    
    /**
     * パラメータを渡す
     */
    public void registerParameter(Hashtable table) {
        
        // check if the parameters have changed
        if (prev_rate != Integer.parseInt(rate_spinner.getValue().toString()) || 
                prev_duration != Integer.parseInt(duration_spinner.getValue().toString()) ||
                prev_frameHeight != Integer.parseInt(frame_height_spinner.getValue().toString()) ||
                prev_frameWidth != Integer.parseInt(frame_width_spinner.getValue().toString()) ||
                prev_minSize != Integer.parseInt(min_size_spinner.getValue().toString()) ||
                prev_maxSize != Integer.parseInt(max_size_spinner.getValue().toString()) ||
                prev_invert != invert_box.isSelected())
            TMConstants.modifiedParameter = true;
        
        // Keys match those load reads. Numbers go in as decimal text, so Integer 30 becomes "30",
        // and invert goes in as "true" or "false". The flag above is only ever set to true here
        // and never cleared.
        table.put("Rate", rate_spinner.getValue().toString());
        table.put("Duration", duration_spinner.getValue().toString());
        table.put("Height", frame_height_spinner.getValue().toString());
        table.put("Width", frame_width_spinner.getValue().toString());
        table.put("MaxSize", max_size_spinner.getValue().toString());
        table.put("MinSize", min_size_spinner.getValue().toString());
        table.put("invert", invert_box.isSelected() ? "true" : "false");
    }

    /**
     * プロパティからロード
     */
    public void load(Properties properties) {
        // With null properties the fields keep what they hold: the defaults on first use, or the
        // last loaded values. The snapshot and widgets are still refreshed below.
        if (properties == null) {
            //nop
        } else {
            // Each key must hold an integer string. A missing key gives new Integer(null), which
            // throws NumberFormatException, leaving earlier fields updated but the snapshot and
            // widgets unchanged.
            this.rate = new Integer((String)properties.get("Rate"));
            this.duration = new Integer((String)properties.get("Duration"));
            this.frameHeight = new Integer((String)properties.get("Height"));
            this.frameWidth = new Integer((String)properties.get("Width"));
            this.maxSize = new Integer((String)properties.get("MaxSize"));
            this.minSize = new Integer((String)properties.get("MinSize"));
            // invert is optional: absent means false, and only the exact text "true" selects it,
            // so "TRUE" gives false.
            if (properties.get("invert") != null) {
                this.invert = properties.get("invert").toString().equals("true");
            } else {
                this.invert = false;
            }
        }

        // save load configuration
        prev_rate = rate;
        prev_duration = duration;
        prev_frameHeight = frameHeight;
        prev_frameWidth = frameWidth;
        prev_maxSize = maxSize;
        prev_minSize = minSize;
        prev_invert = invert;
        
        // set panel
        rate_spinner.setValue(rate);
        duration_spinner.setValue(duration);
        frame_height_spinner.setValue(frameHeight);
        frame_width_spinner.setValue(frameWidth);
        max_size_spinner.setValue(maxSize);
        min_size_spinner.setValue(minSize);
        invert_box.setSelected(invert);
    }
}
