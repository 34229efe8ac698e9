package com.evrerex.pwp.utilities;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A fabric's stock in metres: what was stocked (pieces times their length) and what the jobs used
 * (the fabric rows, type 1, of piece_material_usage).
 */
public class FunctionCalculateFabricStock {

    public static double getTotalStocks(int fabricId) {
        return sum("SELECT SUM(lengthinmetres * quantity) FROM pwp_stocking_fabrics WHERE fabricId = ?", fabricId);
    }

    public static double getTotalUsages(int fabricId) {
        return sum("SELECT SUM(quantity) FROM piece_material_usage WHERE materialid = ? AND type = 1", fabricId);
    }

    private static double sum(String sql, int fabricId) {
        try (PreparedStatement ps = SystemVariables.connection.prepareStatement(sql)) {
            ps.setInt(1, fabricId);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getDouble(1) : 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
