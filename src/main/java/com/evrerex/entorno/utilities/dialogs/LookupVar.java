package com.evrerex.entorno.utilities.dialogs;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

/**
 * The shared lookup dialog: a search field over a table, loaded once from Lookup.fxml. A screen
 * points SEARCH at LOOK_UP.LOOKUP_CONTR, gives it a table and shows lookupScene in a window.
 */
public class LookupVar {

    /**
     * Null until a screen sets it.
     */
    public static LookupVar SEARCH;
    /**
     * Built on first use of the class, so Lookup.fxml is read only once. A load failure surfaces
     * from class initialisation.
     */
    public static final LookupVar LOOK_UP = new LookupVar(true);

    public LookupVar LOOKUP_CONTR;
    public Scene lookupScene;

    @FXML
    private TextField txt_search;
    @FXML
    private AnchorPane anchor_tbl_items;
    private TableView tbl_items;

    public LookupVar() {
    }

    private LookupVar(boolean load) {
        try {
            FXMLLoader loader = new FXMLLoader(LookupVar.class.getResource("Lookup.fxml"));
            Parent root = loader.load();
            LOOKUP_CONTR = loader.getController();
            lookupScene = new Scene(root);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load the lookup view", e);
        }
    }

    public TextField getTxt_search() {
        return txt_search;
    }

    public AnchorPane getAnchor_tbl_items() {
        return anchor_tbl_items;
    }

    public TableView getTbl_items() {
        return tbl_items;
    }

    /** A new table starts a new lookup, so the search field is emptied. */
    public void setTbl_items(TableView tbl_items) {
        this.tbl_items = tbl_items;
        txt_search.clear();
    }
}
