/*
 * Shows the pro version's price and whether it is bought, and starts a purchase or a restore
 * through PurchaseProVersionService. The state is read once on creation and again after a purchase
 * succeeds or fails.
 */
package ru.briretix.androidapp.uamp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.UAMPApplication;
import ru.briretix.androidapp.uamp.service.billing.PurchaseListener;
import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionService;
import ru.briretix.androidapp.uamp.service.player.RadioPlayer;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;

/**
 * The pro version: its price, whether it is bought, and buying or restoring it through billing.
 */
public class FullScreenProVersionInfoActivity extends Activity implements PurchaseListener {

    @Inject RadioPlayer radioPlayer;
    @Inject PlaylistService playlistService;
    @Inject ConfigService configService;
    @Inject Picasso picasso;
    @Inject PurchaseProVersionService purchaseService;

    private TextView priceView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the click handlers and showState() below use purchaseService.
        UAMPApplication.getAppComponent().injet(this);
        setContentView(R.layout.activity_full_screen_pro_version_info);
        priceView = (TextView) findViewById(R.id.price);
        statusView = (TextView) findViewById(R.id.status);
        // The activity is passed both as the context for buying and as the listener that gets the
        // result.
        findViewById(R.id.buy_button).setOnClickListener(v -> purchaseService.makePurchase(this, this));
        // Restoring passes no listener from this screen, so no callback here follows it.
        findViewById(R.id.restore_button).setOnClickListener(v -> purchaseService.restorePurchase(this));
        // Fills price and status as soon as the views are found.
        showState();
    }

    private void showState() {
        String price = purchaseService.getPriceText();
        // A null price shows the price_unknown string instead.
        priceView.setText(price != null ? price : getString(R.string.price_unknown));
        statusView.setText(purchaseService.isPurchased() ? R.string.pro_purchased : R.string.pro_not_purchased);
    }

    @Override
    public void onPurchased() {
        // The status is refreshed before the toast, so the screen already says bought when the
        // message appears.
        showState();
        Toast.makeText(this, R.string.pro_purchased, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseError() {
        // Refreshes after a failed purchase as well, since the purchase state may still have
        // changed.
        showState();
        Toast.makeText(this, R.string.purchase_error, Toast.LENGTH_LONG).show();
    }
}
