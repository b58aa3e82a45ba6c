/*
 * Shows the principle screen with one OK button, acting as a first-run step or a help page
 * depending on the time-use preference read in onCreate. On first use, OK goes to MainActivity
 * through PrincipleButtonListener, while back goes to HolterLoginActivity. Otherwise both go to
 * HelpActivity.
 */
package fr.solnedex.android.holter.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.HolterLoginActivity;
import fr.solnedex.android.holter.R;

public class PrincipleActivity extends AppCompatActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, PrincipleActivity.class);
        // When the time-use flag is set, the task is cleared, so this screen starts a fresh task
        // with nothing behind it.
        if (Preferences.isTimeUse(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    private View buttonOk;
    /**
     * Captured once in onCreate and read by PrincipleButtonListener. It is not refreshed if the
     * preference changes later.
     */
    boolean firstUse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principle);

        firstUse = Preferences.isTimeUse(this);

        buttonOk = findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(new PrincipleButtonListener(this));
    }

    @Override
    public void onBackPressed() {
        navigateNext();
    }

    private void navigateNext() {
        if (firstUse) {
            startActivity(HolterLoginActivity.createIntent(getBaseContext()));
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            startActivity(HelpActivity.newIntent(this));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
