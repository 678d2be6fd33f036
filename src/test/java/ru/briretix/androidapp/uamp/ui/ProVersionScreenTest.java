package ru.briretix.androidapp.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class ProVersionScreenTest {
    private final String appId = RuntimeEnvironment.getApplication().getString(R.string.app_id);
    private final String productId = "proversion." + appId;

    @After
    public void clearStore() {
        BillingProcessor.clear();
    }

    private FullScreenProVersionInfoActivity openFromPlayer() {
        FullScreenPlayerActivity player = Robolectric.buildActivity(FullScreenPlayerActivity.class).setup().get();
        player.findViewById(R.id.pro_version_button).performClick();
        return Robolectric.buildActivity(FullScreenProVersionInfoActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
    }

    private static String text(FullScreenProVersionInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingAndRestoringWithoutThePlayStoreEndInTheErrorAndLeaveItUnbought() {
        FullScreenProVersionInfoActivity screen = openFromPlayer();
        assertEquals(screen.getString(R.string.price_unknown), text(screen, R.id.price));

        screen.findViewById(R.id.buy_button).performClick();
        assertEquals(screen.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.restore_button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());

        assertEquals(screen.getString(R.string.pro_not_purchased), text(screen, R.id.status));
        assertFalse(screen.purchaseService.isPurchased());
    }

    @Test
    public void aPurchaseThatTheStoreGivesIsKeptInTheSettings() {
        BillingProcessor.putPurchase(productId);
        FullScreenProVersionInfoActivity screen = openFromPlayer();

        screen.findViewById(R.id.buy_button).performClick();

        assertEquals(screen.getString(R.string.pro_purchased), text(screen, R.id.status));
        assertTrue(new PurchaseProVersionServiceImpl(appId).isPurchased());
    }

    @Test
    public void thePriceShowsInTheListingsCurrency() {
        BillingProcessor.putListing(productId, new SkuDetails("EUR", 99.0));

        assertEquals("€99.00", text(openFromPlayer(), R.id.price));
    }
}
