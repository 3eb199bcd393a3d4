/*
 * Interface through which a screen hands its Context to callers.
 */
package ir.soltator.rashtservice2019.Base;

import android.content.Context;

public interface BaseView {

    Context getViewContext();

}
