package aj.galaxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places components in a grid row by row, each column as wide as its widest component and each
 * row as tall as its tallest. A count of 0 means as many as needed, as GridLayout counts them.
 */
public class BoxLayout implements LayoutManager {
	int rows;
	int cols;

	public BoxLayout(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
	}

	public void addLayoutComponent(String name, Component comp) { }

	public void removeLayoutComponent(Component comp) { }

	int columns(Container parent) {
		int n = parent.getComponentCount();
		if (rows > 0) return Math.max(1, (n + rows - 1) / rows);
		return Math.max(1, cols);
	}

	/**
	 * Column widths, then row heights, of the components' preferred sizes.
	 */
	int[][] sizes(Container parent) {
		int n = parent.getComponentCount();
		int c = columns(parent);
		int[][] s = {new int[c], new int[(n + c - 1) / c]};
		for (int i = 0; i < n; i++) {
			Dimension d = parent.getComponent(i).getPreferredSize();
			s[0][i % c] = Math.max(s[0][i % c], d.width);
			s[1][i / c] = Math.max(s[1][i / c], d.height);
		}
		return s;
	}

	public Dimension preferredLayoutSize(Container parent) {
		int[][] s = sizes(parent);
		Insets in = parent.getInsets();
		Dimension d = new Dimension(in.left + in.right, in.top + in.bottom);
		for (int i = 0; i < s[0].length; i++) d.width += s[0][i];
		for (int i = 0; i < s[1].length; i++) d.height += s[1][i];
		return d;
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		int[][] s = sizes(parent);
		Insets in = parent.getInsets();
		int c = s[0].length;
		int y = in.top;
		for (int r = 0; r < s[1].length; r++) {
			int x = in.left;
			for (int i = 0; i < c && r * c + i < parent.getComponentCount(); i++) {
				parent.getComponent(r * c + i).setBounds(x, y, s[0][i], s[1][r]);
				x += s[0][i];
			}
			y += s[1][r];
		}
	}
}
