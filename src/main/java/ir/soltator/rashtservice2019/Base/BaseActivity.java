/*
 * Base activity requiring every subclass to provide setupViews.
 */
package ir.soltator.rashtservice2019.Base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract void setupViews();
}
