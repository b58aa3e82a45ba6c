/*
 * Activity that only inflates the principle layout when it is created and has no behaviour of its
 * own.
 */
package fr.solnedex.android.holter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principle);
    }
}
