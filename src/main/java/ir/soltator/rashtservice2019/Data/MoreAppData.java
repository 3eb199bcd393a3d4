package ir.soltator.rashtservice2019.Data;

/**
 * Title and icon of one main-screen tab.
 */
public class MoreAppData extends OrderAppData {
}
