/*
 * Room access to order_table. Room generates the implementation, which is reached through
 * RashtServiceDB.orderDao().
 */
package ir.soltator.rashtservice2019.Data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface OrderDao {
    @Insert
    void insert(OrderInfo orderInfo);

    /**
     * Deletes by primary key, so the OrderInfo passed in needs the id it was stored with.
     */
    @Delete
    void delete(OrderInfo orderInfo);

    /**
     * Newest first, because the generated id grows with each insert.
     */
    @Query("SELECT * FROM order_table ORDER BY id DESC")
    List<OrderInfo> getAllOrders();

    /**
     * The orders of one listing, by the listing's objectId.
     */
    @Query("SELECT * FROM order_table WHERE objectId = :objectId")
    List<OrderInfo> isOrdered(String objectId);
}
