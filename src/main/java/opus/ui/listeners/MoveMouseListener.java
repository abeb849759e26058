/*
 * Moves the target's window by how far the mouse travels: mousePressed records the grab point and
 * mouseDragged shifts the window by the offset from it, so a press must come before any drag.
 */
package opus.ui.listeners;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Arrastrar el componente (la barra de título de una ventana sin decorar) mueve su ventana.
 */
public class MoveMouseListener extends MouseAdapter {

    private final JComponent target;
    private Point inicio;

    public MoveMouseListener(JComponent target) {
        this.target = target;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        inicio = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Window ventana = SwingUtilities.getWindowAncestor(target);
        Point pos = ventana.getLocation();
        // Grabbed at (10,5) and dragged to (14,7) with the window at (100,100), it moves to
        // (104,102), keeping the grab point under the cursor.
        ventana.setLocation(pos.x + e.getX() - inicio.x, pos.y + e.getY() - inicio.y);
    }
}
