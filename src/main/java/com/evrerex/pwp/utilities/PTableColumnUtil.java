package com.evrerex.pwp.utilities;

import javafx.scene.control.TableColumn;

/**
 * A table column added by hand to a rendered table, such as the jobs' #ACTION check box column.
 */
public class PTableColumnUtil<S, T> extends TableColumn<S, T> {
}
