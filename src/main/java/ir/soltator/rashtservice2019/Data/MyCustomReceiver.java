package ir.soltator.rashtservice2019.Data;

import com.parse.ParsePushBroadcastReceiver;

/**
 * Shows a received Parse push as a notification; Parse's receiver does the work.
 */
public class MyCustomReceiver extends ParsePushBroadcastReceiver {
}
