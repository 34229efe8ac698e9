package com.evrerex.pwp;

import com.evrerex.entorno.classes.MainClass;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.DialogMessage;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.main.PWPMainApp;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Window;

/**
 * Starts the program as PWPMainApp.main does (settings, connection, tables, profile), on the real
 * FX toolkit, and answers the program's dialogs for the tests.
 */
public final class TestSupport {

    /** Every message the program showed, newest last. */
    public static final List<String> MESSAGES = new ArrayList<>();
    /** Answers for the next confirm, choice and input dialogs. */
    public static final Deque<Boolean> CONFIRMS = new ArrayDeque<>();
    /**
     * Each dialog pops one answer. An empty deque throws NoSuchElementException inside the
     * program's handler, so queue the answers before the action that asks.
     */
    public static final Deque<Integer> CHOICES = new ArrayDeque<>();
    public static final Deque<String> INPUTS = new ArrayDeque<>();

    /**
     * Set once per JVM: Platform.startup throws IllegalStateException if called a second time, and
     * start is called by every test class.
     */
    private static boolean started;

    private TestSupport() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Platform.startup(() -> {
        });
        // This keeps the toolkit alive while no window is open, so tests can go on using the FX
        // thread.
        Platform.setImplicitExit(false);
        MainClass.getInstance();
        SystemVariables.USER_PROFILE = "USER001";
        File reports = Files.createTempDirectory("pwp-reports").toFile();
        // The trailing slash is needed because report paths are built by plain concatenation.
        SystemVariables.REPORT_FOLDER = reports.getAbsolutePath() + "/";
        // The application object is built on the FX thread, as the JavaFX launcher does.
        fx(() -> new PWPMainApp());
        // The handler is installed last, so it replaces any dialog handler set while the program
        // started.
        SystemVariables.DISPLAY_MESSAGE = new DialogMessage() {
            @Override
            public void showInfoDialog(Window owner, String message, NotificationType type) {
                MESSAGES.add(message);
            }

            @Override
            public boolean showConfirmDialog(Window owner, String message) {
                MESSAGES.add(message);
                return CONFIRMS.pop();
            }

            @Override
            public int showConfirmDialogDiscounted(Window owner, String message) {
                MESSAGES.add(message);
                return CHOICES.pop();
            }

            @Override
            public String showInputDialog(Window owner, String message, String defaultValue) {
                MESSAGES.add(message);
                return INPUTS.pop();
            }
        };
    }

    /** Runs the work on the FX thread and hands back its result. */
    public static <T> T fx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        // Must not be called on the FX thread: the work would queue behind this wait and time out
        // after 60 seconds. Errors from the work come back wrapped in an ExecutionException.
        return result.get(60, TimeUnit.SECONDS);
    }

    /**
     * This overload is for work with no result. It still blocks until the work has run.
     */
    public static void fx(Runnable work) throws Exception {
        fx(() -> {
            work.run();
            return null;
        });
    }

    /** Loads a view as MainUIController does and puts it in a scene; returns the loader. */
    public static FXMLLoader load(String view) throws Exception {
        return fx(() -> {
            FXMLLoader loader = new FXMLLoader(TestSupport.class.getResource("/com/evrerex/pwp/views/" + view));
            Parent root = loader.load();
            // The Scene gives the root a scene so applyCss can build skins; no window is ever
            // shown.
            new Scene(root);
            // Skins are made as on screen, so a TabPane tells its tabs when they are selected.
            root.applyCss();
            return loader;
        });
    }

    /** Loads the view and selects the tab of the tab pane, both named by their fx:id. */
    public static FXMLLoader open(String view, String tabPane, String tab) throws Exception {
        FXMLLoader loader = load(view);
        select(loader, tabPane, tab);
        return loader;
    }

    public static void select(FXMLLoader loader, String tabPane, String tab) throws Exception {
        fx(() -> ((TabPane) lookup(loader, tabPane)).getSelectionModel().select((Tab) loader.getNamespace().get(tab)));
    }

    public static Node lookup(FXMLLoader loader, String id) {
        return (Node) loader.getNamespace().get(id);
    }

    /** Types each text into the field whose id comes before it: type(loader, id, text, id, text, ...). */
    public static void type(FXMLLoader loader, String... idsAndTexts) throws Exception {
        fx(() -> {
            for (int i = 0; i < idsAndTexts.length; i += 2) {
                ((TextInputControl) lookup(loader, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
            }
        });
    }

    public static String text(FXMLLoader loader, String id) throws Exception {
        return fx(() -> ((TextInputControl) lookup(loader, id)).getText());
    }

    /** The table the controller put into the wrapper: an anchor pane's child or a border pane's centre. */
    public static TableView table(FXMLLoader loader, String wrapperId) {
        Node wrapper = lookup(loader, wrapperId);
        // Any other wrapper type, or an anchor pane whose first child is not the table, throws
        // ClassCastException.
        return (TableView) (wrapper instanceof BorderPane border ? border.getCenter() : ((AnchorPane) wrapper).getChildren().get(0));
    }

    /** Index of the first row matching, -1 if none. */
    public static <T> int row(TableView table, Predicate<T> match) {
        for (int i = 0; i < table.getItems().size(); i++) {
            if (match.test((T) table.getItems().get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the row whose column shows the value, -1 if none. */
    public static int row(TableView table, int column, Object value) throws Exception {
        return fx(() -> {
            TableColumn shown = (TableColumn) table.getColumns().get(column);
            for (int i = 0; i < table.getItems().size(); i++) {
                // The match is by equals, so the value's type must be the cell's type: Integer 5
                // does not equal Long 5 or "5". A null value throws.
                if (value.equals(shown.getCellData(i))) {
                    return i;
                }
            }
            return -1;
        });
    }

    public static void fire(FXMLLoader loader, String buttonId) throws Exception {
        fx(() -> ((ButtonBase) lookup(loader, buttonId)).fire());
    }

    /** Selects the cell of a row and column and clicks it, clickCount times. */
    public static void click(TableView table, int row, int column, int clickCount) throws Exception {
        // A missing row fails here with a clear message instead of selecting index -1.
        if (row < 0) {
            throw new AssertionError("no such row");
        }
        fx(() -> {
            // Cell selection makes the selection carry the column as well as the row.
            table.getSelectionModel().setCellSelectionEnabled(true);
            table.getSelectionModel().clearAndSelect(row, (TableColumn) table.getColumns().get(column));
            // The event is fired at the table itself at 0,0, with the primary button down, so
            // handlers have to work from the selection, not from the event's target or position.
            table.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, clickCount,
                    false, false, false, false, true, false, false, true, false, false, null));
        });
    }

    public static String lastMessage() {
        // MESSAGES is never cleared, so before a test's first dialog this returns a message from
        // an earlier test.
        return MESSAGES.isEmpty() ? null : MESSAGES.get(MESSAGES.size() - 1);
    }

    /** The first column of the first row the query finds, or null. */
    public static String queryOne(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = SystemVariables.connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ResultSet rs = ps.executeQuery();
            // Values come back as text, for example "6" or "1.50". Null means no row, or a SQL
            // NULL in the first column.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public static void update(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = SystemVariables.connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
        }
    }

    /** The text of every page of a PDF. */
    public static String pdfText(String file) throws Exception {
        PdfReader reader = new PdfReader(file);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** A name no earlier run has used, for rows a test writes. */
    public static String unique(String prefix) {
        // The last eight digits of nanoTime in base 36, up to six characters: 12345678 becomes
        // "7clzi".
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
    }
}
