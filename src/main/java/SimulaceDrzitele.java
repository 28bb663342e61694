import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Samostatne okno recepce se seznamem drzitelu a karet; klik na radek vyzada zaky karty jako
 * cipnuti.
 */
public class SimulaceDrzitele {

    public void setDrzitele() {
        Properties.setWindow(true);
        JFrame frame = new JFrame();
        frame.setSize(560, 840);
        frame.setLocation(30, 30);
        ImageIcon img = KartaAktivace.createImageIcon("images/rodice.gif", "Družina ZŠ");
        if (img != null) {
            frame.setIconImage(img.getImage());
        }
        frame.setTitle("Družina - zadat držitele");
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                Properties.setWindow(false);
            }
        });

        Drzitele panel = new Drzitele();
        frame.getContentPane().add(panel);
        frame.setVisible(true);
        // simulaceDrzitele needs the panel inside its window
        panel.simulaceDrzitele();
        frame.validate();
    }
}
