/*
 * Opens InfoKluby with the "link" and "czyface" extras and checks the address its WebView loads
 * for each czyface. It checks that a followed link stays in the same WebView, that the back key
 * steps back through history before closing the screen, and that button1 closes it.
 */
package com.ixredex.quiz.football_clubs_quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quiz.ui.IdResources;

@RunWith(RobolectricTestRunner.class)
public class InfoKlubyTest {

    private static InfoKluby open(String link, int czyface) {
        Intent intent = new Intent("com.ixredex.quiz.football_clubs_quiz.InfoKluby")
                .putExtra("link", link).putExtra("czyface", czyface);
        return Robolectric.buildActivity(InfoKluby.class, intent).setup().get();
    }

    private static void back(InfoKluby page) {
        // A full key press is sent, down then up, the way the platform delivers it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        App.idle(10);
    }

    @Test
    public void theLinkIsAnAddressOrAHandleOnASite() {
        // The index matches czyface: 0 uses the link as a full address, and 1 to 4 put the handle
        // "club" into a site's address.
        String[] pages = {"https://example.org/club", "https://www.facebook.com/club", "https://www.instagram.com/club",
                "https://www.tiktok.com/@club", "https://twitter.com/club"};
        for (int czyface = 0; czyface <= 4; czyface++) {
            InfoKluby page = open(czyface == 0 ? pages[0] : "club", czyface);
            assertEquals(pages[czyface], shadowOf(page.myWebView).getLastLoadedUrl());
        }
    }

    @Test
    public void followedLinksStayInsideAndBackStepsThroughThemBeforeClosing() {
        InfoKluby page = open("https://example.org/a", 0);
        WebView web = page.myWebView;
        // Robolectric's WebView loads nothing: each page that loads is put in its history by hand.
        shadowOf(web).pushEntryToHistory("https://example.org/a");
        // True means the client handled the link itself by loading it in the same WebView, as the
        // next check confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/b"));
        assertEquals("https://example.org/b", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://example.org/b");

        // The first back goes back one page and keeps the screen open; the second finds no history
        // left and finishes it.
        back(page);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals("https://example.org/a", web.getUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void itsButtonClosesIt() {
        InfoKluby page = open("https://example.org/a", 0);
        App.click(page, IdResources.button1);
        assertTrue(page.isFinishing());
    }
}
