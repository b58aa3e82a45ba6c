/*
 * Main tabbed screen with three pages (insoles, heatmap and records) supplied by MainPagerAdapter.
 * It hosts the fragment callbacks that switch pages or open the detail, transfer and recording
 * screens. showPage changes the page: it moves the pager, tints the selected tab icon with the
 * accent colour and updates the title, and TabSelectedListener and SnackbarClickListener also call
 * it. NFC reading is enabled only while the activity is resumed, and only if the device has an
 * adapter. A local receiver for "action_record" broadcasts shows a snackbar saying whether a
 * record was saved, and a flag keeps it registered at most once.
 */
package fr.solnedex.android.holter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.heatmap.session.BluetoothConnectionHost;
import fr.solnedex.android.core.heatmap.session.RecordingListener;
import fr.solnedex.android.core.insoles.InsoleListListener;
import fr.solnedex.android.core.insoles.InsoleScanFragment;
import fr.solnedex.android.core.nfc.NfcListener;
import fr.solnedex.android.core.nfc.NfcReader;
import fr.solnedex.android.core.session.SessionSelectListener;
import fr.solnedex.android.core.utils.ui.ServiceActivity;
import fr.solnedex.android.holter.heatmap.SessionChoiceActivity;
import fr.solnedex.android.holter.help.HelpActivity;
import fr.solnedex.android.holter.insoles.InsoleDetailActivity;
import fr.solnedex.android.holter.sessions.NavigationListener;
import fr.solnedex.android.holter.sessions.SessionDetailActivity;
import fr.solnedex.android.holter.transfer.TransferActivity;

public class MainActivity extends ServiceActivity implements NfcListener, BluetoothConnectionHost, RecordingListener, InsoleListListener, SessionSelectListener, NavigationListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Opens on the insoles page, position 0.
     */
    public static Intent createIntent(Context from) {
        return createIntentForPosition(from, 0);
    }

    /**
     * onCreate reads the "position" extra and needs the extras bundle, so start this activity
     * through these factories with a position from 0 to 2.
     */
    public static Intent createIntentForPosition(Context from, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);

        Intent intent = new Intent(from, MainActivity.class);
        intent.putExtras(args);

        return intent;
    }

    private ViewPager pager;
    MainPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private int accentColor;

    private NfcReader nfcHelper;
    /**
     * Icon resources in tab order, indexed by loops that assume exactly three tabs.
     */
    private int[] tabIcons = new int[]{R.drawable.ic_tab_insoles, R.drawable.ic_tab_heatmap, R.drawable.ic_tab_records};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabs);

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Find the ViewPager and add the adapter
        pager = (ViewPager) findViewById(R.id.main_pager);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two other pages, so no page is destroyed when the user
        // moves away from it.
        pager.setOffscreenPageLimit(3);

        // Find the Tabs
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setSelectedTabIndicatorHeight(7);
        // setupWithViewPager creates the tabs from the adapter, so the icon loop below must run
        // after this call.
        tabLayout.setupWithViewPager(pager);

        // Set the icons to use for each tab
        for (int i = 0; i < 3; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
            tabLayout.getTabAt(i).setContentDescription("Tab " + (i + 1));
        }

        // Show the page
        accentColor = ContextCompat.getColor(getBaseContext(), R.color.theme_color_accent);
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
        // Shows the page requested by the intent; for example, createIntentForPosition(ctx, 2)
        // opens the records page with the records title.
        showPage(getIntent().getExtras().getInt("position"));

        // check if nfc is present
        if (NfcAdapter.getDefaultAdapter(this) != null) {
            nfcHelper = new NfcReader(this, this);
        }
        // onStart and onResume also call this; the receiverRegistered flag makes those repeat
        // calls do nothing.
        registerRecordReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help is handled here; any other item goes to the base class, and its result is returned.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_help:
                openHelp();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    void showPage(int page) {
        pager.setCurrentItem(page);
        highlightTab(page, accentColor);
        updateTitle(page);
    }

    private void updateTitle(int page) {
        // Any page other than 0 or 1 gets the records title.
        if (page == 0) {
            setTitle(R.string.title_insoles);
        } else if (page == 1) {
            setTitle(R.string.title_heatmap);
        } else {
            setTitle(R.string.title_records);
        }
    }

    /**
     * All three icons are reset to white first, so only the given position keeps the tint.
     */
    private void highlightTab(int position, int color) {
        for (int i = 0; i < 3; i++) {
            tintTab(tabLayout.getTabAt(i), Color.WHITE);
        }

        tintTab(tabLayout.getTabAt(position), color);
    }

    private void tintTab(TabLayout.Tab tab, int tintColor) {
        // SRC_IN replaces the icon's colours with the tint while keeping its alpha shape.
        tab.getIcon().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    }

    private void openHelp() {
        startActivity(HelpActivity.newIntent(this));
        overridePendingTransition(R.anim.fade_top_in, R.anim.fake_anim);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerRecordReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NFC dispatch is active only between onResume and onPause.
        if (nfcHelper != null) nfcHelper.enable(this);
        registerRecordReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfcHelper != null) nfcHelper.disable(this);
        // While paused, record broadcasts show no snackbar; onResume registers the receiver again.
        unregisterRecordReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NFC intents are passed to the reader only while the insoles page is showing.
        if (pager.getCurrentItem() == 0 && nfcHelper != null)
            nfcHelper.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this activity; it starts the login screen with a push-up
        // transition.
        openLogin();
    }

    private void openLogin() {
        startActivity(HolterLoginActivity.createIntent(this));
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    public void onSessionSelected(long sessionId) {
        startActivity(SessionDetailActivity.newIntent(this, sessionId));
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    @Override
    public void onInsoleSelected(long insoleId) {
        startActivity(InsoleDetailActivity.newIntent(this, insoleId));
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    @Override
    public void onListClosed() {
        // Closing the list returns to the heatmap page.
        showPage(1);
    }

    @Override
    public void onConnectRequested() {
        // Connecting is done from the insoles page.
        showPage(0);
    }

    @Override
    public void openTransfer() {
        startActivity(TransferActivity.newIntent(this));
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    /**
     * Opens the session choice screen.
     */
    @Override
    public void onRecordRequested() {
        startActivity(SessionChoiceActivity.createIntent(this));
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }

    @Override
    public void onInsoleRead(Insole insole) {
        // Show the NFC read in the insoles tab fragment.
        InsoleScanFragment insoleFragment = (InsoleScanFragment) pagerAdapter.getFragment(0);
        if (insoleFragment != null) {
            insoleFragment.showNfcInsoleDialog(insole);
        }
    }

    void showRecordSnackbar(boolean success) {
        Snackbar snackbar;
        // The success snackbar uses the battery_full colour and can be tapped to jump to the
        // records page; the failure snackbar is red and has no click action.
        if (success) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.dialog_record_saved, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.battery_full));
            snackbar.getView().setOnClickListener(new SnackbarClickListener(this));
        } else {
            snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.dialog_record_removed, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(android.graphics.Color.RED);
        }

        // Show the snackbar
        snackbar.show();
    }

    //RecordReceiver
    private boolean receiverRegistered = false;
    /**
     * Created once with the activity, so register and unregister always act on the same instance;
     * receiverRegistered keeps those calls paired across onStart, onResume and onPause.
     */
    private BroadcastReceiver recordReceiver = new RecordSavedReceiver(this);

    private void registerRecordReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // Matches only "action_record" broadcasts sent through LocalBroadcastManager, meaning
            // within this app's process.
            filter.addAction("action_record");
            LocalBroadcastManager.getInstance(this).registerReceiver(recordReceiver, filter);
            receiverRegistered = true;
        }
    }
    private void unregisterRecordReceiver() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(recordReceiver);
            receiverRegistered = false;
        }
    }
}
