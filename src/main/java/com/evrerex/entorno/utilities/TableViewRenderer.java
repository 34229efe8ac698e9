/*
 * Builds a TableView whose column i is titled headers[i] and reads the row property named
 * property[i] through PropertyValueFactory. The constrained resize policy shares the table width
 * among the columns.
 */
package com.evrerex.entorno.utilities;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

/**
 * Builds a table from rows: one column a header, showing the row's property of the same index.
 */
public class TableViewRenderer {

    private final TableView table = new TableView();

    /**
     * property must be at least as long as headers, or the loop throws
     * ArrayIndexOutOfBoundsException; extra properties are ignored.
     */
    public TableViewRenderer(String[] headers, ArrayList model, String[] property) {
        for (int i = 0; i < headers.length; i++) {
            TableColumn column = new TableColumn(headers[i]);
            column.setCellValueFactory(new PropertyValueFactory(property[i]));
            table.getColumns().add(column);
        }
        table.setItems(FXCollections.observableArrayList(model));
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
    }

    public TableView getTable() {
        return table;
    }
}
