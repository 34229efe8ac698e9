package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.util.ArrayList;

import javafx.scene.control.TableView;

/**
 * Row of piece_client_registration. ClientBilling extends it and keeps its own regdate and
 * userId. edit is the cell text of the ACTION column.
 */
public class Client {

    private int clientid;
    private String name;
    private String address;
    private String email;
    private String phoneno;
    private String regdate;
    private String userId;
    /**
     * The spaces are part of the text shown in the cell.
     */
    String edit = "  EDIT    ";

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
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

    /**
     * Inserts by position: id, name, address, email, phone, then the system date as regdate and
     * last_update and the logged-in profile.
     */
    public boolean addClient() {
        // There is no column list, so the values must follow the table's column order. Adding or
        // moving a column changes what lands where.
        return RegistrationRows.write("INSERT INTO piece_client_registration VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getClientid(), getName(),
                getAddress(), getEmail(), getPhoneno(), SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE);
    }

    /**
     * Rewrites the row whose id is the argument; regdate is left unchanged.
     */
    public boolean update(int clientid) {
        // The key is the argument, not this object's clientid field, which is ignored here.
        return RegistrationRows.write("UPDATE piece_client_registration SET name = ?, address = ?, email = ?, phoneno = ?, last_update = ?, "
                + "userId = ? WHERE clientid = ?", getName(), getAddress(), getEmail(), getPhoneno(), SystemVariables.SYSTEM_DATE,
                SystemVariables.USER_PROFILE, clientid);
    }

    public static ArrayList<Client> readClient() {
        // The empty key is the whole list: wrapped in %, it matches every name that is not null.
        return readClient("");
    }

    /**
     * Clients whose name matches the key (SEARCH_VALUE, key wrapped in %).
     */
    public static ArrayList<Client> readClient(String key) {
        // SEARCH_VALUE is joined into the SQL text rather than bound, so it must stay a comparison
        // operator such as LIKE. Only the key goes through the placeholder.
        return RegistrationRows.read("SELECT * FROM piece_client_registration WHERE name " + SystemVariables.SEARCH_VALUE
                + " ? ORDER BY name", key, resultSet -> {
                    Client client = new Client();
                    // Columns are read by name, so this does not depend on the table's column
                    // order.
                    client.setClientid(resultSet.getInt("clientid"));
                    client.setName(resultSet.getString("name"));
                    client.setAddress(resultSet.getString("address"));
                    client.setEmail(resultSet.getString("email"));
                    client.setPhoneno(resultSet.getString("phoneno"));
                    client.setRegdate(resultSet.getString("regdate"));
                    client.setUserId(resultSet.getString("userId"));
                    return client;
                });
    }

    /**
     * The registration table; ACTION (index 4) is the edit column the screen listens to.
     */
    public static TableView clientData() {
        String[] headers = {"CLIENT NAME", "ADDRESS", "EMAIL", "PHONE NO.", "ACTION"};
        String[] property = {"name", "address", "email", "phoneno", "edit"};
        // headers and property pair up by index. Adding a column before ACTION moves the index the
        // screen listens to.
        return new InternalTableViewRenderer(headers, readClient(), property).getTable();
    }

    public static TableView clientTV() {
        return clientTV("");
    }

    /**
     * The lookup table of clients matching the key.
     */
    public static TableView clientTV(String key) {
        String[] headers = {"CLIENT ID", "CLIENT NAME", "PHONE NO."};
        String[] property = {"clientid", "name", "phoneno"};
        // Read-only lookup, so no ACTION column.
        return new TableViewRenderer(headers, readClient(key), property).getTable();
    }
}
