/*
 * openBook maps the whole file read-only. buildPageLines then decodes it paragraph by paragraph
 * from beginPos and wraps each paragraph with nextLine until the page is full, leaving beginPos at
 * the first unread byte. nextPage repeats this from there, and updatePage draws pageLines.
 */
package app.reader.page;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Vector;

/**
 * Lays the book out a page at a time. The page shown runs from currentPos to beginPos, byte
 * positions in the mapped book file; nextLine breaks its lines to maxTextWidth.
 */
public class PageFactory {
    public MappedByteBuffer fileBuffer;
    public int fileLength;
    public String charsetName = "UTF-8";
    public int currentPos;
    public int beginPos;
    public boolean isBegin;
    public boolean isEnd;
    public Vector<String> pageLines = new Vector<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int margin = 16;
    public final int lineHeight;
    public final int linesPerPage;
    public final int maxTextWidth;

    /**
     * Text size and line height are fixed, so the line count depends only on height: a height of
     * 800 gives (800 − 32) / 32 = 24 lines, and a width of 480 gives lines of at most 448 pixels.
     */
    public PageFactory(int width, int height) {
        paint.setTextSize(24);
        paint.setColor(Color.BLACK);
        lineHeight = 32;
        maxTextWidth = width - 2 * margin;
        linesPerPage = (height - 2 * margin) / lineHeight;
    }

    /** Maps the book and lays out the page that starts at position. */
    public void openBook(File file, int position) throws IOException {
        RandomAccessFile book = new RandomAccessFile(file, "r");
        fileLength = (int) book.length();
        fileBuffer = book.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileLength);
        // The mapping stays valid after the file is closed, so no file handle is kept open.
        book.close();
        // The start is clamped into the file: −5 becomes 0, and a position past the end becomes
        // fileLength, which gives an empty page.
        currentPos = beginPos = Math.max(0, Math.min(position, fileLength));
        isBegin = currentPos == 0;
        pageLines = buildPageLines();
    }

    /** Turns to the page after the one shown; at the last page only isEnd is set. */
    public void nextPage() {
        // At the end, the page shown stays as it is, with its lines and currentPos unchanged.
        if (beginPos >= fileLength) {
            isEnd = true;
            return;
        }
        isEnd = false;
        isBegin = false;
        // The new page starts where the previous build stopped; currentPos is saved here because
        // buildPageLines moves beginPos on.
        currentPos = beginPos;
        pageLines = buildPageLines();
    }

    /** Reads the lines of one page from beginPos on, and moves beginPos to the end of that page. */
    public Vector<String> buildPageLines() {
        Vector<String> lines = new Vector<>();
        try {
            while (lines.size() < linesPerPage && beginPos < fileLength) {
                int end = beginPos;
                // The search works on bytes. In UTF-8 the newline byte never occurs inside a
                // multi-byte character, so no character is split.
                while (end < fileLength && fileBuffer.get(end) != '\n') {
                    end++;
                }
                // The newline belongs to its paragraph; the last paragraph of a file with no final
                // newline ends at fileLength.
                int paragraphEnd = end < fileLength ? end + 1 : end;
                byte[] bytes = new byte[paragraphEnd - beginPos];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = fileBuffer.get(beginPos + i);
                }
                // Both kinds of line ending are removed, so only the text itself is measured and
                // drawn.
                String paragraph = new String(bytes, charsetName).replaceAll("\r\n", "").replaceAll("\n", "");
                int position = beginPos;
                // An empty paragraph still takes one page line, which keeps blank lines from the
                // book.
                if (paragraph.length() == 0) {
                    lines.add(paragraph);
                }
                while (paragraph.length() > 0 && lines.size() < linesPerPage) {
                    String line = nextLine(paragraph);
                    lines.add(line);
                    paragraph = paragraph.substring(line.length());
                    // position grows by each line's encoded length, so it ends on the byte after
                    // the last line placed: 3 bytes for "abc", or 6 for two three-byte characters.
                    position += line.getBytes(charsetName).length;
                }
                // a page that ends inside a paragraph is followed by a page starting at its next line
                beginPos = paragraph.length() > 0 ? position : paragraphEnd;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("PageFactory", "buildPageLines", e);
        }
        return lines;
    }

    /** The first line of the paragraph: up to its last space after the line's start that fits, else all that fits. */
    public String nextLine(String paragraph) {
        // breakText counts how many leading characters fit within maxTextWidth.
        int breakIndex = paint.breakText(paragraph, true, (float) maxTextWidth, null);
        String head;
        // Only a space after index 0 can break the line. With "aaa bbb ccc" and 9 fitting
        // characters, the head "aaa bbb c" is cut to "aaa bbb", and the next line begins " ccc". A
        // continuation whose only space is its first character is cut at the fit instead.
        if (paragraph.length() > breakIndex && (head = paragraph.substring(0, breakIndex)).lastIndexOf(" ") > 0) {
            return head.substring(0, head.lastIndexOf(" "));
        }
        // When the whole paragraph fits, breakIndex equals its length and the paragraph is
        // returned whole.
        return paragraph.substring(0, breakIndex);
    }

    /** Draws the page shown. */
    public void updatePage(Canvas canvas) {
        // Filling the whole canvas first clears the previous page.
        canvas.drawColor(Color.rgb(0xF3, 0xE5, 0xAB));
        int y = margin;
        for (String line : pageLines) {
            // y is raised before each draw because drawText puts the baseline there: the first
            // line sits at 48, then 80, then 112.
            y += lineHeight;
            canvas.drawText(line, margin, y, paint);
        }
    }
}
