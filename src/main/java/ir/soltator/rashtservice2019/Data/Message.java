package ir.soltator.rashtservice2019.Data;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * One chat message (class "Message": msg_from, msg_to, body).
 */
@ParseClassName("Message")
public class Message extends ParseObject {
}
