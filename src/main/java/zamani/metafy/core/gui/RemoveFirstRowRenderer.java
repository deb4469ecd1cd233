package zamani.metafy.core.gui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Wraps a combo box's renderer and hides the blank first entry in the drop-down list. The box
 * itself (index -1) and every other row are drawn by the wrapped renderer.
 */
public class RemoveFirstRowRenderer implements ListCellRenderer<String> {

	private final ListCellRenderer<? super String> renderer;
	private final JLabel hiddenRow = new JLabel();

	public RemoveFirstRowRenderer(ListCellRenderer<? super String> renderer) {
		this.renderer = renderer;
		hiddenRow.setPreferredSize(new Dimension(0, 0));
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends String> list, String value, int index,
			boolean isSelected, boolean cellHasFocus) {
		if (index == 0) {
			return hiddenRow;
		}
		return renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
