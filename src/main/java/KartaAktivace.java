import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**.
 * Trida vytvari samostatne okno pro aktivaci karty a prirazeni zaku ke karte.
 *
 */
class KartaAktivace extends JFrame implements ActionListener, WindowListener {

    private JFrame frame;

    /**
     * Publikuje UID karty pro aktivaci karty
     * @param UID
     */
    public void setCardNewUID(String UID) {
        Karty panel = new Karty();

        // I have to delete all frame.content so that only the new panel is there
        frame.getContentPane().removeAll();
        frame.getContentPane().add(panel);
        panel.setCardNewUID(UID);
        frame.getContentPane().revalidate();
        frame.getContentPane().repaint();
    }

    /**
     * Publikuje UID karty pro Zaky
     * @param UID
     */
    public void addZaksOnCard(String UID) {
        Zaci panel = new Zaci();

        // I have to delete all frame.content so that only the new panel is there
        frame.getContentPane().removeAll();
        frame.getContentPane().add(panel);
        panel.setZakAddCardFromConvDb(UID);
        frame.getContentPane().revalidate();
        frame.getContentPane().repaint();
    }

    /**
     * Constructor
     */
    public KartaAktivace() {
        
        // set app Window
        Properties.setWindow(true);
        // All content goes into this separate frame, not into the KartaAktivace JFrame itself,
        // whose listener methods are never registered.
        frame = new JFrame();
        frame.setSize(830, 700);
        frame.setLocation(30,30);

        ImageIcon img = createImageIcon("images/rodice.gif","Družina ZŠ");

    if (img != null) {
        frame.setIconImage(img.getImage());
    }

        frame.setTitle("Družina - aktivace karty");
        frame.setVisible(true);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                Properties.setWindow(false);
            }
        });
    }

    /**
     * Returns an ImageIcon, or null if the path was invalid.
     * @param path
     * @param description
     * @return
     */
    protected static ImageIcon createImageIcon(String path,String description) {
        // The path is resolved relative to the DruzinaNet class, so the image must sit beside that
        // class on the classpath.
        URL imgURL = DruzinaNet.class.getResource(path);

        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Chybí soubor s ikonou: " + path);
            return null;
        }
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    public void actionPerformed(ActionEvent ae) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }
}
