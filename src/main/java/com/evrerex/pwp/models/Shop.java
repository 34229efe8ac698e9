package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.util.ArrayList;

import javafx.scene.control.TableView;

/**
 * Row of piece_shop_registration. edit is the cell text of the ACTION column.
 */
public class Shop {

    private int shopid;
    private String shopname;
    private String address;
    private String location;
    private String officeno;
    /**
     * This is package-private with a getter so the table's "edit" property can read it. The text
     * is the same on every row.
     */
    String edit = "  EDIT    ";

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOfficeno() {
        return officeno;
    }

    public void setOfficeno(String officeno) {
        this.officeno = officeno;
    }

    public String getEdit() {
        return edit;
    }

    /**
     * Inserts by position: id, name, address, location, office number, then the system date as
     * regdate and last_update and the logged-in profile.
     */
    public boolean addShop() {
        // There is no column list, so the eight values must match the table's eight columns in
        // order.
        return RegistrationRows.write("INSERT INTO piece_shop_registration VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getShopid(), getShopname(),
                getAddress(), getLocation(), getOfficeno(), SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE);
    }

    /**
     * Rewrites the row whose id is the argument; regdate is left unchanged.
     */
    public boolean update(int shopid) {
        // The row is chosen by the argument, not getShopid(), so the row rewritten can differ from
        // this object's own id.
        return RegistrationRows.write("UPDATE piece_shop_registration SET shopname = ?, address = ?, location = ?, officeno = ?, "
                + "last_update = ?, userId = ? WHERE shopid = ?", getShopname(), getAddress(), getLocation(), getOfficeno(),
                SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE, shopid);
    }

    public static ArrayList<Shop> readShops() {
        return readShops("");
    }

    /**
     * Shops whose name matches the key (SEARCH_VALUE, key wrapped in %).
     */
    public static ArrayList<Shop> readShops(String key) {
        // SEARCH_VALUE is spliced into the SQL text as the comparison operator, and only the key
        // is bound. Results are ordered by name.
        return RegistrationRows.read("SELECT shopid, shopname, address, location, officeno FROM piece_shop_registration WHERE shopname "
                + SystemVariables.SEARCH_VALUE + " ? ORDER BY shopname", key, resultSet -> {
                    Shop shop = new Shop();
                    shop.setShopid(resultSet.getInt("shopid"));
                    shop.setShopname(resultSet.getString("shopname"));
                    shop.setAddress(resultSet.getString("address"));
                    shop.setLocation(resultSet.getString("location"));
                    shop.setOfficeno(resultSet.getString("officeno"));
                    return shop;
                });
    }

    /**
     * The registration table; ACTION (index 4) is the edit column the screen listens to.
     */
    public static TableView shopData() {
        // Headers and property pair up by index, and each property matches a getter, e.g. officeno
        // to getOfficeno. Both arrays must stay the same length.
        String[] headers = {"SHOP NAME", "ADDRESS", "LOCATION", "OFFICE NO.", "ACTION"};
        String[] property = {"shopname", "address", "location", "officeno", "edit"};
        return new InternalTableViewRenderer(headers, readShops(), property).getTable();
    }

    public static TableView shopTV() {
        return shopTV("");
    }

    /**
     * The lookup table of shops matching the key.
     */
    public static TableView shopTV(String key) {
        // Unlike shopData, this table shows the id and has no ACTION column, and it filters by the
        // key.
        String[] headers = {"SHOP ID", "SHOP NAME", "LOCATION"};
        String[] property = {"shopid", "shopname", "location"};
        return new TableViewRenderer(headers, readShops(key), property).getTable();
    }
}
