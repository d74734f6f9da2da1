/*
 * Tests the paged reader ReadActivity with native text measurement. Before each test, the main
 * screen's varaghi button must start ReadActivity, which is then built directly. Taps on the page
 * widget near the left edge turn forward, taps near the right edge turn back, and taps in the
 * centre toggle the menus. The tests read PageFactory's state: currentPos is where the shown page
 * starts, beginPos is where the next one starts, pageLines holds the shown lines, and isBegin and
 * isEnd mark the first and last pages. The current start is saved under data1begin in the "book"
 * preferences.
 */
package com.example.jreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.reader.page.PageFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics measure the text, so the pages' lines are broken as on a device. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    private ReadActivity activity;

    @Before
    public void openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.varaghiButton.performClick();
        assertEquals(ReadActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
    }

    /**
     * Only an ACTION_DOWN at half the screen height is sent. The widget acts on the press alone.
     */
    private void tap(float x) {
        long now = SystemClock.uptimeMillis();
        activity.pageWidget.dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, activity.screenHeight / 2f, 0));
    }

    private void next() {
        tap(10);
    }

    private void previous() {
        tap(activity.screenWidth - 10);
    }

    @Test
    public void turnsPagesShowsMenusAndReopensAtSavedPage() {
        PageFactory factory = activity.pageFactory;
        assertEquals(0, factory.currentPos);
        // The first page is full, and its lines plus the margin fit within the widget's height.
        assertEquals(factory.linesPerPage, factory.pageLines.size());
        assertTrue(factory.margin + factory.linesPerPage * factory.lineHeight <= activity.pageWidget.getHeight());
        int secondPage = factory.beginPos;
        next();
        assertEquals(secondPage, factory.currentPos);
        // A turn draws into the shared nextPageBitmap and starts the scroll animation.
        assertSame(ReadActivity.nextPageBitmap, activity.pageWidget.nextBitmap);
        assertFalse(activity.pageWidget.scroller.isFinished());
        // The new start is saved at once, which is what lets a later instance reopen here.
        assertEquals(secondPage, activity.getSharedPreferences("book", Context.MODE_PRIVATE).getInt("data1begin", -1));

        tap(activity.screenWidth / 2f);
        assertTrue(activity.menuPopup.isShowing());
        assertTrue(activity.toolsPopup.isShowing());
        // While the menus are showing, an edge tap does not turn the page.
        next();
        assertEquals(secondPage, factory.currentPos);
        tap(activity.screenWidth / 2f);
        assertFalse(activity.menuPopup.isShowing());
        assertFalse(activity.toolsPopup.isShowing());
        previous();
        assertEquals(0, factory.currentPos);
        next();

        // A new instance reads the saved start, which the last next left at the second page.
        ReadActivity reopened = Robolectric.buildActivity(ReadActivity.class).setup().get();
        assertEquals(secondPage, reopened.pageFactory.currentPos);
        reopened.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    /** Turns to the last page, then back to the first; returns the lines of the pages turned forward. */
    private String turnToEndAndBack() {
        PageFactory factory = activity.pageFactory;
        List<Integer> starts = new ArrayList<>();
        StringBuilder shown = new StringBuilder();
        // Capped at 100 pages, so a reader that never reaches the end fails the isEnd check
        // instead of looping forever.
        for (int page = 0; page < 100 && !factory.isEnd; page++) {
            starts.add(factory.currentPos);
            shown.append(String.join("\n", factory.pageLines)).append('\n');
            next();
        }
        assertTrue(factory.isEnd);
        assertTrue(starts.size() > 2);
        // At the end, the extra next leaves the position on the last page, and beginPos has
        // reached fileLength.
        assertEquals(starts.get(starts.size() - 1).intValue(), factory.currentPos);
        assertEquals(factory.fileLength, factory.beginPos);
        // Going back must visit each recorded start in reverse, so backward paging breaks the text
        // exactly as forward paging did.
        for (int i = starts.size() - 1; i > 0; i--) {
            previous();
            assertEquals(starts.get(i - 1).intValue(), factory.currentPos);
        }
        return shown.toString();
    }

    @Test
    public void turnStopsAtFirstAndLastPageAndBackReturnsToSamePage() {
        PageFactory factory = activity.pageFactory;
        // Turning back on the first page stays at offset 0.
        previous();
        assertEquals(0, factory.currentPos);
        assertTrue(factory.isBegin);
        turnToEndAndBack();
    }

    @Test
    public void wordWiderThanALineIsBrokenForwardAndBack() throws Exception {
        File book = new File("/data/data/" + activity.getPackageName() + "/databases/data1.txt");
        // A word of 2 × maxTextWidth 'x' characters, longer than one line can hold.
        String word = new String(new char[2 * activity.pageFactory.maxTextWidth]).replace('\0', 'x');
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // Paragraph 15 carries the long word. Every third paragraph (0, 3, 6 …) is followed by
            // a blank line, so empty lines are paged too.
            text.append(i == 15 ? "before " + word + " after the word" : "paragraph " + i).append(i % 3 == 0 ? "\n\n" : "\n");
        }
        // The book file is overwritten before a new activity is built so that it reads this text.
        // It is deleted in finally.
        Files.write(book.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        try {
            activity = Robolectric.buildActivity(ReadActivity.class).setup().get();
            String shown = turnToEndAndBack();
            // With the line breaks removed, the sentence must appear whole, so breaking the word
            // lost no characters.
            assertTrue(shown.replace("\n", "").contains("before " + word + " after the word"));
        } finally {
            book.delete();
        }
    }
}
