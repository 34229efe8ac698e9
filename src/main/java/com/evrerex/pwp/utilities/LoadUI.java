package com.evrerex.pwp.utilities;

import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;

/**
 * Puts a screen or a table into an AnchorPane, filling it. Serves as SystemVariables.UILoader and
 * PWPVariables.UILoader too.
 */
public class LoadUI {

    public void loadView(AnchorPane anchor, Node node) {
        // A null node leaves the pane as it was.
        if (node == null) {
            return;
        }
        AnchorPane.setTopAnchor(node, 0.0);
        AnchorPane.setBottomAnchor(node, 0.0);
        AnchorPane.setLeftAnchor(node, 0.0);
        AnchorPane.setRightAnchor(node, 0.0);
        // setAll replaces whatever was shown, and the zero anchors make the node resize with the
        // pane.
        anchor.getChildren().setAll(node);
    }

    public void loadTable(AnchorPane anchor, TableView table) {
        loadView(anchor, table);
    }
}
