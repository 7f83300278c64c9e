/*
 * Stand-in under a short name: androidx.appcompat.app.AppCompatActivity as the screens name it.
 * It is the real AppCompatActivity; each short member hands on to the real one
 * (o = getSupportFragmentManager, t = getSupportActionBar, x = onSupportNavigateUp).
 */
package b.b.c;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class k extends AppCompatActivity {

    public FragmentManager o() {
        return getSupportFragmentManager();
    }

    public ActionBar t() {
        return getSupportActionBar();
    }

    public boolean x() {
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return x();
    }
}
