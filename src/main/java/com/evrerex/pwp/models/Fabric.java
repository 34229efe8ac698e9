package com.evrerex.pwp.models;

import static com.evrerex.entorno.utilities.SystemVariables.SEARCH_VALUE;
import static com.evrerex.entorno.utilities.SystemVariables.SYSTEM_DATE;
import static com.evrerex.entorno.utilities.SystemVariables.USER_PROFILE;
import static com.evrerex.entorno.utilities.SystemVariables.connection;
import static com.evrerex.entorno.utilities.SystemVariables.preparedStatement;
import static com.evrerex.entorno.utilities.SystemVariables.resultSet;
import static com.evrerex.entorno.utilities.SystemVariables.statement;

import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

/**
 * Model for a row of pwp_material_registration. Its fabricId is the key Job.setJobCreated joins on
 * through piece_material_matrix. It uses the same shared JDBC fields as Job.
 */
public class Fabric {

    private int fabricId;
    private String name;
    private String description;
    private String regdate;
    private String last_update;
    private String userId;
    /** Cell text of the ACTION column: the registration table shows edit, the stock table stock. */
    String edit = "  EDIT    ";
    String stock = "  ADD STOCK    ";

    public int getFabricId() {
        return fabricId;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEdit() {
        return edit;
    }

    public String getStock() {
        return stock;
    }

    /**
     * Positional insert with no column list: fabricid, name and description, then the system date
     * twice for registration and last update, then the logged-in profile. Prints the message and
     * returns false on any exception.
     */
    public boolean addMaterial() {
        // Starts false, so any failure, even one before the statement is prepared, returns false.
        boolean inserted = false;
        try {
            // Six placeholders for the table's six columns in order. A different column count
            // makes the insert fail and return false.
            String query = "INSERT INTO pwp_material_registration VALUES "
                    + "(?, ?, ?, ?, ?, ?)";

            // Kept in the shared SystemVariables field, replacing whatever another model left
            // there.
            preparedStatement = connection.prepareStatement(query);
            preparedStatement.setInt(1, this.getFabricId());
            preparedStatement.setString(2, this.getName());
            preparedStatement.setString(3, this.getDescription());            
            preparedStatement.setString(4, SYSTEM_DATE);
            preparedStatement.setString(5, SYSTEM_DATE);
            preparedStatement.setString(6, USER_PROFILE);

            preparedStatement.executeUpdate();
            preparedStatement.close();
            // Set once executeUpdate returns, whatever the row count.
            inserted = true;
        } catch (Exception e) {
            System.out.println("Material details could not be saved " + e.getMessage());
        }
        return inserted;
    }

    /**
     * The argument is the current key and the fabricid field is the new one, so passing different
     * values renumbers the material. Rows in other tables that hold the old fabricid are not
     * touched here. Returns false on any exception.
     */
    public boolean update(int fabricid) {
        boolean updated = false;
        try {
            preparedStatement = connection.prepareStatement("UPDATE pwp_material_registration SET "
                    + "fabricid = ?, name = ?, description = ?, last_update = ?, userid = ? WHERE fabricid = ?");
            // Parameter 1 is the new id from the field and parameter 6 the current one from the
            // argument. update(7) with fabricId 7 edits in place; with fabricId 9 it moves row 7
            // to id 9.
            preparedStatement.setInt(1, this.getFabricId());
            preparedStatement.setString(2, this.getName());
            preparedStatement.setString(3, this.getDescription());
            preparedStatement.setString(4, SYSTEM_DATE);
            preparedStatement.setString(5, USER_PROFILE);
            preparedStatement.setInt(6, fabricid);

            // A key that matches no row changes nothing and still returns true.
            preparedStatement.executeUpdate();
            preparedStatement.close();

            System.out.println("Successfully updated the record");
            updated = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in Material " + e.getMessage());
        }
        return updated;
    }

    /**
     * Reads columns by position 1 to 3, so it depends on the table's column order. regdate,
     * last_update and userid stay null. Returns an empty list if the query fails.
     */
    public static ArrayList readFabrics() {
        return readFabrics(null);
    }

    /**
     * The fabrics whose name holds the key (SystemVariables.SEARCH_VALUE, key wrapped in %); a
     * null key reads them all.
     */
    public static ArrayList readFabrics(String key) {
        ArrayList<Fabric> readAll = new ArrayList<>();
        try {
            // Only null skips the filter. An empty key gives "%%", which leaves out rows whose
            // name is null.
            if (key == null) {
                // Uses the shared Statement created by MainClass, with no parameters.
                resultSet = statement.executeQuery("SELECT * FROM pwp_material_registration ");
            } else {
                preparedStatement = connection.prepareStatement("SELECT * FROM pwp_material_registration WHERE name "
                        + SEARCH_VALUE + " ? ");
                // The key "silk" becomes "%silk%" and, with LIKE, matches any name containing it.
                // Whether case matters is up to the database.
                preparedStatement.setString(1, "%" + key + "%");
                resultSet = preparedStatement.executeQuery();
            }
            while (resultSet.next()) {
                Fabric material = new Fabric();
                material.setFabricId(resultSet.getInt(1));
                material.setName(resultSet.getString(2));
                material.setDescription(resultSet.getString(3));                
                readAll.add(material);
            }
        } catch (SQLException ex) {
            // A failure part way through returns the rows read so far.
            Logger.getLogger(Fabric.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;       
    }

    /** The registration table: its ACTION column (index 3) loads a row into the form. */
    public static TableView fabricTableView() {
        String[] headers = {"FABRIC ID", "FABRIC NAME", "DESCRIPTION", "ACTION"};
        String[] property = {"fabricId", "name", "description", "edit"};
        // headers and property pair up by index, so ACTION stays last at index 3.
        return new InternalTableViewRenderer(headers, readFabrics(), property).getTable();
    }

    /** The stocking table: its ACTION column (index 2) picks the fabric to stock. */
    public static TableView fabricStockTableView() {
        String[] headers = {"FABRIC ID", "FABRIC NAME", "ACTION"};
        String[] property = {"fabricId", "name", "stock"};
        return new InternalTableViewRenderer(headers, readFabrics(), property).getTable();
    }

    /** The lookup table of every fabric. */
    public static TableView fabricTV() {
        return fabricTV(null);
    }

    /** The lookup table of the fabrics whose name holds the key. */
    public static TableView fabricTV(String key) {
        String[] headers = {"FABRIC ID", "FABRIC NAME"};
        String[] property = {"fabricId", "name"};
        // Read-only lookup, so no ACTION column.
        return new InternalTableViewRenderer(headers, readFabrics(key), property).getTable();
    }

}
