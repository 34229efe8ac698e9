/*
 * Issues integer codes per table from the pwp_codes counter: it makes sure the table's row exists,
 * reads next_code, then adds one to it. The method is synchronized, so two calls in this process
 * cannot both read before either one increments.
 */
package com.evrerex.pwp.utilities;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Hands out the next code for a table from pwp_codes and advances its counter. A table with no
 * row yet gets one at the column defaults.
 */
public class FunctionGenerateEntityCode {

    public static synchronized int generatedCode(String tableName) {
        try {
            // INSERT IGNORE leaves an existing row and its counter as they are, so only a new
            // table name gets a row.
            PreparedStatement insert = SystemVariables.connection
                    .prepareStatement("INSERT IGNORE INTO pwp_codes (table_name) VALUES (?)");
            insert.setString(1, tableName);
            insert.executeUpdate();
            insert.close();
            PreparedStatement read = SystemVariables.connection
                    .prepareStatement("SELECT next_code FROM pwp_codes WHERE table_name = ?");
            read.setString(1, tableName);
            ResultSet rs = read.executeQuery();
            rs.next();
            // The value is read before the increment, so a counter at 7 returns 7 and is left at
            // 8.
            int code = rs.getInt("next_code");
            read.close();
            PreparedStatement advance = SystemVariables.connection
                    .prepareStatement("UPDATE pwp_codes SET next_code = next_code + 1 WHERE table_name = ?");
            advance.setString(1, tableName);
            advance.executeUpdate();
            advance.close();
            return code;
        } catch (SQLException e) {
            throw new IllegalStateException("No code for " + tableName, e);
        }
    }
}
