/*
 * Base frame for a read-only text log that opens as soon as it is constructed. Callers read its
 * text with getResult and change it with insertText, appendText or initialize; closing the frame
 * disposes it.
 */
package behavior.common.gui;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class AbstractResultWindow extends JFrame {

	private JTextArea textArea;

	public AbstractResultWindow(String title) {
		super(title);
		textArea = new JTextArea();
		// Long lines wrap at the frame width, so the always-visible horizontal bar rarely has
		// anything to scroll.
		textArea.setLineWrap(true);

		JScrollPane pane = new JScrollPane(textArea);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.getContentPane().add(pane);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		textArea.setEditable(false);
		this.setSize(300, 200);
		this.setLocation(800, 600);
		this.setVisible(true);
	}

	public String getResult() {
		return textArea.getText();
	}

	public void insertText(String content, int pos) {

		textArea.insert(content, pos);

	}

	/**
	 * Empties the text.
	 */
	public void initialize() {
		textArea.setText("");
	}

	public void appendText(String content) {
		textArea.append(content);
		// Moving the caret near the end scrolls the view so the newest text stays visible.
		textArea.setCaretPosition(textArea.getText().length() - 1);
	}
}
