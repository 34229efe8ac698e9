package com.evrerex.pwp.utilities;

import com.evrerex.pwp.models.ClientBilling;

/**
 * What has been billed and paid: an invoice's payments and arrears, and a client's arrears over
 * all their bills (piece_client_billing) and payments (piece_payments).
 */
public class FunctionCalculatePayment {

    /** Sum of the payments made against the bill's invoice number. */
    public static double getInvoicePayments(ClientBilling bill) {
        // A payment matches on invoice number alone. An invoice with no payments gives 0, so its
        // arrears equal its amount.
        return FunctionCalculateProductStock.sum("SELECT SUM(amount) FROM piece_payments WHERE invoiceno = ?", bill.getInvoiceno());
    }

    /** The bill's amount less what has been paid against it. */
    public static double getInvoiceArrears(ClientBilling bill) {
        // The result is rounded to cents: a 0.30 bill with 0.10 paid gives 0.2, not
        // 0.19999999999999998.
        return Math.round((bill.getAmount() - getInvoicePayments(bill)) * 100.0) / 100.0;
    }

    /** Everything billed to the client less everything the client paid. */
    public static double getClientArrears(int client) {
        // Bills and payments are matched by client, not by invoice. A negative result means the
        // client paid more than was billed.
        return Math.round((FunctionCalculateProductStock.sum("SELECT SUM(amount) FROM piece_client_billing WHERE clientId = ?", client)
                - FunctionCalculateProductStock.sum("SELECT SUM(amount) FROM piece_payments WHERE clientId = ?", client)) * 100.0) / 100.0;
    }
}
