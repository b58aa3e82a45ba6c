/*
 * Login screen gated by the licence. Until the licence is accepted, it shows the first-run layout
 * with accept and terms buttons instead of the normal login set up by init. After a login, or
 * after acceptance through AcceptClickListener, ensureDefaultWalker makes sure a walker is stored
 * before the next screen opens.
 */
package fr.solnedex.android.holter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.ui.LoginActivity;
import fr.solnedex.android.holter.help.PrincipleActivity;

public class HolterLoginActivity extends LoginActivity {

    public static Intent createIntent(Context from){
        return new Intent(from, HolterLoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Preferences.isEulaAccepted(getBaseContext())) {
            init();
        } else {
            showFirstRunScreen();
        }
    }

    private void showFirstRunScreen(){
        setContentView(R.layout.activity_login_first);

        findViewById(R.id.button_accept).setOnClickListener(new AcceptClickListener(this));
        findViewById(R.id.button_see_terms).setOnClickListener(new TermsClickListener(this));
    }

    /**
     * Package-private so AcceptClickListener can call it; a walker named "User 1" is created and
     * saved only when none is stored, so repeated calls leave an existing walker unchanged.
     */
    final void ensureDefaultWalker() {
        Walker walker = Preferences.loadWalker(getBaseContext());
        if (walker == null) {
            walker = new Walker();
            walker.setName("User 1");
            Preferences.saveWalker(getBaseContext(), walker);
        }
    }
    @Override
    protected void onLogin() {
        ensureDefaultWalker();
        // When the time-use preference is set, the principle screen opens instead of the tabbed
        // main screen.
        if (Preferences.isTimeUse(this)) {
            startActivity(PrincipleActivity.newIntent(this));
        } else {
            startActivity(MainActivity.createIntent(this));
        }
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }


}
