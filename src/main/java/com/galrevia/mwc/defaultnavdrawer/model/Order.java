/*
 * Holds an order's status as shown to the user: its code, Arabic status name, status note, and
 * creation and update times.
 */
package com.galrevia.mwc.defaultnavdrawer.model;

import java.sql.Timestamp;

public class Order {

    private String code;
    private Timestamp createdAt;
    private Timestamp updatedAt;
    private String note;
    private String status;

    /**
     * Keeps five of the nine arguments and stores the Arabic name as the status. online_order_id,
     * order_status_id, order_status_name and is_latest are dropped.
     */
    public Order(long online_order_id,
                 String order_status_id,
                 String order_status_name,
                 String order_status_name_ar,
                 String order_status_note,
                 Timestamp created_at,
                 Timestamp updated_at,
                 boolean is_latest,
                 String order_code) {
        this.code = order_code;
        this.status = order_status_name_ar;
        this.createdAt = created_at;
        this.updatedAt =updated_at;
        this.note = order_status_note;
    }

    public String getStatus() {
        return status;
    }

    public Timestamp getUpdatedAt() {
        return updatedAt;
    }

    public String getNote() {
        return note;
    }

    public String getCode() {
        return code;
    }

    public Timestamp getCreatedAt() {
        return createdAt;
    }
}
