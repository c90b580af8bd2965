/*
 * Draws a 270-degree arc and rotates it by moving its start angle on a Swing timer. addNotify and
 * removeNotify start and stop the timer as the component joins and leaves a displayable hierarchy.
 * Each tick shifts the angle and repaints while the component is showing. The size comes from the
 * type and the colour from the foreground.
 */
package com.albevan.gui.swing.view.loading;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A spinning arc that shows that work is going on. It turns only while it is in a window.
 */
public class CircularLoadingIndicator extends JComponent {

    public enum CircularLoadingIndicatorType {
        Small(24);

        private final int _size;

        CircularLoadingIndicatorType(int size) {
            _size = size;
        }
    }

    private static final int FRAME_DELAY_IN_MILLISECONDS = 50;
    private static final int DEGREES_PER_FRAME = 15;
    private static final int ARC_DEGREES = 270;

    private final int _size;
    private final Timer _timer = new Timer(FRAME_DELAY_IN_MILLISECONDS, event -> turn());
    private int _startAngle;

    public CircularLoadingIndicator(CircularLoadingIndicatorType type) {
        _size = type._size;
        setPreferredSize(new Dimension(_size, _size));
        setMinimumSize(getPreferredSize());
    }

    @Override
    public void addNotify() {
        super.addNotify();
        _timer.start();
    }

    @Override
    public void removeNotify() {
        _timer.stop();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(getForeground());
        // The stroke is an eighth of the size. For Small, 24 gives a 3-pixel stroke and an inset
        // of ceil(1.5) = 2, so a 24-pixel component draws a circle 20 pixels across.
        float thickness = _size / 8f;
        g.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int inset = (int) Math.ceil(thickness / 2);
        int diameter = Math.min(getWidth(), getHeight()) - 2 * inset;
        g.drawArc(inset, inset, diameter, diameter, _startAngle, ARC_DEGREES);
        g.dispose();
    }

    private void turn() {
        // Lowering the angle turns the arc clockwise, since Java2D angles grow counterclockwise.
        // The modulo keeps the angle within -345..0: -345 - 15 = -360 becomes 0.
        _startAngle = (_startAngle - DEGREES_PER_FRAME) % 360;
        if (isShowing()) {
            repaint();
        }
    }
}
