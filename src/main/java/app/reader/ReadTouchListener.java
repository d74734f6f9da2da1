/*
 * Handles touches on the reading screen's page widget. A press picks a page-turn corner, then
 * either toggles the menus from the middle of the screen or prepares the next or previous page
 * from the sides. The next page comes from PageFactory.nextPage. The previous page is found here
 * by scanning the file buffer backwards from the current byte position, paragraph by paragraph,
 * until a full page of lines is gathered. Both paths leave the old page in curPageBitmap and the
 * new one in nextPageBitmap for the widget. Every event that is not rejected saves the begin
 * position and is passed to the widget's doTouchEvent.
 */
package app.reader;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.reader.page.PageFactory;
import app.reader.page.PageWidget;

import com.example.jreader.ReadActivity;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class ReadTouchListener implements View.OnTouchListener {
    public final ReadActivity activity;

    public ReadTouchListener(ReadActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the page widget is handled; touches on any other view return false.
        if (v == ReadActivity.getPageWidget(activity)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                PageWidget pPageWidget = ReadActivity.getPageWidget(activity);
                {
                    // Cuts short a turn animation still running from the last gesture, so the new
                    // press starts from a settled page.
                    if (!pPageWidget.scroller.isFinished()) {
                        pPageWidget.scroller.abortAnimation();
                    }

                    final PageWidget pageWidget = ReadActivity.getPageWidget(activity);
                    final float x = event.getX();
                    final float y = event.getY();
                    // The press is sorted into halves of the widget. With viewWidth 1080 and
                    // viewHeight 1920, a press at (100, 1800) gives touchXZone 0 and touchYZone
                    // 1920.
                    if (x <= pageWidget.viewWidth / 2) {
                        pageWidget.touchXZone = 0;
                    } else {
                        pageWidget.touchXZone = pageWidget.viewWidth;
                    }

                    if (y <= pageWidget.viewHeight / 2) {
                        pageWidget.touchYZone = 0;
                    } else {
                        pageWidget.touchYZone = pageWidget.viewHeight;
                    }

                    // Only the bottom-left and top-right quadrants count as corner taps. The press
                    // at (100, 1800) is bottom-left, so cornerTap becomes true, while (100, 100)
                    // gives false.
                    if (pageWidget.touchXZone == 0 && pageWidget.touchYZone == pageWidget.viewHeight || pageWidget.touchXZone == pageWidget.viewWidth && pageWidget.touchYZone == 0) {
                        pageWidget.cornerTap = true;
                    } else {
                        pageWidget.cornerTap = false;
                    }

                    // Drawn before any position change, so the current canvas holds the page being
                    // left.
                    ReadActivity.getPageFactory(activity).updatePage(ReadActivity.curPageCanvas);
                }

                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // A tap in the middle of the screen toggles the menus instead of turning the page
                if (touchX > activity.screenWidth / 3 && touchX < activity.screenWidth * 2 / 3 &&
                        touchY > activity.screenHeight / 3 && touchY < activity.screenHeight * 2 / 3)

                {
                    // When neither fromMenu nor fromIcon is set, both the menu and the reading
                    // tools are shown, and only the tools flag is recorded; otherwise the tap
                    // toggles the menu alone.
                    if (!ReadActivity.isFromMenu(activity) && !ReadActivity.isFromIcon(activity)) {
                        ReadActivity.showMenu(activity);
                        activity.showReadingTools();
                        ReadActivity.setReadingToolsShown(activity, true);
                    } else {
                        if (!ReadActivity.isMenuShown(activity)) {
                            ReadActivity.showMenu(activity);
                            ReadActivity.setMenuShown(activity, true);
                        } else {
                            ReadActivity.hideMenu(activity);
                            ReadActivity.setMenuShown(activity, false);
                        }

                    }
                    // Returning false skips the preference save and doTouchEvent, so a middle tap
                    // never starts a page turn.
                    return false;

                } else {

                    // The left half turns to the next page, the right half to the previous one
                    if (touchX < activity.screenWidth / 2) {
                        // While fromMenu is set, side taps move no page.
                        if (ReadActivity.isFromMenu(activity)) {
                            return false;
                        }

                        ReadActivity.getPageFactory(activity).nextPage();
                        ReadActivity.beginPos = ReadActivity.getPageFactory(activity).currentPos;
                        // At the end of the book no next page is drawn and the event is not passed
                        // on, so no turn starts.
                        if (ReadActivity.getPageFactory(activity).isEnd) {
                            return false;
                        }
                        ReadActivity.getPageFactory(activity).updatePage(ReadActivity.nextPageCanvas);
                    } else if (touchX >= activity.screenWidth / 2) {
                        if (ReadActivity.isFromMenu(activity)) {
                            return false;
                        }

                        final PageFactory pageFactory = ReadActivity.getPageFactory(activity);

                        // Already at the start: the position is clamped to 0 and isBegin is set,
                        // which makes the check below reject the turn.
                        if (pageFactory.currentPos <= 0) {
                            pageFactory.currentPos = 0;
                            pageFactory.isBegin = true;
                        } else {
                            // Going back means the end is no longer reached, and the old page
                            // lines are cleared before the backward scan.
                            pageFactory.isEnd = false;
                            pageFactory.pageLines.clear();
                            if (pageFactory.currentPos < 0) {
                                pageFactory.currentPos = 0;
                            }

                            Vector<String> lines = new Vector<>();
                            String paragraph = "";

                            // Read paragraphs backwards until the page is full or the start of the file is reached
                            while (lines.size() < pageFactory.linesPerPage && pageFactory.currentPos > 0) {
                                Vector<String> paragraphLines = new Vector<>();
                                // Each pass takes the paragraph ending just before currentPos;
                                // paragraphEnd is exclusive.
                                int paragraphEnd = pageFactory.currentPos;
                                String charset = pageFactory.charsetName;
                                byte charsetType = -1;
                                // Maps the charset name to a scan mode: UTF-16LE gives 0, UTF-16BE
                                // gives 1, and any other name keeps -1 for a single-byte newline
                                // search. The case values only preselect; the equals check
                                // decides.
                                switch (charset.hashCode()) {
                                    case 1398001070:
                                        if (charset.equals("UTF-16BE")) {
                                            charsetType = 1;
                                        }
                                        break;
                                    case 1398001380:
                                        if (charset.equals("UTF-16LE")) {
                                            charsetType = 0;
                                        }
                                }

                                int paragraphStart;
                                int searchStart;
                                switch (charsetType) {
                                    case 0:
                                        // UTF-16 characters are two bytes, so the scan starts at
                                        // the last character before paragraphEnd, usually this
                                        // paragraph's own newline.
                                        searchStart = paragraphStart = paragraphEnd - 2;
                                        while (paragraphStart > 0) {
                                            // A little-endian newline is the byte pair '\n', 0.
                                            // The pair at searchStart is skipped so the
                                            // paragraph's own trailing newline does not end it,
                                            // and the start lands just after the earlier newline.
                                            if (pageFactory.fileBuffer.get(paragraphStart) == '\n' && pageFactory.fileBuffer.get(paragraphStart + 1) == 0 && paragraphStart != searchStart) {
                                                paragraphStart += 2;
                                                break;
                                            }

                                            --paragraphStart;
                                        }
                                        break;
                                    case 1:
                                        searchStart = paragraphStart = paragraphEnd - 2;
                                        while (paragraphStart > 0) {
                                            // Big-endian stores the newline as 0, '\n', the
                                            // reverse of the little-endian order.
                                            if (pageFactory.fileBuffer.get(paragraphStart) == 0 && pageFactory.fileBuffer.get(paragraphStart + 1) == '\n' && paragraphStart != searchStart) {
                                                paragraphStart += 2;
                                                break;
                                            }

                                            --paragraphStart;
                                        }
                                        break;
                                    default:
                                        // Here a newline is one '\n' byte. For buffer bytes a b \n
                                        // c d \n with currentPos 6, the scan skips the newline at
                                        // 5 and finds the one at 2, so the paragraph starts at 3
                                        // and currentPos drops to 3. The next pass runs down to 0
                                        // and takes the first three bytes.
                                        searchStart = paragraphStart = paragraphEnd - 1;
                                        for (; paragraphStart > 0; --paragraphStart) {
                                            if (pageFactory.fileBuffer.get(paragraphStart) == '\n' && paragraphStart != searchStart) {
                                                ++paragraphStart;
                                                break;
                                            }
                                        }
                                }

                                // The UTF-16 scans start two bytes back, so currentPos 1 gives -1
                                // here. A scan that finds no newline stops at 0, so the paragraph
                                // runs from the file start.
                                if (paragraphStart < 0) {
                                    paragraphStart = 0;
                                }

                                int length = paragraphEnd - paragraphStart;
                                byte[] paragraphBytes = new byte[length];

                                for (int index = 0; index < length; ++index) {
                                    paragraphBytes[index] = pageFactory.fileBuffer.get(paragraphStart + index);
                                }

                                // currentPos moves back over the whole paragraph, trailing newline
                                // included, so the next pass reads the paragraph before it.
                                pageFactory.currentPos -= paragraphBytes.length;

                                try {
                                    paragraph = new String(paragraphBytes, pageFactory.charsetName);
                                } catch (UnsupportedEncodingException e) {
                                    Log.e("BookPageFactory", "pageUp->转换编码失败", e);
                                }

                                // \r\n is removed before \n, so no stray \r is left behind.
                                paragraph = paragraph.replaceAll("\r\n", "");
                                paragraph = paragraph.replaceAll("\n", "");
                                // A blank paragraph still adds one empty line, so empty lines in
                                // the text keep their place on the page.
                                if (paragraph.length() == 0) {
                                    paragraphLines.add(paragraph);
                                }

                                // nextLine returns the leading part of the paragraph that fits one
                                // line, and the loop cuts it off until the paragraph is used up.
                                while (paragraph.length() > 0) {
                                    String line = pageFactory.nextLine(paragraph);

                                    paragraphLines.add(line);
                                    paragraph = paragraph.substring(line.length());
                                    if (lines.size() >= pageFactory.linesPerPage) {
                                        break;
                                    }
                                }

                                // Paragraphs are found last to first, so each one goes in front of
                                // the lines gathered so far.
                                lines.addAll(0, paragraphLines);
                            }

                            // Drop surplus lines from the top and move the start position past them
                            while (lines.size() > pageFactory.linesPerPage) {
                                try {
                                    // The last paragraph read may overshoot the page. Each dropped
                                    // top line moves currentPos forward by its byte length in the
                                    // book's charset. With linesPerPage 20 and 23 lines gathered,
                                    // three lines are dropped and the page starts inside that
                                    // paragraph.
                                    pageFactory.currentPos += lines.get(0).getBytes(pageFactory.charsetName).length;
                                    lines.remove(0);
                                } catch (UnsupportedEncodingException e) {
                                    Log.e("BookPageFactory", "pageUp->记录起始点位置失败", e);
                                }
                            }

                            // The gathered lines only fix the start position; buildPageLines then
                            // rebuilds the page content from the factory state.
                            pageFactory.beginPos = pageFactory.currentPos;
                            pageFactory.pageLines = pageFactory.buildPageLines();
                        }

                        ReadActivity.beginPos = ReadActivity.getPageFactory(activity).currentPos;
                        // When isBegin is set, as the start-of-book branch does, the turn is
                        // rejected and no new page is drawn.
                        if (ReadActivity.getPageFactory(activity).isBegin) {
                            return false;
                        }

                        // The new page goes into the next canvas; the current canvas keeps the
                        // page drawn at the press.
                        ReadActivity.getPageFactory(activity).updatePage(ReadActivity.nextPageCanvas);
                    }

                    final PageWidget widget = ReadActivity.getPageWidget(activity);
                    final Bitmap curBitmap = ReadActivity.curPageBitmap;
                    final Bitmap nextBitmap = ReadActivity.nextPageBitmap;

                    // The widget gets the old page as pageBitmap and the new one as nextBitmap,
                    // matching the canvases filled above.
                    widget.pageBitmap = curBitmap;
                    widget.nextBitmap = nextBitmap;
                }
            }
            // Runs for every accepted event on the widget, moves included, and stores beginPos
            // under bookKey plus "begin"; apply writes asynchronously.
            ReadActivity.prefsEditor.putInt(ReadActivity.bookKey + "begin", ReadActivity.beginPos).apply();
            ReadActivity.getPageWidget(activity).doTouchEvent(event);
            // Returning true marks the event as consumed, so the view's own touch handling does
            // not run.
            return true;
        }
        return false;
    }
}
