/*
 * Draws every table cell with this one reused label: top-aligned, centred HTML text with a black
 * line on its right edge. Each call also sets the current column's preferred width from a fixed
 * map, so widths are defined only for columns 0 to 2.
 */
package com.albevan.vacuum.gui.common.statusHelp;

import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class CellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Column 0 gets 80px and columns 1 and 2 get 300px each, 680px in all.
     */
    private static final Map<Integer, Integer> COLUMN_WIDTHS = ImmutableMap.of(0, 80, 1, 300, 2, 300);
    private static final Dimension PANEL_DIMENSION = new Dimension(670, 400);

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The html wrapper lets long values wrap inside the cell; string concatenation turns a
        // null value into the text "null".
        setText("<html>" + value + "</html>");
        // Not opaque, so the table background shows through, and with isSelected ignored no
        // selection highlight is painted.
        setOpaque(false);
        setColumnWidth(table, column);
        setVerticalAlignment(SwingConstants.TOP);
        // Every cell asks for the same 670 by 400 size, whatever its text.
        setPreferredSize(PANEL_DIMENSION);
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.BLACK));
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

    private void setColumnWidth(JTable table, int column) {
        // Runs on each cell paint, so the column width is reapplied every time a cell of that
        // column is rendered.
        table.getColumnModel().getColumn(column).setPreferredWidth(COLUMN_WIDTHS.get(column));
    }
}
