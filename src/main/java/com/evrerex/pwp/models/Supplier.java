package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.util.ArrayList;

import javafx.scene.control.TableView;

/**
 * Row of piece_suppliers. edit is the cell text of the ACTION column.
 */
public class Supplier {

    private int supplierId;
    private String name;
    private String address;
    private String phone;
    /**
     * This is package-private with a getter so the table's "edit" property can read it. The text
     * is the same on every row.
     */
    String edit = "  EDIT    ";

    public int getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEdit() {
        return edit;
    }

    /**
     * Inserts by position: id, name, address, phone, then the system date as regdate and
     * last_update and the logged-in profile.
     */
    public boolean addSupplier() {
        // There is no column list, so the seven values must match the table's seven columns in
        // order.
        return RegistrationRows.write("INSERT INTO piece_suppliers VALUES (?, ?, ?, ?, ?, ?, ?)", getSupplierId(), getName(),
                getAddress(), getPhone(), SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE);
    }

    /**
     * Rewrites the row whose id is the argument; regdate is left unchanged.
     */
    public boolean update(int supplierId) {
        // The row is chosen by the argument, not getSupplierId(), so the row rewritten can differ
        // from this object's own id.
        return RegistrationRows.write("UPDATE piece_suppliers SET name = ?, address = ?, phone = ?, last_update = ?, userId = ? "
                + "WHERE supplierid = ?", getName(), getAddress(), getPhone(), SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE, supplierId);
    }

    public static ArrayList<Supplier> readSuppliers() {
        return readSuppliers("");
    }

    /**
     * Suppliers whose name matches the key (SEARCH_VALUE, key wrapped in %).
     */
    public static ArrayList<Supplier> readSuppliers(String key) {
        // SEARCH_VALUE is spliced into the SQL text as the comparison operator, and only the key
        // is bound. Results are ordered by name.
        return RegistrationRows.read("SELECT supplierid, name, address, phone FROM piece_suppliers WHERE name "
                + SystemVariables.SEARCH_VALUE + " ? ORDER BY name", key, resultSet -> {
                    Supplier supplier = new Supplier();
                    supplier.setSupplierId(resultSet.getInt("supplierid"));
                    supplier.setName(resultSet.getString("name"));
                    supplier.setAddress(resultSet.getString("address"));
                    supplier.setPhone(resultSet.getString("phone"));
                    return supplier;
                });
    }

    /**
     * The registration table; ACTION (index 3) is the edit column the screen listens to.
     */
    public static TableView supplierData() {
        // Headers and property pair up by index and must keep the same length. Each property
        // matches a getter, e.g. phone to getPhone.
        String[] headers = {"SUPPLIER NAME", "ADDRESS", "PHONE NO.", "ACTION"};
        String[] property = {"name", "address", "phone", "edit"};
        return new InternalTableViewRenderer(headers, readSuppliers(), property).getTable();
    }

    public static TableView supplierTV() {
        return supplierTV("");
    }

    /**
     * The lookup table of suppliers matching the key.
     */
    public static TableView supplierTV(String key) {
        // Unlike supplierData, this table shows the id and has no ACTION column, and it filters by
        // the key.
        String[] headers = {"SUPPLIER ID", "SUPPLIER NAME", "PHONE NO."};
        String[] property = {"supplierId", "name", "phone"};
        return new TableViewRenderer(headers, readSuppliers(key), property).getTable();
    }
}
