/*
 * Checks the hint shop Sklep: it opens from the main menu, the puzzle and both quizzes, each time
 * with three packs and their prices. A purchase that is not paid, or whose signature fails, leaves
 * the hints untouched and shows a toast. LicenseVerifier.verifyPurchase accepts data only with an
 * RSA signature made by the matching key.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import app.quiz.ui.IdResources;
import app.quiz.ui.LicenseVerifier;

@RunWith(RobolectricTestRunner.class)
public class SklepTest {

    @Test
    public void theShopOpensFromEachShopButtonWithItsThreePacks() {
        // The main menu's shop button has its own id, while the three game screens share izakupy.
        Activity[] screens = {Robolectric.buildActivity(Soccerquiz.class).setup().get(), Puzzles.open(1, 0),
                Robolectric.buildActivity(CzteryKluby.class).setup().get(),
                Robolectric.buildActivity(CzteryHerby.class).setup().get()};
        int[] buttons = {IdResources.bsklep, IdResources.izakupy, IdResources.izakupy, IdResources.izakupy};
        for (int i = 0; i < screens.length; i++) {
            App.click(screens[i], buttons[i]);
            Sklep shop = App.follow(screens[i], Sklep.class);
            assertEquals("+90 hints", App.text(shop, IdResources.plus90));
            assertEquals("€0.99", App.text(shop, IdResources.plus90kasa));
            assertEquals("+180 hints", App.text(shop, IdResources.plus180));
            assertEquals("€1.49", App.text(shop, IdResources.plus180kasa));
            assertEquals("+500 hints", App.text(shop, IdResources.plus500));
            assertEquals("€2.99", App.text(shop, IdResources.plus500kasa));
        }
    }

    @Test
    public void anUnpaidOrUnverifiedPurchaseLeavesTheHints() {
        // Hints are set to 7 so that getInt's default of 60 would show if the value were dropped.
        // With no test purchase set, buying fails.
        App.prefs().edit().putInt("wskaz", 7).commit();
        Sklep shop = Robolectric.buildActivity(Sklep.class).setup().get();
        App.click(shop, IdResources.plus500);
        assertEquals(7, App.prefs().getInt("wskaz", 60));
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A plus90 purchase carrying the same signature the verifier rejects below must not add
        // hints either.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"plus90\"}", "c2lnbmF0dXJl"));
        App.click(shop, IdResources.plus90);
        assertEquals(7, App.prefs().getInt("wskaz", 60));
        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePurchaseCheckAcceptsOnlyDataSignedWithTheKey() throws Exception {
        // A fresh 2048-bit RSA pair signs the purchase data with SHA1withRSA. The key and
        // signature are passed base64-encoded without line breaks.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"plus90\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(LicenseVerifier.verifyPurchase(key, data, signature));
        // Changed data, a wrong or mangled signature, or a missing part must each give false
        // rather than throw.
        assertFalse(LicenseVerifier.verifyPurchase(key, data.replace("plus90", "plus500"), signature));
        assertFalse(LicenseVerifier.verifyPurchase(key, data, "c2lnbmF0dXJl"));
        assertFalse(LicenseVerifier.verifyPurchase(key, data, "not base64 !"));
        assertFalse(LicenseVerifier.verifyPurchase("", data, signature));
        assertFalse(LicenseVerifier.verifyPurchase(key, "", signature));
        assertFalse(LicenseVerifier.verifyPurchase(key, data, null));

        // A well-formed EC public key is the one input expected to throw instead of returning
        // false.
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        String ecKey = Base64.encodeToString(ec.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        try {
            LicenseVerifier.verifyPurchase(ecKey, data, signature);
            throw new AssertionError("an EC key was taken for an RSA key");
        } catch (IOException expected) {
            // A key that is not an RSA key is reported, not just refused.
        }
    }
}
