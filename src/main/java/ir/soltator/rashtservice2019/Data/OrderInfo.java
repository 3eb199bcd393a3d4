/*
 * Room entity for order_table. Each row is one order, holding the listing's objectId, the job
 * title, the date-time text and the address under a generated integer key.
 */
package ir.soltator.rashtservice2019.Data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An order placed from this device, kept in the local Room store.
 */
@Entity(tableName = "order_table")
public class OrderInfo {
    /**
     * The constructor leaves this at 0, so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The listing's objectId, which OrderDao.isOrdered matches on.
     */
    private String objectId;
    private String job_title;
    private String date_time;
    private String address;

    public OrderInfo(String objectId, String job_title, String date_time, String address) {
        this.objectId = objectId;
        this.job_title = job_title;
        this.date_time = date_time;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    /**
     * The constructor takes no id, so Room fills it through this setter when it reads rows.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getAddress() {
        return address;
    }
}
