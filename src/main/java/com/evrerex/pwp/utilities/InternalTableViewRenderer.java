package com.evrerex.pwp.utilities;

import com.evrerex.entorno.utilities.TableViewRenderer;

import java.util.ArrayList;

/**
 * The screens' tables, built as TableViewRenderer builds them.
 */
public class InternalTableViewRenderer extends TableViewRenderer {

    public InternalTableViewRenderer(String[] headers, ArrayList model, String[] property) {
        // The arguments go to TableViewRenderer unchanged; this class adds nothing.
        super(headers, model, property);
    }
}
