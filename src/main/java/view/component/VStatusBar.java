/*
 * Shows a status bar with a general message on the left and a remaining-PIN message on the right.
 * Both timed setters share one Swing timer. When it fires, it clears both labels and stops itself.
 * Each new timed message restarts that timer, so both labels are cleared together at the latest
 * deadline.
 */
package view.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class VStatusBar extends JPanel
	implements ActionListener {
	
	/**
	 * Interpreted as seconds by the setters below, which multiply it by 1000 for the timer's
	 * initial delay.
	 */
	public static final int DEFAULT_MESSAGE_DISPOSE_INTERVAL = 4;
	
	protected JLabel label = new JLabel();
	protected JLabel labelRemainedPinCount = new JLabel();
	/**
	 * The timer's action handler is this panel's actionPerformed, which runs on the Swing event
	 * thread.
	 */
	protected Timer timer = new Timer(DEFAULT_MESSAGE_DISPOSE_INTERVAL, this);
	protected JProgressBar progressBar = new JProgressBar();

	public VStatusBar() {
		
		setBorder(UIManager.getBorder("ProgressBar.border"));
		// An Integer.MAX_VALUE preferred width lets the bar stretch to the full width of its
		// container.
		setPreferredSize(new Dimension(Integer.MAX_VALUE, 20));
		setLayout(new BorderLayout());
		label.setBorder(new EmptyBorder(0,5,0,0));
		label.setPreferredSize(new Dimension(15,15));
		labelRemainedPinCount.setBorder(new EmptyBorder(0,0,0,10));
		
		add(label, BorderLayout.CENTER);
		add(labelRemainedPinCount, BorderLayout.LINE_END);
		
	}
	
	public void setMessage(String message, int displayedInSeconds) {
		
		label.setText(message);
		// Converts seconds to milliseconds; the default of 4 gives a 4000 ms delay before both
		// labels are cleared.
		timer.setInitialDelay(displayedInSeconds * 1000);
		// Restarting drops any pending clear, so the new message gets its full display time.
		timer.restart();		
	}
	
	public void setRemainedPinMessage(String message, int displayedInSeconds) {
		
		labelRemainedPinCount.setText(message);
		timer.setInitialDelay(displayedInSeconds * 1000);
		timer.restart();		
	}	
	
	public void setRemainedPinCount(String message) {
		setRemainedPinMessage(message, DEFAULT_MESSAGE_DISPOSE_INTERVAL);
	}
	
	public void setMessage(String message) {
		
		setMessage(message, DEFAULT_MESSAGE_DISPOSE_INTERVAL);
	}
	
	/**
	 * This does not touch the timer, so if a timed message is still pending, its firing will also
	 * clear this text.
	 */
	public void setPermanentMessage(String message) {
		
		label.setText(message);
	}	

	public void actionPerformed(ActionEvent e) {
		
		label.setText("");
		labelRemainedPinCount.setText("");
		
		// vypne cas
		timer.stop();	
	}
}
