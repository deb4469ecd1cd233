/*
 * Builds the About dialog for the owning frame: a bordered HTML label sits in the centre and an OK
 * button sits in a panel at the bottom. The dialog is given a fixed size and centred on its owner,
 * and pressing OK disposes it.
 */
package zamani.metafy.core.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Help menu's About dialog: names the program, says what it does, and closes on OK.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = -2416780315437934082L;

	public AboutDialog(JFrame owner) {
		super(owner, "About Metafy");
		JLabel text = new JLabel("<html><b>Metafy</b><br>Builds, edits, sorts, validates and exports metadata records"
				+ " for the files of a heritage-documentation dataset.</html>");
		// The empty border keeps the text 15 pixels from each edge of the dialog.
		text.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		add(text, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		setSize(420, 170);
		// This runs after setSize, so the centring uses the dialog's final 420 by 170 size.
		setLocationRelativeTo(owner);
	}
}
