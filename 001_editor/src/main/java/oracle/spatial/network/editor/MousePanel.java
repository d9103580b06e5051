package oracle.spatial.network.editor;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Information panel class for displaying mouse (x, y) coordinates.
 */
public class MousePanel extends InformationPanel {
    JLabel xLabel, yLabel;
    JTextField xTextField, yTextField;

    /**
     * Class constructor.
     *
     * @param editor The NetworkEditor that creates this panel.
     */
    public MousePanel(NetworkEditor editor) {
        super("Mouse", editor);
        xLabel = new JLabel("Mouse x: ");
        xTextField = new JTextField();
        // Read-only, because these fields only report the pointer position.
        xTextField.setEditable(false);
        addLabelAndTextField(xLabel, xTextField);
        yLabel = new JLabel("Mouse y: ");
        yTextField = new JTextField();
        yTextField.setEditable(false);
        addLabelAndTextField(yLabel, yTextField);
    }

    /**
     * Sets the mouse x coordinate.
     *
     * @param mousex Value to set
     */
    void setMouseX(double mousex) {
        xTextField.setText(String.valueOf(mousex));
    }

    /**
     * Sets the mouse y coordinate.
     *
     * @param mousey Value to set
     */
    void setMouseY(double mousey) {
        yTextField.setText(String.valueOf(mousey));
    }

    void setMouseScreenX(int mousex) {
        // The "screen:" prefix marks pixel coordinates, which share these fields with world
        // coordinates.
        xTextField.setText("screen:" + String.valueOf(mousex));
    }

    void setMouseScreenY(int mousey) {
        yTextField.setText("screen:" + String.valueOf(mousey));
    }
}
