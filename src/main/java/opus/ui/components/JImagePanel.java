package opus.ui.components;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel que pinta de fondo una imagen de /images, estirada a su tamaño.
 */
public class JImagePanel extends JPanel {

    private Image imagen;

    public void setImgName(String imgName) {
        // The name is looked up on the classpath under /images/, so "fondo.png" loads
        // /images/fondo.png.
        imagen = new ImageIcon(getClass().getResource("/images/" + imgName)).getImage();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (imagen != null) {
            // The image is scaled to the panel's current size, so its aspect ratio is not kept.
            // Before setImgName is called, only the normal background is painted.
            g.drawImage(imagen, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
