/*
 * Room database holding only order_table. One process-wide instance is built lazily on the first
 * getInstance call and returned on every later call.
 */
package ir.soltator.rashtservice2019.Data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {OrderInfo.class}, version = 1, exportSchema = false)
public abstract class RashtServiceDB extends RoomDatabase {
    private static RashtServiceDB instance;

    public abstract OrderDao orderDao();

    // Synchronized so that two threads asking at once cannot build two databases.
    public static synchronized RashtServiceDB getInstance(Context context) {
        if (instance == null) {
            // Uses the application context rather than the caller's, so the instance keeps no
            // activity alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), RashtServiceDB.class, "rasht_service_db")
                    .build();
        }
        return instance;
    }
}
